/*
 * Backend stand-in for the app's own server, which cannot be had: a plain HTTP server on the JDK's
 * com.sun.net.httpserver, bound to the loopback address, on the port of the system property
 * backend.port (default 18080, the port in R.string.config). It serves
 *   /config.xml        the config document WelcomeActivity fetches (parsed by ConfigProvider.initApiUrl)
 *   /api/<key>         the 39 endpoints of API.WAZApi under their config keys (see Api)
 *   /page/<name>.html  the policy pages
 *   /img/...           one-colour placeholder PNGs (posters, banners, avatars before upload)
 *   /upload/...        uploaded avatars
 * All URLs it hands out are built from the request's Host header. State is in memory, seeded from
 * stubs/backend/data.json (system property backend.data); each start() begins afresh.
 * Run: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.Backend
 * In-process: Backend.start(port) / Backend.stop().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class Backend {

    public static final int DEFAULT_PORT = 18080;
    /** The config keys of the 39 endpoints; each is served at /api/<key>. */
    static final List<String> KEYS = Arrays.asList("register", "login", "smsCode", "forgotPassword", "editPassword",
            "file", "editUserInfo", "getUserInfo", "matchList", "loginout", "logoff", "editCollectTag", "matchSearchList",
            "makeAppointment", "collect", "watchMatchVideo", "pushComment", "watchUserRecord", "isRecommendVideo",
            "getBanner", "matchRecommend", "excitingMoments", "hotMatch", "add", "assumeYouLike", "watchMatchCategory",
            "heraldMatchMany", "hotMatchMany", "watchMatchVideoList", "watchMatchChat", "watchUserCollect",
            "watchUserSubcribe", "watchUserTag", "addwatchUserTag", "delCollectTag", "delChat", "myChat", "addRecord",
            "relevantVideo");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer server;
    private static Api api;

    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("backend.port", DEFAULT_PORT));
    }

    public static synchronized void start(int port) throws Exception {
        stop();
        try (Reader in = new InputStreamReader(new FileInputStream(System.getProperty("backend.data", "stubs/backend/data.json")), UTF_8)) {
            api = new Api(GSON.fromJson(in, Api.Data.class));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Backend::handle);
        server.start();
        System.out.println("[backend] config at http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/config.xml");
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The SMS code last sent to this number and not yet used, as the SMS gateway would deliver it. */
    public static String sentCode(String mobile) {
        return api.sentCode(mobile);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort()) + "/";
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (path.equals("/config.xml")) {
                send(ex, 200, "application/xml; charset=utf-8", config(base).getBytes(UTF_8));
            } else if (path.startsWith("/api/")) {
                Map<String, Object> out = api(ex, path.substring(5), base);
                System.out.println("[backend] " + path + " -> " + (out == null ? "404" : out.get("code") + " " + out.get("msg")));
                send(ex, out == null ? 404 : 200, "application/json; charset=utf-8",
                        GSON.toJson(out == null ? Api.map("code", 404, "msg", "接口不存在") : out).getBytes(UTF_8));
            } else if (path.startsWith("/page/") && api.data.pages.containsKey(name.replace(".html", ""))) {
                Api.Page page = api.data.pages.get(name.replace(".html", ""));
                StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                        .append(escape(page.title)).append("</title></head>\n<body><h1>").append(escape(page.title)).append("</h1>\n");
                for (String para : page.body) html.append("<p>").append(escape(para)).append("</p>\n");
                send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>\n").toString().getBytes(UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (api.uploads.containsKey(path.substring(1))) {
                Api.Upload file = api.uploads.get(path.substring(1));
                send(ex, 200, file.type, file.bytes);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        }
    }

    /** Reads the query, form or multipart fields of an API request and runs the endpoint. */
    private static Map<String, Object> api(HttpExchange ex, String key, String base) throws Exception {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Api.Upload file = null;
        String fileName = null;
        if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(body, ISO_8859_1);
            int at = all.indexOf(boundary);
            while (at >= 0 && !all.startsWith("--", at + boundary.length())) {
                int next = all.indexOf("\r\n" + boundary, at);
                if (next < 0) break;
                String part = all.substring(at + boundary.length() + 2, next);
                int split = part.indexOf("\r\n\r\n");
                String head = part.substring(0, split);
                byte[] content = part.substring(split + 4).getBytes(ISO_8859_1);
                String fname = attr(head, "filename");
                if (fname != null) {
                    String ct = attr(head, "Content-Type");
                    file = new Api.Upload(content, ct != null ? ct : "application/octet-stream");
                    fileName = fname;
                } else {
                    p.put(attr(head, "name"), new String(content, UTF_8));
                }
                at = next + 2;
            }
        } else {
            form(new String(body, UTF_8), p);
        }
        return KEYS.contains(key) ? api.call(key, p, file, fileName, base) : null;
    }

    /** A header attribute: name="..." or filename="..." of Content-Disposition, or a header's value. */
    private static String attr(String head, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "(?:=\"([^\"]*)\"|:\\s*(\\S+))").matcher(head);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The document ConfigProvider.initApiUrl reads: sections apiurl, apkmessage and offset (AppConstants). */
    static String config(String base) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<config>\n  <apiurl>\n");
        x.append(tag("imgurl", base));
        for (String k : KEYS) x.append(tag(k, base + "api/" + k));
        x.append(tag("privacyAgreement", base + "page/privacyAgreement.html"));
        x.append(tag("userAgreement", base + "page/userAgreement.html"));
        x.append(tag("privacy", base + "page/privacyAgreement.html"));
        x.append("  </apiurl>\n  <apkmessage>\n");
        for (Map.Entry<String, String> e : api.data.app.entrySet()) {
            String v = e.getKey().equals("appdownload") && !e.getValue().startsWith("http") ? base + e.getValue() : e.getValue();
            x.append(tag(e.getKey(), v));
        }
        return x.append("  </apkmessage>\n  <offset></offset>\n</config>\n").toString();
    }

    private static String tag(String name, String value) {
        return "    <" + name + ">" + escape(value) + "</" + name + ">\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A placeholder PNG of one colour, chosen from the path; its size from the kind of image. */
    private static byte[] png(String path) throws IOException {
        int w = 320, h = 180;
        if (path.contains("/banner/")) {
            w = 640;
            h = 240;
        } else if (path.contains("/avatar/")) {
            w = h = 96;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f));
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
