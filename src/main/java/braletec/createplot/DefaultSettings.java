/*
 * Reads the bundled defaultGraph.plist resource as UTF-8 text once, when the component is
 * constructed, and keeps it in defaultString for display.
 */
package braletec.createplot;

import com.webobjects.appserver.WOContext;

import braletec.examplesharness.JavaPropertyListUtilities;

public class DefaultSettings extends com.webobjects.appserver.WOComponent {

    public String defaultString;

    public DefaultSettings(WOContext aContext) {
        super(aContext);
        java.net.URL filePathURL = application().resourceManager().pathURLForResourceNamed("defaultGraph.plist", null, null);
        defaultString = JavaPropertyListUtilities.stringFromPathURL(filePathURL, "UTF8");
    }

}
