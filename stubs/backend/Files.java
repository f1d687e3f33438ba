package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static backend.ShopRoutes.money;
import static backend.ShopRoutes.num;
import static backend.ShopRoutes.str;

/**
 * Part of the stand-in server: what is not an API answer. Images (the uploaded files at their URLs, one
 * small placeholder PNG for every other img/ path), the H5 pages the app opens in WebViews (a plain page
 * naming the path), and files/ for downloads such as the new app version and each invoice's file (made
 * from the invoice).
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

    static void send(StandInServer s, HttpExchange ex, StandInServer.Call call) throws IOException {
        byte[] out;
        String type;
        byte[] upload;
        String invoice = null;
        synchronized (s.state) {
            upload = s.state.uploads.get(call.path);
            JsonObject inv = call.path.startsWith("files/invoice/") ? invoice(s.state, call.path.replaceAll("\\D", "")) : null;
            if (inv != null) {
                invoice = "发票号码: " + str(inv, "invoice_fpqqlsh") + "\n发票抬头: " + str(inv, "invoice_buyer_name") + "\n纳税人识别号: "
                        + str(inv, "invoice_tax_num") + "\n订单编号: " + str(inv, "order_sn") + "\n发票金额: " + money(num(inv, "amount"))
                        + "元\n开票日期: " + str(inv, "created_at") + "\n";
            }
        }
        if (upload != null) {
            out = upload;
            type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(upload));
        } else if (call.path.startsWith("img/")) {
            out = PNG;
            type = "image/png";
        } else if (invoice != null) {
            out = invoice.getBytes(StandardCharsets.UTF_8);
            type = "text/plain; charset=utf-8";
        } else if (call.path.startsWith("files/")) {
            out = ("stand-in file " + call.path).getBytes(StandardCharsets.UTF_8);
            type = "application/octet-stream";
        } else {
            out = ("<html><body><h3>" + call.path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(call.path.startsWith("files/invoice/") && invoice == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The invoice with this id, of whichever user and kind (shop, parking, property). */
    static JsonObject invoice(State st, String id) {
        for (JsonObject user : st.users.values()) {
            for (String key : new String[]{"invoices", "park_invoices", "property_invoices"}) {
                for (JsonElement e : user.has(key) ? user.getAsJsonArray(key) : new JsonArray()) {
                    if (str(e, "id").equals(id)) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }
}
