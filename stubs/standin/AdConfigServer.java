// Stand-in for the app's ad-config server (add_disp.php), run on loopback by the start command
// and the tests; answers from a config file (stubs/ads-config.json).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

/**
 * A small HTTP server answering the POSTed form field {@code package_name} at
 * {@code <base>add_disp.php} with the config file's entry for that package
 * ({@code {"status": ..., "data": {...}}}), or {@code {"status": false}} for an unknown one.
 * The file is read on each request; {@code {base}} in it becomes {@link #baseUrl()}. It also
 * serves the small pages {@code privacy.html} and {@code apps.html} the config links to.
 */
public class AdConfigServer {
    private final File config;
    private final HttpServer server;

    private AdConfigServer(File config, int port) throws IOException {
        this.config = config;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public static AdConfigServer start(File config) throws IOException {
        return start(config, 0);
    }

    private static AdConfigServer start(File config, int port) throws IOException {
        AdConfigServer adConfigServer = new AdConfigServer(config, port);
        adConfigServer.server.start();
        return adConfigServer;
    }

    /** "http://127.0.0.1:PORT/", the base URL the app's Retrofit client takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String type = "text/html; charset=utf-8";
        String body;
        try {
            if (path.equals("/add_disp.php")) {
                type = "application/json; charset=utf-8";
                body = answer(packageName(exchange));
            } else if (path.equals("/privacy.html")) {
                body = page("Privacy Policy", "This app keeps your photos and videos on your device.");
            } else if (path.equals("/apps.html")) {
                body = page("More Apps", "No other apps yet.");
            } else {
                code = 404;
                body = page("Not Found", path);
            }
        } catch (Exception e) {
            code = 500;
            type = "text/plain; charset=utf-8";
            body = e.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The form field package_name of the request body (application/x-www-form-urlencoded). */
    private static String packageName(HttpExchange exchange) throws IOException {
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String form = scanner.hasNext() ? scanner.next() : "";
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals("package_name")) {
                return URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        return null;
    }

    private String answer(String packageName) throws IOException {
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        JsonObject entries = JsonParser.parseString(text.replace("{base}", baseUrl())).getAsJsonObject();
        JsonElement entry = packageName == null ? null : entries.get(packageName);
        return entry != null ? entry.toString() : "{\"status\":false}";
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    /** Runs the server by hand: args are the config file and an optional port. */
    public static void main(String[] args) throws IOException {
        AdConfigServer adConfigServer = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(adConfigServer.baseUrl());
    }
}
