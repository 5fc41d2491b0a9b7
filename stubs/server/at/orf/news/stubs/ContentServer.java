/*
 * Stand-in for the app's content service, which can't be had here: a small HTTP server on
 * 127.0.0.1 that serves the files of a folder (stubs/content) and records every request it gets.
 * "{{base}}" in a served file becomes the server's own base URL. A request for "/story?url=U"
 * serves story/<last path segment of U>.json. Runs and tests point NewsApp's base URL at it.
 */
package at.orf.news.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ContentServer implements AutoCloseable {

    /** A request the server got: method, path with query, and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final File root;
    private final HttpServer server;
    private final Map<String, String> overrides = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    public ContentServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The stand-in's content folder of this checkout. */
    public static ContentServer start() throws IOException {
        return new ContentServer(new File(System.getProperty("content.dir", "stubs/content")));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Serves body for path (without the leading slash) instead of the folder's file. */
    public void put(String path, String body) {
        overrides.put(path, body);
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath().substring(1);
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new Request(exchange.getRequestMethod(), path + (query == null ? "" : "?" + query), body));

        String name = path;
        if (path.equals("story") && query != null && query.startsWith("url=")) {
            String url = URLDecoder.decode(query.substring(4), StandardCharsets.UTF_8.name()).replaceAll("/+$", "");
            name = "story/" + url.substring(url.lastIndexOf('/') + 1) + ".json";
        }
        String content = overrides.get(name);
        File file = new File(root, name);
        if (content == null && file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        byte[] answer = content == null ? new byte[0] : content.replace("{{base}}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(content == null ? 404 : 200, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
