/* Stand-in for WebObjects' GIFPlot: draws its merged settings as a titled line graph, with a grid when GridFlag = YES;
   an x that is no number is placed by its position. */
package com.webobjects.plot;

import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSData;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSPropertyListSerialization;

import java.awt.Color;
import java.net.URL;

public class GIFPlot {

    private final NSMutableDictionary settings = new NSMutableDictionary();
    private GIFImage image;

    public void addContentsOfPathURL(URL url) {
        addContentsOfDictionary((NSDictionary) NSPropertyListSerialization.propertyListWithPathURL(url));
    }

    public void addContentsOfDictionary(NSDictionary dictionary) {
        settings.putAll(dictionary);
    }

    public NSDictionary settings() {
        return settings;
    }

    public NSData imageData() {
        return new NSData(image.imageData());
    }

    public void generateGraph() {
        NSArray size = (NSArray) settings.objectForKey("SizeInPixels"), plots = (NSArray) settings.objectForKey("Plots");
        int width = (int) number(size.objectAtIndex(0)), height = (int) number(size.lastObject());
        int left = 20, top = 30, right = width - 20, bottom = height - 30;
        image = new GIFImage(width, height);
        image.setBackgroundColor(Color.white);
        double minX = Double.MAX_VALUE, maxX = -minX, minY = minX, maxY = -minX;
        for (Object plot : plots) {
            NSArray data = (NSArray) ((NSDictionary) plot).objectForKey("Data");
            for (int i = 0; i < data.size(); i++) {
                minX = Math.min(minX, point(data, i, 0));
                maxX = Math.max(maxX, point(data, i, 0));
                minY = Math.min(minY, point(data, i, 1));
                maxY = Math.max(maxY, point(data, i, 1));
            }
        }
        for (int i = 1; i < 5 && "YES".equals(settings.objectForKey("GridFlag")); i++) {
            int x = left + (right - left) * i / 5, y = top + (bottom - top) * i / 5;
            image.line(x, top, x, bottom, Color.lightGray);
            image.line(left, y, right, y, Color.lightGray);
        }
        image.rect(left, top, right, bottom, Color.black);
        String title = String.valueOf(settings.objectForKey("Title"));
        image.string(title, (width - image.getFontMetrics(null).stringWidth(title)) / 2, 8, Color.black, null);
        for (Object plot : plots) {
            NSArray data = (NSArray) ((NSDictionary) plot).objectForKey("Data"), rgb = (NSArray) ((NSDictionary) plot).objectForKey("Color");
            Color color = new Color((int) number(rgb.objectAtIndex(0)), (int) number(rgb.objectAtIndex(1)), (int) number(rgb.objectAtIndex(2)));
            for (int i = 0, lastX = 0, lastY = 0; i < data.size(); i++) {
                int x = left + (int) ((point(data, i, 0) - minX) * (right - left) / (maxX - minX));
                int y = bottom - (int) ((point(data, i, 1) - minY) * (bottom - top) / (maxY - minY));
                if (i > 0) {
                    image.line(lastX, lastY, x, y, color);
                }
                lastX = x;
                lastY = y;
            }
        }
    }

    /** The x (axis 0) or y (axis 1) of the index-th point. */
    private static double point(NSArray data, int index, int axis) {
        Object value = ((NSArray) data.objectAtIndex(index)).objectAtIndex(axis);
        return axis == 1 || ((String) value).matches("-?\\d*\\.?\\d+") ? number(value) : index;
    }

    private static double number(Object value) {
        return Double.parseDouble((String) value);
    }
}
