/*
 * Each new session loads PieData.plist into the mutable values array, which PieChartDemo adds to
 * and charts. If the resource is missing, or cannot be parsed as an array, the whole process
 * exits.
 */
package braletec.createplot;

import com.webobjects.appserver.WOApplication;
import com.webobjects.foundation.NSArray;
import com.webobjects.foundation.NSMutableArray;
import com.webobjects.foundation.NSPropertyListSerialization;

public class Session extends com.webobjects.appserver.WOSession {

	public NSMutableArray values = null;	

	public Session() {
		java.net.URL filePathURL = WOApplication.application().resourceManager().pathURLForResourceNamed("PieData.plist", null, null);

		if (null != filePathURL) 
                {
			try 
			{
					
				// Wrapping the parsed list in a new NSMutableArray lets each session add entries;
				// a non-array root makes the cast fail, which the catch below handles.
				values = new NSMutableArray((NSArray)
					NSPropertyListSerialization.propertyListWithPathURL(filePathURL));
				
			} 
			catch (Exception ex) 
			{
				System.err.println("Cannot load NSArray " + filePathURL);
				System.exit(1);
			}
			
		} 
		else {
			System.err.println("Cannot find path for PieData.plist");
			System.exit(1);
		}

	}
}
