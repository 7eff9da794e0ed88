package braletec.createplot;

import com.webobjects.appserver.WOApplication;

/**
Application class for the application.
**/

public class Application extends WOApplication {
    
    /** Main routine for starting up a instance of this application. **/
    public static void main(String argv[]) {
      WOApplication.main(argv, Application.class);
}

/** Public constructor. **/
public Application() {
    System.out.println("Welcome to "+ name() + " !");
}
}
