/* Stand-in for WebObjects' NSMutableArray. */
package com.webobjects.foundation;

public class NSMutableArray extends NSArray {

    public NSMutableArray() {
        super(new Object[0]);
    }

    public NSMutableArray(NSArray array) {
        super(array.toArray());
    }

    /**
     * A null is added here, unlike WebObjects, which throws IllegalArgumentException.
     */
    public void addObject(Object object) {
        add(object);
    }
}
