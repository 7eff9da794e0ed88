/* Stand-in for WebObjects' NSData. */
package com.webobjects.foundation;

public class NSData {

    private final byte[] bytes;

    public NSData(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] bytes() {
        return bytes;
    }
}
