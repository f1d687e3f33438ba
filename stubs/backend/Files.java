package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Part of the stand-in server: what is not an API answer. Images (one small placeholder PNG for every
 * img/ path), the H5 pages the app opens in WebViews (a plain page naming the path), and files/ for
 * downloads such as the new app version.
 */
class Files {
    /** A 4x4 orange PNG. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR42mP4n6X9HxkzkC4AAHrnKTHdDAnTAAAAAElFTkSuQmCC");

    static boolean serves(StandInServer.Call call) {
        // h5/group_buy is an API answer (Routes), not a page
        return call.method.equals("GET") && (call.path.startsWith("img/") || call.path.startsWith("h5") && !call.path.equals("h5/group_buy")
                || call.path.startsWith("nodata") || call.path.startsWith("files/"));
    }

    static void send(HttpExchange ex, StandInServer.Call call) throws IOException {
        byte[] out;
        String type;
        if (call.path.startsWith("img/")) {
            out = PNG;
            type = "image/png";
        } else if (call.path.startsWith("files/")) {
            out = ("stand-in file " + call.path).getBytes(StandardCharsets.UTF_8);
            type = "application/octet-stream";
        } else {
            out = ("<html><body><h3>" + call.path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
