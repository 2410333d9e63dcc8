// Stand-in for the horoscope feed server and the app's web site, which can't be reached here. It
// serves /lhm/{en|hr}/daily/full/yyyy_MM_dd.php, /lhm/{en|hr}/monthly/yyyy_MM.php and
// /lhm/{en|hr}/yearly/yyyy.php as HTML pages with one element per sign id holding that sign's
// text for the period (from horoscope-texts.properties beside this file, in English for both
// languages), the site's /lovehoroscopematch/ page, and 404 for any other path. The app reaches it
// unchanged through the JVM settings http.proxyHost and http.proxyPort pointed at this machine.
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HoroscopeFeedServer {
    public static final Path TEXTS = Paths.get("stubs/feed/horoscope-texts.properties");
    private static final Pattern FEED = Pattern.compile(
            "/lhm/(en|hr)/(?:daily/full/(\\d{4})_(\\d{2})_(\\d{2})|monthly/(\\d{4})_(\\d{2})|yearly/(\\d{4}))\\.php");

    private final Properties texts = new Properties();
    private final List<String> requests = new Vector<String>();
    private final HttpServer server;

    public HoroscopeFeedServer(int port, Path textFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(textFile, StandardCharsets.UTF_8)) {
            texts.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The paths asked for so far, oldest first. */
    public List<String> getRequests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Matcher feed = FEED.matcher(path);
        if (path.equals("/lovehoroscopematch/")) {
            respond(exchange, 200, "<html><head><title>Love Horoscope Match</title></head><body>"
                    + "<h1>Love Horoscope Match</h1><p>The horoscope data is up to date.</p></body></html>");
        } else if (feed.matches()) {
            String period = feed.group(2) != null ? "daily" : feed.group(5) != null ? "monthly" : "yearly";
            String date = feed.group(2) != null ? feed.group(2) + "-" + feed.group(3) + "-" + feed.group(4)
                    : feed.group(5) != null ? feed.group(5) + "-" + feed.group(6) : feed.group(7);
            StringBuilder page = new StringBuilder("<html><body><h1>Love horoscope, " + period + ", " + date + "</h1>");
            for (String key : new TreeSet<String>(texts.stringPropertyNames())) {
                if (key.startsWith(period + ".")) {
                    page.append("<div id=\"").append(key.substring(period.length() + 1)).append("\">")
                            .append(texts.getProperty(key)).append("</div>");
                }
            }
            respond(exchange, 200, page.append("</body></html>").toString());
        } else {
            respond(exchange, 404, "<html><body>Not found</body></html>");
        }
    }

    private static void respond(HttpExchange exchange, int status, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in on the given port (8080 by default) until the process is stopped. */
    public static void main(String[] args) throws IOException {
        HoroscopeFeedServer server = new HoroscopeFeedServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, TEXTS);
        System.out.println("horoscope feed stand-in on 127.0.0.1:" + server.getPort());
    }
}
