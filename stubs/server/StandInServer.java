package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (its *.php scripts), which can't be had: a small HTTP server on
 * this machine that keeps its records in memory and answers each path the app calls with the JSON
 * its beans read. Content that no screen of the app makes (versions and the like) comes from a JSON
 * data file given at start (system property drarelin.data, default stubs/server/content.json).
 * It listens where ApiConstants points (system property drarelin.server, default
 * http://127.0.0.1:8765). Tests and the start command run it in-process.
 */
public class StandInServer {

    /** One script: the request's parameters (query and form) in, the reply out (a bean, a map or a String). */
    public interface Handler {
        Object handle(Map<String, String> params);
    }

    private static StandInServer running;

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Gson gson = new Gson();
    final JsonObject content;
    private HttpServer http;

    StandInServer(JsonObject content) {
        this.content = content;
        new AppScripts(this).register();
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
        try {
            server.start(address.getHost(), address.getPort());
        } catch (BindException e) {
            // listening already
        }
        running = server;
    }

    private void start(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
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
        String reply;
        if (handler == null) {
            status = 404;
            reply = "{\"code\":-1,\"msg\":\"no such script\"}";
        } else {
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
            Object result;
            synchronized (this) {
                result = handler.handle(params);
            }
            reply = result instanceof String ? (String) result : gson.toJson(result);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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

    /** A reply of the usual form {"code": code, "msg": msg}. */
    static Map<String, Object> reply(int code, Object msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }
}
