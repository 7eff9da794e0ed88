/* Stand-in for WebObjects' GIFImage, drawn with java.awt and written by javax.imageio. Text is placed by its top,
   arcs run clockwise from 3 o'clock, a null font is the default font. */
package com.webobjects.plot;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

public class GIFImage {

    private final BufferedImage image;
    private final Graphics2D graphics;
    private Color transparent;

    public GIFImage(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    public FontMetrics getFontMetrics(Font font) {
        return graphics.getFontMetrics(font == null ? graphics.getFont() : font);
    }

    public static Font getFont(String name) {
        return Font.decode(name);
    }

    public void setBackgroundColor(Color color) {
        filledRect(0, 0, image.getWidth(), image.getHeight(), color);
    }

    public void setTransparent(Color color) {
        transparent = color;
    }

    public void string(String string, int x, int y, Color color, Font font) {
        in(color).setFont(font == null ? graphics.getFont() : font);
        graphics.drawString(string, x, y + graphics.getFontMetrics().getAscent());
    }

    public void character(char character, int x, int y, Color color, Font font) {
        string(String.valueOf(character), x, y, color, font);
    }

    public void arcCenter(int x, int y, int width, int height, int start, int stop, Color color) {
        in(color).drawArc(x - width / 2, y - height / 2, width, height, -start, start - stop);
    }

    public void arcFillCenter(int x, int y, int width, int height, int start, int stop, Color color) {
        in(color).fillArc(x - width / 2, y - height / 2, width, height, -start, start - stop);
    }

    public void filledRect(int x1, int y1, int x2, int y2, Color color) {
        in(color).fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void rect(int x1, int y1, int x2, int y2, Color color) {
        in(color).drawRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void line(int x1, int y1, int x2, int y2, Color color) {
        in(color).drawLine(x1, y1, x2, y2);
    }

    private Graphics2D in(Color color) {
        graphics.setColor(color);
        return graphics;
    }

    public byte[] imageData() {
        for (int y = 0; transparent != null && y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) == transparent.getRGB()) {
                    image.setRGB(x, y, 0);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "gif", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
