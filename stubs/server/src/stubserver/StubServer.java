// Stands in for the app's REST backend (/f/...): JDK HttpServer + Gson over the seed data in data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start: {@code java -cp <test-classes>:<gson.jar> stubserver.StubServer <port> [data.json]}.
 * Every answer is the app's envelope {code, msg, success, status, data}; "{base}" in the data becomes
 * http://host:port of the request, so image URLs point back at this server.
 */
public final class StubServer {

    /** One endpoint: gets the request parameters, returns the envelope's data or throws Fail. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A refused request: answered with success=false and this message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** One uploaded file of a multipart request. */
    static final class Upload {
        final String field, fileName;
        final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** Query, form and multipart fields of one request, merged by name. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Upload> files = new ArrayList<>();

        String str(String key) {
            String v = p.get(key);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        boolean has(String key) {
            return !str(key).isEmpty();
        }

        String need(String key, String msg) {
            if (!has(key)) throw new Fail(msg);
            return str(key);
        }

        int num(String key, int def) {
            try {
                return (int) Double.parseDouble(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return Math.max(1, num("page", 1));
        }

        int limit() {
            int l = num("limit", 20);
            return l > 0 ? l : 20;
        }
    }

    final Store store;
    final Path dataDir, uploads;
    final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final Gson gson = new Gson();

    private StubServer(int port, Path dataFile) throws IOException {
        dataDir = dataFile.toAbsolutePath().getParent();
        uploads = Files.createTempDirectory("stub-uploads");
        store = new Store(dataFile);
        HouseRoutes.register(this);
        MemberRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json"));
        System.out.println("stand-in server on http://127.0.0.1:" + s.port() + "/ (SMS codes are printed here)");
    }

    /** Starts on the port (0 = a free one) with the data file stubs/server/data.json under the working directory. */
    public static StubServer start(int port) throws IOException {
        return start(port, Paths.get("stubs/server/data.json"));
    }

    public static StubServer start(int port, Path dataFile) throws IOException {
        return new StubServer(port, dataFile);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, Route r) {
        routes.put(path, r);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.startsWith("/upload/")) {
                serveFile(ex, path);
                return;
            }
            if (path.equals("/calculator.html")) {
                send(ex, 200, "text/html;charset=utf-8", Files.readAllBytes(dataDir.resolve("calculator.html")));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject env = new JsonObject();
            try {
                Object data = route.handle(parse(ex));
                env.addProperty("code", 0);
                env.addProperty("msg", "success");
                env.addProperty("success", true);
                env.addProperty("status", true);
                env.add("data", gson.toJsonTree(data == null ? new JsonObject() : data));
            } catch (Fail f) {
                env.addProperty("code", 1);
                env.addProperty("msg", f.getMessage());
                env.addProperty("success", false);
                env.addProperty("status", false);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String body = gson.toJson(env).replace("{base}", "http://" + (host != null ? host : "127.0.0.1:" + port()));
            send(ex, 200, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Path root = path.startsWith("/img/") ? dataDir.resolve("img") : uploads;
        Path file = root.resolve(path.substring(path.indexOf('/', 1) + 1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        String name = file.getFileName().toString().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        decodeForm(ex.getRequestURI().getRawQuery(), r);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    private static void decodeForm(String raw, Req r) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            r.p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body on its boundary; parts with a filename become uploads, the rest fields. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String field = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) r.files.add(new Upload(field, fileName, bytes));
            else if (field != null) r.p.put(field, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) i = headers.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int start = i + name.length() + 3;
        return new String(headers.substring(start, headers.indexOf('"', start)).getBytes(StandardCharsets.ISO_8859_1),
                StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
