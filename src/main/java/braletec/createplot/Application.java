package braletec.createplot;

import com.webobjects.appserver.WOApplication;

/**
Application class for the application.
**/

public class Application extends WOApplication {
    
    static Class applicationClass;

    /** Main routine for starting up a instance of this application. **/
    public static void main(String argv[]) {
      // The class is looked up by name once and kept in applicationClass, so later calls reuse the
      // cached value.
      WOApplication.main(argv, applicationClass == null ? (applicationClass = classForName("braletec.createplot.Application")) : applicationClass);
}

/** Public constructor. **/
public Application() {
    System.out.println("Welcome to "+ name() + " !");
}

static Class classForName (String className) {
		try {
			return Class.forName (className);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an Error, so callers need not declare the checked
			// exception.
			throw new NoClassDefFoundError (e.getMessage ());
		}
	}
}
