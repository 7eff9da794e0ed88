/* Stand-in for WebObjects' NSMutableDictionary. */
package com.webobjects.foundation;

public class NSMutableDictionary extends NSDictionary {

    public NSMutableDictionary() {
    }

    public NSMutableDictionary(NSDictionary dictionary) {
        putAll(dictionary);
    }

    /**
     * Null keys or values are stored here; WebObjects throws IllegalArgumentException.
     */
    public void setObjectForKey(Object value, Object key) {
        put(key, value);
    }
}
