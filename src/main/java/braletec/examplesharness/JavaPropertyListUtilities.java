package braletec.examplesharness;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

public class JavaPropertyListUtilities {

    /** Returns the text of the file at pathURL, read in the named encoding. */
    public static String stringFromPathURL(URL pathURL, String encoding) {
        try (InputStream in = pathURL.openStream()) {
            // An unknown encoding name throws UnsupportedEncodingException, which is an
            // IOException, so it is also rethrown unchecked.
            return new String(in.readAllBytes(), encoding);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
