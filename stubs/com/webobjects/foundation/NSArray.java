/* Stand-in for WebObjects' NSArray: a list that prints as an old-style property list. */
package com.webobjects.foundation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class NSArray extends ArrayList<Object> {

    public NSArray(Object[] objects) {
        super(Arrays.asList(objects));
    }

    public Enumeration objectEnumerator() {
        return Collections.enumeration(this);
    }

    public Object objectAtIndex(int index) {
        return get(index);
    }

    /**
     * An empty array throws IndexOutOfBoundsException here, unlike WebObjects, whose lastObject
     * returns null.
     */
    public Object lastObject() {
        return get(size() - 1);
    }

    public static NSArray componentsSeparatedByString(String string, String separator) {
        return new NSArray(string.split(Pattern.quote(separator), -1));
    }

    public String componentsJoinedByString(String separator) {
        return stream().map(String::valueOf).collect(Collectors.joining(separator));
    }

    public String toString() {
        return stream().map(NSPropertyListSerialization::stringFromPropertyList).collect(Collectors.joining(", ", "(", ")"));
    }
}
