package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend, which can't be had here: a small working replacement on the
 * JDK's HTTP server, listening on localhost only. It serves the paths, parameters and JSON fields
 * that the app's request builders send and its response models parse (accounts and sessions,
 * media items with their files, collections, the cloud check, billing that answers unpaid), and
 * computes every answer from what was sent before (see {@link ServerState}).
 *
 * Start: {@code java -cp ... server.BriroTixServer [port] [clientId]}; the app is pointed at it by
 * its "endpointApiUri" setting (http://localhost:PORT/2.0), and sends the "api_client_id" setting as
 * the two-factor client id, which must equal the clientId given here.
 */
public final class BriroTixServer {
    /** The client id that the server expects when none is given; a local name, no service's key. */
    public static final String DEFAULT_CLIENT_ID = "brirotix-local";

    public final ServerState state;
    public final HttpServer http;
    /** The Google Photos stand-in (GooglePhotosRoutes), served in this process under "localhost:PORT". */
    public io.grpc.Server googlePhotos;

    public BriroTixServer(int port, String clientId) throws IOException {
        this.state = new ServerState(clientId);
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.http.createContext("/", this::handle);
        this.http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts a server on a free localhost port (port 0) or the given one. */
    public static BriroTixServer start(int port, String clientId) throws IOException {
        BriroTixServer server = new BriroTixServer(port, clientId);
        server.http.start();
        server.googlePhotos = io.grpc.inprocess.InProcessServerBuilder.forName("localhost:" + server.getPort())
                .addService(server.state.googlePhotos.service()).build().start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /**
     * The base URL that the app's endpoint setting takes: under "/2.0", as the app's own endpoints
     * are (ApiService.forOldApi), since the app appends "/path" to it and a bare host's URL ends in
     * "/" (a request line "//uploadsegment" names no path that this HTTP server can route).
     */
    public String getUrl() {
        return "http://localhost:" + getPort() + "/2.0";
    }

    public void stop() {
        http.stop(0);
        googlePhotos.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String clientId = args.length > 1 ? args[1] : DEFAULT_CLIENT_ID;
        BriroTixServer server = start(port, clientId);
        System.out.println("BriroTix server at " + server.getUrl() + " (api_client_id " + clientId + ")");
    }

    /** One request as the handlers read it. */
    public static final class Request {
        public final String method;
        /** The path without the "/2.0" prefix that the app's default endpoint has. */
        public final String path;
        public final String[] segments;
        public final Map<String, String> query;
        public final byte[] body;
        public final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            // The app appends "/path" to a base URL that may end in "/", so a request line can start
            // with "//", which a URI would read as a host: the path is taken from the raw text.
            String p = exchange.getRequestURI().toString().replaceAll("[?#].*$", "").replaceAll("/{2,}", "/");
            if (p.startsWith("/2.0/") || p.equals("/2.0")) {
                p = p.substring(4);
            }
            this.path = p.isEmpty() ? "/" : p;
            String trimmed = path.replaceAll("^/+|/+$", "");
            String[] raw = trimmed.isEmpty() ? new String[0] : trimmed.split("/");
            this.segments = new String[raw.length];
            for (int i = 0; i < raw.length; i++) {
                segments[i] = URLDecoder.decode(raw[i], "UTF-8");
            }
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.body = readAll(exchange.getRequestBody());
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return query.get(name);
        }

        /** The body as JSON; an empty or unreadable body is an empty object. */
        public JsonElement json() {
            try {
                JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                return element == null || element.isJsonNull() ? new JsonObject() : element;
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        public JsonObject jsonObject() {
            JsonElement element = json();
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /** The scheme and host that the client used, for the URLs that answers carry. */
        public String base() {
            String host = header("Host");
            return "http://" + (host != null ? host : "localhost");
        }

        public boolean is(String method, int length) {
            return this.method.equals(method) && segments.length == length;
        }

        public String segment(int index) {
            return index < segments.length ? segments[index] : "";
        }
    }

    /** One answer: a status, and a JSON or binary body with its headers. */
    public static final class Response {
        public final int status;
        public final byte[] body;
        public final String contentType;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        public static Response json(int status, JsonElement json) {
            return new Response(status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json");
        }

        public static Response status(int status) {
            return json(status, new JsonObject());
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            response = state.route(new Request(exchange));
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", String.valueOf(e));
            response = Response.json(400, error);
        }
        if (response == null) {
            response = Response.status(404);
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        for (Map.Entry<String, String> header : response.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        boolean noBody = exchange.getRequestMethod().equals("HEAD") || response.body.length == 0;
        exchange.sendResponseHeaders(response.status, noBody ? -1 : response.body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
        exchange.close();
    }

    public static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
