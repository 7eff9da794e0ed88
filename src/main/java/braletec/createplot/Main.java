package braletec.createplot;

import com.webobjects.appserver.WOComponent;
import com.webobjects.appserver.WOContext;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableDictionary;
import com.webobjects.foundation.NSPropertyListSerialization;
import com.webobjects.plot.GIFImage;
import com.webobjects.plot.GIFPlot;

import java.awt.Color;
import java.awt.Font;

public class Main extends com.webobjects.appserver.WOComponent {

    /**
    plot is the GIFPlot object which actually creates the image.
    */
    private GIFPlot plot;

    public int count = 0;

    /**
    settings is an NSMutableDictionary set up to contain all the settings
    parameters of plot.
    */
    public NSMutableDictionary settings;

    /**
    buttons NSMutableDictionary from button names to byte arrays with images
    of the button.  The buttons are cached here so that they are not
    regenerated each time.
    */
    private NSMutableDictionary buttons;

    /**
    gridString is set to either "Grid On" or "Grid Off" depending on what the
    state of the Grid button should be.
    */
    public String gridString;

    /**
    plotName is the name of the plot, i.e. (currently) one of "double",
    "date" or "object".
    */
    public String plotName = null;

    /**
    currentPlotName is the name of the displayed plot.  It is different
    from plotName when the <tt>plotName</tt> has changed but the <tt>Update
    Chart</tt> button hasn't been pressed yet.  (Not currently used at
    all.)
    */
    public String currentPlotName;

    /**
    plotList is an array of all the different plots files available.
    */
    private static String plotStrings[] = {"double", "date", "object"};
    public static NSArray plotList = new NSArray(plotStrings);

    public Main(WOContext aContext) {
        super(aContext);

        // Set the default plot.  This will read in the plist's for the
        //  plot.
        setPlotName("double");

        buttons = new NSMutableDictionary();
    }


    
    public NSArray plotList() {
        return plotList;
    }
    
    public void setPlotName(String aPlotName) {
        // The plot is rebuilt only when the name changes, so choosing the same plot again keeps
        // the edited settings.
        if ((plotName == null) || !plotName.equals(aPlotName)) {
            plot = new com.webobjects.plot.GIFPlot();

            plotName = aPlotName;

            // For "double" this loads doubleGraph.plist first, then doubleDataGraph.plist.
            String fileName = plotName + "Graph.plist";
            String dataFileName = plotName + "DataGraph.plist";

            java.net.URL pathURL;
            pathURL = application().resourceManager().pathURLForResourceNamed(fileName, null, null);
            plot.addContentsOfPathURL(pathURL);

            pathURL = application().resourceManager().pathURLForResourceNamed(dataFileName, null, null);
            plot.addContentsOfPathURL(pathURL);

            // settings is a mutable copy, so edits to it do not reach the plot until newImage
            // rebuilds it.
            settings = new NSMutableDictionary(plot.settings());
            gridString = "Grid Off";
        }
    }


    public String settingsString() {
        // Breaking the dictionary text after each ";" puts one entry per line, which keeps the
        // text area readable.
        NSArray array = NSArray.componentsSeparatedByString(settings.toString(), ";");
        return array.componentsJoinedByString(";\n");
    }

    public void setSettingsString(String value) {
        // The cast assumes the parsed text is a mutable dictionary, and other values fail here
        // with a ClassCastException.
        settings = (NSMutableDictionary)NSPropertyListSerialization.propertyListFromString(value);
    }



    public WOComponent newExample() {
        return this;
    }

    public WOComponent updateImage() {
        return this;
    }

    public WOComponent toggleGrid() {
        // The label names the state the button will switch to, so "Grid Off" stores GridFlag "NO"
        // when the grid is shown.
        if (gridString.equals("Grid Off")) {
            gridString = "Grid On";
            settings.setObjectForKey("NO", "GridFlag");
        } else {
            gridString = "Grid Off";
            settings.setObjectForKey("YES", "GridFlag");
        }
        return updateImage();
    }


    public byte[] newImage() {
        count++;
        // A fresh GIFPlot is built from settings each time, so edits in the settings text appear
        // in the next image.
        plot = new com.webobjects.plot.GIFPlot();
        plot.addContentsOfDictionary(settings);
        plot.generateGraph();

        return plot.imageData().bytes();
    }

    public String width() {
        // SizeInPixels is read as a two-element array of strings, with width first and height
        // last.
        return (String)((NSArray)settings.objectForKey("SizeInPixels")).objectAtIndex(0);
    }

    public String height() {
        return (String)((NSArray)settings.objectForKey("SizeInPixels")).lastObject();
    }




    public byte[] gridImage() {
        return buttonImageWithString(gridString);
    }

    public byte[] buttonImage() {
        return buttonImageWithString("Update Graph");
    }

    private byte[] buttonImageWithString(String value) {
        // Buttons are cached by their label, so each distinct label is drawn only once per
        // component.
        byte[] button = (byte[])buttons.objectForKey(value);
        if (button == null) {
            int spacing = 6;
            GIFImage image;
            Font font;

            font = GIFImage.getFont("helvetica");
            // The 100x100 image is only used to measure the text, and it is then replaced by one
            // sized to fit the label with 6 pixels of padding.
            image = new GIFImage(100, 100);

            int height = image.getFontMetrics(font).getHeight() + 2*spacing;
            int width = image.getFontMetrics(font).stringWidth(value) + 2*spacing;

            image = new GIFImage(width, height);
            image.setBackgroundColor(new Color(200, 200, 200));

            image.string(value, spacing, spacing, Color.black, font);

            button = image.imageData();
        
            buttons.setObjectForKey(button, value);
        }
        return button;
    }

}
