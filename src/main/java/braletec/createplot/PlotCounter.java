/*
 * Renders value as a five-digit counter GIF, in light digits on black, with an arc drawn beside
 * each digit. A probe image supplies the font metrics that size the real image. Each non-zero
 * digit is shifted vertically by an amount taken from the request's context ID, so its position
 * changes from one request to the next.
 */
package braletec.createplot;

import com.webobjects.appserver.WOContext;
import com.webobjects.plot.GIFImage;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

public class PlotCounter extends com.webobjects.appserver.WOComponent {

    public Object value;
    public String fontName;

    public PlotCounter(WOContext aContext) {
        super(aContext);
    }

    /**
     * Pads to at least five digits, for example 42 becomes "00042".
     */
    private static DecimalFormat df = new DecimalFormat("00000");

    public byte[] counterImage() {
        int spacing = 6;
        GIFImage image;
        Font font;
        int height, width;
        int charHeight, charWidth;


        font = GIFImage.getFont(fontName);
        // Used only to measure the font; it is replaced once the real size is known.
        image = new GIFImage(100, 100);

        charHeight = image.getFontMetrics(font).getHeight();
        charWidth = image.getFontMetrics(font).charWidth('0');

        height = charHeight + 2*spacing;
        // Five cells of digit width plus spacing, and one trailing gap: with charWidth 8 the width
        // is (8+6)*5+6 = 76.
        width = (charWidth + spacing) * 5 + spacing;

        image = new GIFImage(width, height);
        image.setBackgroundColor(Color.black);

        String stringValue = null;
        int anInt = 0;
        // value must be a Number or a numeric String; any other type fails the cast or the parse.
        if (value instanceof Number) {
            anInt = ((Number)value).intValue();
        } else {
            anInt = Integer.parseInt((String)value);
        }
        
        stringValue = df.format(anInt);
            
        int length = stringValue.length();
        int i;
        for(i = 0; i < length; i++) {
            char c = stringValue.charAt(i);
            // With charWidth 8 and i=2, xpos = 6 + 14*2 = 34.
            int xpos = spacing + (charWidth + spacing)*i;
            int ypos = spacing;

            // The 0's shouldn't waggle.
            if (c != '0') {
                // The i + 4 and the 4 are basically arbitrary to make
                //  the waggle seem more random.
                ypos = ypos + (Integer.parseInt(context().contextID())%(i+4))%4 - 2;
            }

            // The shift above ranges from -2 to +1; for example, context ID 17 with i=1 gives
            // 17%5=2, then 2%4=2, and 2-2 = 0.
            image.character(c, xpos, ypos, numberColor, font);
            image.arcCenter(xpos+spacing, (int)(spacing + charHeight/2.0),
                    (int)(spacing*1.8), spacing*5, 90, -90, arcColor);
        }

        // And the last one (to make the 0's look cool).
        int xpos = spacing + (charWidth + spacing)*i;
        // Adds the sixth arc, to the right of the last digit, so every digit has an arc on both
        // sides.
        image.arcCenter(xpos+spacing, (int)(spacing + charHeight/2.0),
                (int)(spacing*1.8), spacing*5, 90, -90, arcColor);

        return image.imageData();
    }

    private static Color arcColor = new Color(240, 240, 240);
    private static Color numberColor = new Color(220, 255, 220);
}
