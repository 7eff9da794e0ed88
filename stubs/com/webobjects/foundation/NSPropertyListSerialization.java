/* Stand-in for WebObjects' NSPropertyListSerialization: old-style property lists, parsed by dd-plist.
   Dictionaries and arrays come back mutable, every other value as a String. */
package com.webobjects.foundation;

import com.dd.plist.ASCIIPropertyListParser;
import com.dd.plist.NSObject;

import java.io.InputStream;
import java.net.URL;

public class NSPropertyListSerialization {

    public static Object propertyListFromString(String string) {
        return parse(string.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static Object propertyListWithPathURL(URL url) {
        try (InputStream in = url.openStream()) {
            return parse(in.readAllBytes());
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String stringFromPropertyList(Object plist) {
        String text = String.valueOf(plist);
        boolean plain = plist instanceof NSArray || plist instanceof NSDictionary || text.matches("[\\w.]+");
        return plain ? text : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Object parse(byte[] bytes) {
        try {
            return convert(ASCIIPropertyListParser.parse(bytes));
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object convert(NSObject object) {
        if (object instanceof com.dd.plist.NSDictionary dictionary) {
            NSMutableDictionary result = new NSMutableDictionary();
            dictionary.forEach((key, value) -> result.setObjectForKey(convert(value), key));
            return result;
        }
        if (object instanceof com.dd.plist.NSArray array) {
            NSMutableArray result = new NSMutableArray();
            for (NSObject element : array.getArray()) {
                result.addObject(convert(element));
            }
            return result;
        }
        return object.toString();
    }
}
