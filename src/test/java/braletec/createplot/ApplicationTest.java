/*
 * Starts the application once on a free port and drives it over HTTP like a browser, checking the
 * HTML it returns and the images those pages link to. The server and its address are static and
 * shared by all tests. JUnit makes a new instance for each test, so each test has its own cookie
 * store and therefore its own session. open sends a GET, or a POST when form text is given, and
 * keeps the reply in page. image and graphWidth then search that page, so they only work after an
 * open.
 */
package braletec.createplot;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.BeforeClass;
import org.junit.Test;

public class ApplicationTest {

    private static String address;
    /**
     * Keeps the session cookie the server sets, so later requests from this instance reach the
     * same session.
     */
    private final HttpClient browser = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    private String page;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port; the socket closes at once so the application
        // can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            address = "http://localhost:" + socket.getLocalPort() + "/";
        }
        Application.main(new String[] {"-WOPort", address.replaceAll("\\D", "")});
    }

    private String open(String query, String form) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(address + query));
        request = form == null ? request : request.POST(HttpRequest.BodyPublishers.ofString(form));
        return page = browser.send(request.build(), BodyHandlers.ofString()).body();
    }

    private byte[] image(int index) throws Exception {
        Matcher source = Pattern.compile("src=\"/(img/[^\"]+)").matcher(page);
        // find runs index + 1 times, so index 0 is the first img address; too few images fail the
        // test with the page as the message.
        for (int i = 0; i <= index; i++) {
            assertTrue(page, source.find());
        }
        // Sent with the same client, since the image bytes are held in that session.
        return browser.send(HttpRequest.newBuilder(URI.create(address + source.group(1))).build(), BodyHandlers.ofByteArray()).body();
    }

    private int graphWidth() throws Exception {
        return ImageIO.read(new ByteArrayInputStream(image(0))).getWidth();
    }

    private String update(String settings) throws Exception {
        return open("", "SettingsText=" + URLEncoder.encode(settings, "UTF-8") + "&UpdateButton.x=1");
    }

    @Test
    public void firstPageShowsTheDoubleGraphAndItsSettings() throws Exception {
        assertTrue(open("", null).contains("Title = &quot;Measured and expected values&quot;;\n SizeInPixels = (400, 300);"));
        assertTrue(page.contains("<option selected>double</option><option>date</option><option>object</option>"));
        assertEquals(400, graphWidth());
    }

    @Test
    public void choosingAPlotLoadsItsPlistsAndKeepsEditsOfTheSameOne() throws Exception {
        assertTrue(open("", "PlotPopUp=date&ChooseButton=Show").contains("Visitors by date"));
        assertEquals(450, graphWidth());
        // Cuts the textarea's text out of the page, turns &quot; back into quotes and renames
        // Visitors to Guests before sending it back.
        update(page.replaceAll("(?s).*<textarea[^>]*>|</textarea>.*", "").replace("&quot;", "\"").replace("Visitors", "Guests"));
        assertTrue(open("", "PlotPopUp=date&ChooseButton=Show").contains("Guests by date"));
    }

    @Test
    public void editedSettingsRedrawTheGraph() throws Exception {
        update("{Title = \"Edited graph\"; SizeInPixels = (300, 200); Plots = ({Color = (0, 0, 0); Data = ((a, 1), (b, 3));});}");
        assertTrue(page.contains("{Title = &quot;Edited graph&quot;;\n SizeInPixels = (300, 200);"));
        assertEquals(300, graphWidth());
    }

    @Test
    public void gridButtonSwitchesTheGridAndItsLabel() throws Exception {
        open("", null);
        // In page order, index 0 is the graph and index 2 is the button image that the grid click
        // changes.
        byte[] graph = image(0), button = image(2);
        assertTrue(open("", "GridButton.x=1").contains("GridFlag = NO;"));
        assertFalse(Arrays.equals(graph, image(0)));
        assertFalse(Arrays.equals(button, image(2)));
        assertTrue(open("", "GridButton.x=1").contains("GridFlag = YES;"));
        assertArrayEquals(button, image(2));
    }

    @Test
    public void counterShowsHowManyGraphsWereDrawn() throws Exception {
        open("", null);
        open("", null);
        // A second instance has its own cookies, so it opens a second session.
        ApplicationTest other = new ApplicationTest();
        other.open("?wo=PieLink", null);
        other.open("?wo=MainLink", null);
        // Both counters are drawn at the second request, after two graphs and after one.
        assertFalse(Arrays.equals(image(3), other.image(3)));
    }

    @Test
    public void addingAProductChangesThePieAndAnEmptyOneDoesNot() throws Exception {
        open("?wo=PieLink", null);
        byte[] pie = image(0);
        assertTrue(open("", "ProductField=&QuantityField=5&AddButton=Add").contains("Pie chart demo"));
        assertArrayEquals(pie, image(0));
        open("", "ProductField=Kiwis&QuantityField=40&AddButton=Add");
        assertFalse(Arrays.equals(pie, image(0)));
    }

    @Test
    public void defaultSettingsPageShowsTheFile() throws Exception {
        assertTrue(open("?wo=DefaultsLink", null).contains("<pre>{\n    Title = &quot;Untitled graph&quot;;"));
    }
}
