/* Stand-in for WebObjects' NSDictionary: a map that prints as an old-style property list. */
package com.webobjects.foundation;

import java.util.LinkedHashMap;

public class NSDictionary extends LinkedHashMap<Object, Object> {

    public Object objectForKey(Object key) {
        return get(key);
    }

    public String toString() {
        StringBuilder text = new StringBuilder("{");
        forEach((key, value) -> text.append(NSPropertyListSerialization.stringFromPropertyList(key)).append(" = ")
                .append(NSPropertyListSerialization.stringFromPropertyList(value)).append("; "));
        return text.append("}").toString();
    }
}
