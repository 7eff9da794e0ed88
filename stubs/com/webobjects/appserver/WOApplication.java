/* Stand-in for WebObjects' WOApplication: serves the pages with the JDK's HttpServer, a session a browser. */
package com.webobjects.appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WOApplication {

    private static WOApplication application;
    /**
     * Sessions are kept here until the process ends; WebObjects times sessions out.
     */
    private final Map<String, WOContext> contexts = new HashMap<>();

    public WOApplication() {
        application = this;
    }

    public static WOApplication application() {
        return application;
    }

    /**
     * Returns once the server has started; WebObjects' main goes on to run the application and
     * does not return.
     */
    public static void main(String[] argv, Class applicationClass) {
        int port = Arrays.asList(argv).indexOf("-WOPort") + 1;
        try {
            WOApplication app = (WOApplication) applicationClass.getConstructor().newInstance();
            HttpServer server = HttpServer.create(new InetSocketAddress(port == 0 ? 0 : Integer.parseInt(argv[port])), 0);
            server.createContext("/", app::handle);
            server.start();
            System.out.println("Open http://localhost:" + server.getAddress().getPort() + "/");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public String name() {
        return getClass().getPackageName().replaceAll(".*\\.", "");
    }

    /**
     * Gives a new manager on each call; WebObjects returns the application's one resource manager.
     */
    public WOResourceManager resourceManager() {
        return new WOResourceManager();
    }

    public WOComponent pageWithName(String name, WOContext context) throws Exception {
        return (WOComponent) Class.forName(getClass().getPackageName() + "." + name).getConstructor(WOContext.class).newInstance(context);
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String type = "text/html; charset=utf-8", path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        try {
            String id = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")).replaceAll(".*wosid=([\\w-]+).*", "$1");
            WOContext context = contexts.get(id);
            if (context == null) {
                id = UUID.randomUUID().toString();
                context = new WOContext();
                context.session = (WOSession) Class.forName(getClass().getPackageName() + ".Session").getConstructor().newInstance();
                context.session.page = pageWithName("Main", context);
                contexts.put(id, context);
                exchange.getResponseHeaders().add("Set-Cookie", "wosid=" + id + "; Path=/");
            }
            WOSession session = context.session;
            if (path.equals("/")) {
                context.id++;
                Map<String, String> form = new HashMap<>();
                for (String pair : (exchange.getRequestURI().getRawQuery() + "&" + new String(exchange.getRequestBody().readAllBytes())).split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    if (keyValue.length == 2) {
                        form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
                    }
                }
                WOComponent next = session.page.respond(form);
                session.page = next == null ? session.page : next;
                session.images.clear();
                body = session.page.render().getBytes("UTF-8");
            } else {
                type = "image/gif";
                body = session.images.getOrDefault(path.replace("/img/", ""), new byte[0]);
                status = body.length == 0 ? 404 : status;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain";
            body = e.toString().getBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
