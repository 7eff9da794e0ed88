/* Stand-in for WebObjects' WOContext: one a session, its ID counting the session's requests. */
package com.webobjects.appserver;

public class WOContext {

    WOSession session;
    int id;

    public String contextID() {
        return Integer.toString(id);
    }
}
