package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (its *.php scripts), which can't be had: a small HTTP server on
 * this machine that keeps its records in memory and answers each path the app calls with the JSON
 * its beans read. Content that no screen of the app makes (categories, banners, jobs, courses,
 * news, inn entries, VIP plans, versions, the web pages that banners and links open) comes from a JSON data file given at start (system
 * property drarelin.data, default stubs/server/content.json); uploaded files, and the content's
 * images in uploads/ beside that file, are served under /uploads/. It listens where ApiConstants points (system property drarelin.server, default
 * http://127.0.0.1:8765). Tests and the start command run it in-process.
 */
public class StandInServer {

    /** One script: the request's parameters (query and form) in, the reply out (a map, a list or a String). */
    public interface Handler {
        Object handle(Map<String, String> params);
    }

    private static StandInServer running;

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new Gson();
    final JsonObject content;
    /** Uploaded and made files by path. */
    final Map<String, byte[]> files = new HashMap<>();
    final Accounts accounts = new Accounts(this);
    /** Where the server listens, such as http://127.0.0.1:8765. */
    final String baseUrl = System.getProperty("drarelin.server", "http://127.0.0.1:8765");
    /** The data file's folder, where the content's images lie under uploads/. */
    private File contentDir = new File(".");
    JobScripts jobs;
    ResumeScripts resumes;
    CourseScripts courses;
    private int nextId = 10000;

    StandInServer(JsonObject content) {
        this.content = content;
        new AppScripts(this).register();
        accounts.register();
        new JobScripts(this).register();
        new ResumeScripts(this).register();
        new CourseScripts(this).register();
        new NewsScripts(this).register();
    }

    void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /**
     * Starts the server once for this process; a server already listening on the address (started
     * from another class loader of this process) is used as it is.
     */
    public static synchronized void ensureRunning() throws IOException {
        if (running != null) {
            return;
        }
        URI address = URI.create(System.getProperty("drarelin.server", "http://127.0.0.1:8765"));
        File data = new File(System.getProperty("drarelin.data", "stubs/server/content.json"));
        JsonObject content = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        StandInServer server = new StandInServer(content);
        server.contentDir = data.getAbsoluteFile().getParentFile();
        try {
            server.start(address.getHost(), address.getPort());
            running = server;
        } catch (BindException e) {
            running = server;
        }
    }

    /** The SMS code last sent to a phone: what the user would read in the message. */
    public static synchronized String lastSmsCode(String phone) {
        return running == null ? null : running.accounts.codes.get(phone);
    }

    /**
     * Makes a user a VIP member until the given date, as a confirmed payment would; only a test's
     * own call does this, since no payment is confirmed here.
     */
    public static synchronized void makeVip(String phone, String until) {
        Map<String, Object> user = running.accounts.users.get(phone);
        user.put("isvip", 1);
        user.put("exptimevip", until);
    }

    /**
     * Marks the user's orders paid, as the payment service's notice would; only a test's own call
     * does this, since no payment is confirmed here.
     */
    public static synchronized void confirmPayments(String phone) {
        for (Map<String, Object> order : running.courses.orders) {
            if (phone.equals(order.get("userid"))) {
                order.put("state", 1);
            }
        }
    }

    private void start(String host, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = handlers.get(path);
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (handler != null) {
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            Object result;
            synchronized (this) {
                result = handler.handle(params);
            }
            body = (result instanceof String ? (String) result : gson.toJson(result)).getBytes(StandardCharsets.UTF_8);
        } else {
            synchronized (this) {
                body = files.get(path);
            }
            File image = new File(contentDir, path);
            if (body == null && path.startsWith("/uploads/") && image.isFile()) {
                body = Files.readAllBytes(image.toPath());
            }
            JsonElement page = content.getAsJsonObject("pages").get(path);
            if (body == null && page != null) {
                body = page.getAsString().getBytes(StandardCharsets.UTF_8);
            }
            if (body == null) {
                status = 404;
                body = "{\"code\":-1,\"msg\":\"no such script\"}".getBytes(StandardCharsets.UTF_8);
            } else {
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                        : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    // ---- helpers for the scripts ----

    /** A reply of the usual form {"code": code, "msg": msg}. */
    static Map<String, Object> reply(Object code, Object msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    /** The records of a list in the data file, as maps the scripts may change. */
    List<Map<String, Object>> records(String name) {
        Type type = new TypeToken<List<Map<String, Object>>>() { }.getType();
        List<Map<String, Object>> list = gson.fromJson(content.get(name), type);
        return list == null ? new ArrayList<Map<String, Object>>() : list;
    }

    /** The full address of a path this server serves; empty for none. */
    String url(Object path) {
        return path == null || String.valueOf(path).isEmpty() ? "" : baseUrl + path;
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return otherwise;
        }
    }

    /** The page asked by "page" (from 1) and "pagesize" of a list. */
    static <T> List<T> page(List<T> list, Map<String, String> params, int defaultSize) {
        int page = Math.max(1, number(params.get("page"), 1));
        int size = Math.max(1, number(params.get("pagesize"), defaultSize));
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** Keeps an uploaded file (sent as base64) and gives the path it is served under. */
    String store(String name, String base64) {
        byte[] bytes = java.util.Base64.getMimeDecoder().decode(base64);
        String path = "/uploads/" + newId() + "_" + name;
        files.put(path, bytes);
        return path;
    }
}
