/*
 * Builds a pie chart GIF from the session's values list, to which addProduct appends product and
 * quantity entries. generateGraphPie makes two passes over the same list. The first pass fills a
 * wedge and draws a legend row for each entry. The second pass draws the outer circle and a
 * dividing radius for each entry, so the lines sit on top of the fills.
 */
package braletec.createplot;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSDictionary;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.plot.GIFImage;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;

public class PieChartDemo extends WOComponent {

    public String product;
    public Number quantity;

    public PieChartDemo(WOContext aContext) {
        super(aContext);

    }

    /**
     * Adds an entry only when both fields are set, and returns null so the current page is shown
     * again.
     */
    public WOComponent addProduct() {

        if(product != null && quantity != null) {

            NSMutableDictionary dict = new NSMutableDictionary();

            dict.setObjectForKey(product,"product");
            dict.setObjectForKey(quantity,"qty");

            ((Session)session()).values.addObject(dict);
            }

        return null;
        }

    /**
     * Parses each entry's toString, so every element must be a dictionary holding the key with an
     * integer value; an empty list sums to 0.
     */
    private int _computeSumForKey(NSArray values, String key) {
                
                int sum = 0;

                Enumeration enumerator = values.objectEnumerator();
                while(enumerator.hasMoreElements()){

                        NSDictionary aProductInfo = (NSDictionary)enumerator.nextElement();    

                        Object value = aProductInfo.objectForKey(key);

                        sum+=Integer.parseInt(value.toString());
                        }

                return sum;
                }

    public byte[] generateGraphPie() {

        NSArray values = ((Session)session()).values;

        double totalProduct = _computeSumForKey(values,"qty");

        GIFImage image = new GIFImage(400,300);
        image.setBackgroundColor(Color.white);
        image.setTransparent(Color.white);

        Color blackColor = Color.black;

        int red = 250;
        int green = 250;
        int blue = 250;

        // Wedges are laid out downward from 360 degrees: for quantities 30 and 10 (total 40), the
        // first spans 90–360 and the second 0–90.
        double start = 0, stop = 360.0;
        double ratio = Math.PI / 180;

        int index = 0;

        Enumeration enumerator = values.objectEnumerator();

        Font f = new Font("Helvetica",Font.BOLD,12); 

        while(enumerator.hasMoreElements()){

            NSDictionary aProductInfo = (NSDictionary)enumerator.nextElement();    

            Color color = new Color(red,green,blue);

            Object value = aProductInfo.objectForKey("qty");

            int aProductQty = Integer.parseInt(value.toString());

            double percent = 100.0 * aProductQty / totalProduct;

            start = stop - 360.0 * aProductQty / totalProduct;

            // Clamps rounding below zero so the last wedge ends exactly at 0 degrees.
            if(start < 0.0) start = 0.0;

            image.arcFillCenter(250,150,200,200,(int)start,(int)stop,color);

            // Legend rows step 15 pixels down per entry, matching that entry's wedge colour.
            image.filledRect(5,5 + 15 * index,25,15 + 15 * index,color);

            image.rect(5,5 + 15 * index,25,15 + 15 * index,blackColor);

            // The int cast truncates, so the displayed percentages can total less than 100.
            image.string(aProductInfo.objectForKey("product")+" : " + (int)percent + "%", 30,5 + 15 * index, blackColor, f);

            stop = start;            

            // The colour components are lowered in rotation: green, then red, then blue. The first
            // three colours are therefore (250,250,250), (250,230,250) and (190,230,250).
            if((index % 3) == 0)
                green = green - 20;
            else if ((index % 3) == 1)
                red = red - 60;
            else
                blue = blue - 30;

            // Wrapping back to 240 keeps each component within Color's 0–255 range.
            if(red < 0) red = 240;

            if(green < 0) green = 240;

            if(blue < 0) blue = 240;

            index++;
            }

        // Resets the angles so the second pass repeats the first pass's wedge boundaries exactly.
        start = 0.0;
        stop = 360.0;

        enumerator = values.objectEnumerator();

        image.arcCenter(250,150,200,200,0,360,blackColor);
            
        while(enumerator.hasMoreElements()){

            NSDictionary aProductInfo = (NSDictionary)enumerator.nextElement();    

            Object value = aProductInfo.objectForKey("qty");

            int aProductQty = Integer.parseInt(value.toString());

            start = stop - 360.0 * aProductQty / totalProduct;

            if(start < 0.0) start = 0.0;

            // A radius of 100 matches the 200×200 box centred at (250,150); the angle is converted
            // from degrees to radians by ratio.
            double xStart = 250 + 100.0*Math.cos(start*ratio);

            double yStart = 150 + 100.0*Math.sin(start*ratio);

            image.line(250,150,(int)xStart,(int)yStart,blackColor);

            stop = start;            
            }

        return image.imageData();
    }

}
