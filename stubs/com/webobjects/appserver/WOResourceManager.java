/* Stand-in for WebObjects' WOResourceManager: resources are found on the classpath. */
package com.webobjects.appserver;

import com.webobjects.foundation.NSArray;

import java.net.URL;

public class WOResourceManager {

    /**
     * The framework and languages are ignored here, unlike WebObjects, which searches by them.
     */
    public URL pathURLForResourceNamed(String name, String framework, NSArray languages) {
        return getClass().getResource("/" + name);
    }
}
