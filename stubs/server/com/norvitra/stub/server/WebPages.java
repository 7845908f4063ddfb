// Cloud stand-in (not the app's code): the H5 home page, help and traffic pages, applet QR codes, banner images,
// chat reply, reverse geocoding and file downloads.
package com.norvitra.stub.server;

import static com.norvitra.stub.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class WebPages {
    private final CloudServer cloud;
    private final Store store;

    WebPages(CloudServer cloud, Store store, HttpServer http) {
        this.cloud = cloud;
        this.store = store;
        http.createContext("/h5/", ex -> send(ex, 200, "text/html", H5));
        http.createContext("/help/", ex -> send(ex, 200, "text/html", HELP));
        http.createContext("/traffic", this::traffic);
        http.createContext("/chat", this::chat);
        http.createContext("/geocoder", this::geocoder);
        http.createContext("/files/", this::file);
        http.createContext("/applet", this::appletCode);
        http.createContext("/public/uploads/", this::banner);
    }

    /** SubHomeActivity's banner images (BaseUrl + public/uploads/...): the file from the files folder, else a picture coloured by its name. */
    private void banner(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(1);
        Path f = cloud.filesDir().resolve(name).normalize();
        BufferedImage img = f.startsWith(cloud.filesDir()) && Files.isRegularFile(f) ? ImageIO.read(f.toFile()) : null;
        if (img == null) {
            img = new BufferedImage(750, 300, BufferedImage.TYPE_INT_RGB);
            int rgb = name.hashCode() & 0xFFFFFF;
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, rgb);
            }
        }
        sendPng(ex, img);
    }

    private static void sendPng(HttpExchange ex, BufferedImage img) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    /** The applet share's QR code (AppletActivity loads share.appletsQRCode as an image): a PNG of the share's id and name. */
    private void appletCode(HttpExchange ex) throws IOException {
        String id = query(ex).get("shareId");
        JsonObject s;
        synchronized (store) {
            s = store.get("share", id);
        }
        if (s == null) {
            send(ex, 404, "text/plain", "no such share");
            return;
        }
        try {
            BitMatrix m = new QRCodeWriter().encode("share:" + id + ":" + str(s, "name"), BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
            sendPng(ex, img);
        } catch (WriterException e) {
            send(ex, 500, "text/plain", e.getMessage());
        }
    }

    /** WebFragment's page: nativeFunctionUserLogin("userId-server") lists the user's areas through area/list. */
    private static final String H5 = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>Home</title></head><body>"
            + "<h3>Home</h3><p><a id=\"home\" href=\"#\" onclick=\"AndroidJSBridge.goHome();return false;\">Go to my home</a></p>"
            + "<p id=\"who\">not logged in</p><ul id=\"areas\"></ul><script>\n"
            + "function fault(id){AndroidJSBridge.goDeviceFault(JSON.stringify({objectType:4,objectId:id}));return false;}\n"
            + "function nativeFunctionUserLogin(s){var p=String(s).split('-');var uid=p[0];\n"
            + " document.getElementById('who').textContent='user '+uid+' on '+(p[1]||'');\n"
            + " var x=new XMLHttpRequest();x.open('GET','/area/list?userId='+encodeURIComponent(uid));\n"
            + " x.onload=function(){var r=JSON.parse(x.responseText),ul=document.getElementById('areas');ul.innerHTML='';\n"
            + "  (r.data||[]).forEach(function(a){var li=document.createElement('li'),l=document.createElement('a');l.href='#';\n"
            + "   l.textContent='Faults of '+a.name;l.onclick=function(){return fault(a.areaId);};li.appendChild(l);ul.appendChild(li);});};\n"
            + " x.send();return 'ok:'+uid;}\n</script></body></html>";

    private static final String HELP = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Help</title></head><body>"
            + "<h3>Help</h3><p>Add a gateway by scanning its code, then add devices under it. Areas group devices; "
            + "scenes and group modes run several devices at once.</p></body></html>";

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** WebTrafficActivity's page: the SIM data of the user's gateways (or of one gateway). */
    private void traffic(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        StringBuilder rows = new StringBuilder();
        synchronized (store) {
            for (JsonObject g : store.find("gateway", g -> {
                JsonObject a = store.get("area", str(g, "areaId"));
                return a != null && String.valueOf(q.get("userId")).equals(str(a, "userId"))
                        && (q.get("gatewayId") == null || q.get("gatewayId").equals(str(g, "gatWayId")));
            })) {
                rows.append("<tr><td>").append(esc(str(g, "name"))).append("</td><td>").append(esc(str(g, "simIccId")))
                        .append("</td><td>").append(Store.num(g, "signalQuality", 0)).append("</td></tr>");
            }
        }
        send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Traffic</title></head><body>"
                + "<table><tr><th>Gateway</th><th>SIM</th><th>Signal</th></tr>" + rows + "</table></body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;");
    }

    /** BottomVoiceTool's chat: {"result":0,"content":answer} built from msg. */
    private void chat(HttpExchange ex) throws IOException {
        String msg = String.valueOf(query(ex).get("msg")).trim();
        String answer;
        if (msg.contains("几点") || msg.contains("时间") || msg.toLowerCase().contains("time")) {
            answer = "现在是" + new SimpleDateFormat("HH:mm").format(new Date());
        } else if (msg.contains("几号") || msg.contains("日期") || msg.toLowerCase().contains("date")) {
            answer = "今天是" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        } else {
            answer = msg.isEmpty() || "null".equals(msg) ? "我没有听清，请再说一遍" : "你说的是“" + msg + "”";
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("content", answer);
        send(ex, 200, "application/json; charset=UTF-8", o.toString());
    }

    /**
     * Reverse geocoding in the shape ApiClient reads: the stored areas, places and buildings within 20 km of
     * location ("lat,lng"), nearest first, as POIs; the address parts come from the nearest one's "local".
     */
    private void geocoder(HttpExchange ex) throws IOException {
        JsonObject res = new JsonObject();
        String[] loc = String.valueOf(query(ex).get("location")).split(",");
        double lat, lng;
        try {
            lat = Double.parseDouble(loc[0]);
            lng = Double.parseDouble(loc[1]);
        } catch (RuntimeException e) {
            res.addProperty("status", 2);
            res.addProperty("message", "location must be lat,lng");
            send(ex, 200, "application/json; charset=UTF-8", res.toString());
            return;
        }
        List<double[]> dist = new ArrayList<>();
        List<JsonObject> near = new ArrayList<>();
        synchronized (store) {
            for (String t : new String[]{"area", "place", "building"}) {
                for (JsonObject o : store.find(t, o -> true)) {
                    double la = o.has("latitude") ? o.get("latitude").getAsDouble() : Double.NaN;
                    double lo = o.has("longitude") ? o.get("longitude").getAsDouble() : Double.NaN;
                    double km = km(lat, lng, la, lo);
                    if (km <= 20) {
                        dist.add(new double[]{km, near.size()});
                        near.add(o.deepCopy());
                    }
                }
            }
        }
        dist.sort((a, b) -> Double.compare(a[0], b[0]));
        JsonArray pois = new JsonArray();
        for (double[] d : dist) {
            JsonObject o = near.get((int) d[1]), poi = new JsonObject(), pt = new JsonObject();
            poi.addProperty("name", RestApi.name(o));
            poi.addProperty("addr", str(o, "address") != null ? str(o, "address") : str(o, "local"));
            pt.addProperty("x", o.get("longitude").getAsDouble());
            pt.addProperty("y", o.get("latitude").getAsDouble());
            poi.add("point", pt);
            pois.add(poi);
        }
        String local = pois.size() > 0 ? str(near.get((int) dist.get(0)[1]), "local") : null;
        String[] parts = local == null ? new String[0] : local.trim().split("[\\s,，/-]+");
        JsonObject comp = new JsonObject(), where = new JsonObject(), result = new JsonObject();
        comp.addProperty("province", parts.length > 0 ? parts[0] : "");
        comp.addProperty("city", parts.length > 1 ? parts[1] : parts.length > 0 ? parts[0] : "");
        comp.addProperty("district", parts.length > 2 ? parts[2] : "");
        where.addProperty("lat", lat);
        where.addProperty("lng", lng);
        result.addProperty("formatted_address", local != null ? local : String.format(java.util.Locale.ROOT, "%.5f,%.5f", lat, lng));
        result.addProperty("business", pois.size() > 0 ? str(pois.get(0).getAsJsonObject(), "name") : "");
        result.add("addressComponent", comp);
        result.add("location", where);
        result.add("pois", pois);
        res.addProperty("status", 0);
        res.addProperty("message", "ok");
        res.add("result", result);
        send(ex, 200, "application/json; charset=UTF-8", res.toString());
    }

    private static double km(double la1, double lo1, double la2, double lo2) {
        if (Double.isNaN(la2) || Double.isNaN(lo2)) return Double.MAX_VALUE;
        double r = Math.PI / 180, a = Math.pow(Math.sin((la2 - la1) * r / 2), 2)
                + Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin((lo2 - lo1) * r / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** DownloadMod: the files stored by uploads (or put in the files folder by a tester). */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        Path f = cloud.filesDir().resolve(name).normalize();
        if (!f.startsWith(cloud.filesDir()) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "no such file");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, Files.size(f));
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(f, os);
        }
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type.contains("charset") ? type : type + "; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
