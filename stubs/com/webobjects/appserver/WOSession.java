/* Stand-in for WebObjects' WOSession: keeps the session's page and the images that page shows. */
package com.webobjects.appserver;

import java.util.HashMap;
import java.util.Map;

public class WOSession {

    WOComponent page;
    final Map<String, byte[]> images = new HashMap<>();
}
