// Stand-in for the app's HTTP server, which can't be had here: GET /hybrid_web/<page>, the web
// pages the app opens in its HybridWebView. A file stubs/server/hybrid_web/<page> (relative to the
// working directory) is served as it is; any other page gets a small placeholder page.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

public class HybridWeb {

    /** Folder of real pages, relative to the working directory. */
    public static final String PAGE_DIR = "stubs/server/hybrid_web";

    public void serve(HttpExchange ex, String page) throws IOException {
        if (page.isEmpty() || page.contains("..") || page.startsWith("/")) {
            StubServer.send(ex, 404, "text/plain; charset=utf-8", "no such page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Path file = Paths.get(PAGE_DIR, page);
        if (java.nio.file.Files.isRegularFile(file)) {
            String type = page.endsWith(".js") ? "application/javascript; charset=utf-8"
                    : page.endsWith(".css") ? "text/css; charset=utf-8"
                    : page.endsWith(".html") || !page.contains(".") ? "text/html; charset=utf-8"
                    : FileServer.contentType(page);
            StubServer.send(ex, 200, type, java.nio.file.Files.readAllBytes(file));
            return;
        }
        String title = escape(page);
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head>\n<body>\n<h1>" + title + "</h1>\n"
                + "<p>Placeholder page of the stand-in server.</p>\n</body></html>\n";
        StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
