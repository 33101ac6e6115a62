/*
 * Stand-in server (not the real servers): one JDK HttpServer on 127.0.0.1 that does the work of every host
 * the code names. The JVM's http.proxyHost/http.proxyPort point at it, so each plain-http request reaches it
 * with its own host and path, and it routes by them. State is kept in memory.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Sends each proxied request to the route whose host-and-path key is the longest prefix of the
 * request's host and path. It answers 404 when no key matches and 500, with the exception's text,
 * when a route throws a RuntimeException; these answers come from this code, not from the real
 * servers.
 */
public final class StandInServer {

    /** What a route answers: status, content type and body, sent in chunks with no length when chunked. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        public boolean chunked;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One request as it reached the server. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, String host, String path, String query, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The fields of a form post, or of the query string. */
        public Map<String, String> form() {
            return parse(method.equals("GET") || body.length == 0 ? query : text());
        }

        static Map<String, String> parse(String encoded) {
            Map<String, String> fields = new LinkedHashMap<>();
            if (encoded == null || encoded.isEmpty()) return fields;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return fields;
        }
    }

    public interface Route {
        Reply handle(Request request) throws IOException;
    }

    private static StandInServer instance;

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        new AdStatisticsRoutes().register(this);
        new PushRoutes().register(this);
        new AccountRoutes().register(this);
        new StatisticsRoutes().register(this);
    }

    /** Starts the server once, and points the JVM's http proxy setting at it. */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            instance = new StandInServer();
        }
        useProxy(instance.port());
        return instance;
    }

    public static void useProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Routes requests for host (with its port, if the code names one) under the path prefix. */
    public synchronized void route(String host, String pathPrefix, Route route) {
        routes.put(host + pathPrefix, route);
    }

    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The requests whose path starts with the prefix, in the order they came. */
    public List<Request> requests(String pathPrefix) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests) if (r.path.startsWith(pathPrefix)) found.add(r);
        return found;
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null
                ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
                : exchange.getRequestHeaders().getFirst("Host");
        Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(), uri.getRawQuery(),
                readAll(exchange.getRequestBody()));
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        requests.add(request);
        Reply reply;
        try {
            Route route = find(host, request.path);
            reply = route == null ? new Reply(404, "text/plain", ("no route " + host + request.path).getBytes())
                    : route.handle(request);
        } catch (RuntimeException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        // no kept-alive connection, so a changed proxy setting holds for the next request
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(reply.status, reply.chunked ? 0 : reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private synchronized Route find(String host, String path) {
        Route best = null;
        int bestLength = -1;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            if ((host + path).startsWith(key) && key.length() > bestLength) {
                best = e.getValue();
                bestLength = key.length();
            }
        }
        return best;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
