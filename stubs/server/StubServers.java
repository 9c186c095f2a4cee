/*
 * Stand-in (stubs/): the servers the app talks to, on this machine only. One JDK HTTP server on
 * localhost (port 8089 unless told otherwise) serves
 *   /config/...   the config files the app loads at start (ConfigFiles)
 *   /graphql      the content API, GraphQL over GET (ContentApi over ContentStore)
 * and the smaller services of the jobs (see register()). The app's settings (string resources and
 * the bundled config) point at it. Start for a manual run:
 *   java -cp <classes + jackson> server.StubServers [port] [project dir]
 * Tests start it in-process with StubServers.start(port) and end it with stop().
 */
package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

public final class StubServers {

    public static final int DEFAULT_PORT = 8089;

    static final ObjectMapper MAPPER = new ObjectMapper();

    private static HttpServer server;

    private StubServers() {}

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path project = Paths.get(args.length > 1 ? args[1] : ".");
        start(port, project);
        System.out.println("Stand-in servers on http://localhost:" + server.getAddress().getPort() + "/");
    }

    /** Starts the servers on localhost:port (0 picks a free port), data read from the working directory. */
    public static synchronized int start(int port) throws Exception {
        return start(port, Paths.get("."));
    }

    /** Starts the servers with the data of the project at dir; returns the port. */
    public static synchronized int start(int port, Path dir) throws Exception {
        if (server != null) return server.getAddress().getPort();
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://localhost:" + s.getAddress().getPort();
        Path data = dir.resolve("stubs/server/data");
        s.createContext("/config/", handler(new ConfigFiles(dir.resolve("src/main/res/raw"), data.resolve("config"))));
        ContentStore store = new ContentStore(data.resolve("content"), base);
        s.createContext("/graphql", handler(new ContentApi(store)));
        s.createContext("/img/", handler(new Images()));
        s.createContext("/weather/", handler(new Weather(data.resolve("weather"), base)));
        s.createContext("/recai", handler(new Recommendations(store)));
        s.createContext("/parsely/v2/", handler(new Popular(store)));
        s.createContext("/newsletters/", handler(new Newsletters(data.resolve("newsletters"))));
        s.createContext("/scores/", handler(new Scores(data.resolve("scores"), base)));
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
        return s.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Sends body as the answer, with the given status and content type. */
    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json", MAPPER.writeValueAsString(body));
    }

    /** Runs a handler body, answering 500 with the message when it fails. */
    interface Body {
        void handle(HttpExchange exchange) throws Exception;
    }

    static HttpHandler handler(Body body) {
        return exchange -> {
            try {
                body.handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        };
    }
}
