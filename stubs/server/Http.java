/*
 * Stand-in (stubs/): the small HTTP/1.1 server under the stand-in services. The JDK's
 * com.sun.net.httpserver refuses request targets that java.net.URI does not accept, so the
 * stand-ins read requests themselves: request line, headers, a body by Content-Length or chunks,
 * keep-alive.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

final class Http {

    static final class Request {
        final String method;
        /** The path as sent (not decoded) and the query after '?' (null without one). */
        final String rawPath;
        final String rawQuery;
        /** Header names in lower case. */
        final Map<String, String> headers;
        final byte[] body;

        Request(String method, String target, Map<String, String> headers, byte[] body) {
            this.method = method;
            int q = target.indexOf('?');
            this.rawPath = q < 0 ? target : target.substring(0, q);
            this.rawQuery = q < 0 ? null : target.substring(q + 1);
            this.headers = headers;
            this.body = body;
        }

        String path() {
            return decode(rawPath);
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.US));
        }

        String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The query parameters, decoded. */
        Map<String, String> params() {
            Map<String, String> params = new HashMap<>();
            if (rawQuery == null) return params;
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
            return params;
        }
    }

    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    interface Handler {
        Response handle(Request request) throws Exception;
    }

    static Response text(int status, String contentType, String body) {
        return new Response(status, contentType + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Response json(int status, Object body) throws IOException {
        return text(status, "application/json", StubServers.MAPPER.writeValueAsString(body));
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final ServerSocket server;

    Http(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    int port() {
        return server.getLocalPort();
    }

    /** Requests whose path starts with prefix go to handler; the longest prefix wins. */
    void handle(String prefix, Handler handler) {
        handlers.put(prefix, handler);
    }

    void start() {
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    open.add(socket);
                    pool.execute(() -> serve(socket));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    void stop() throws IOException {
        server.close();
        for (Socket s : open) s.close();
        pool.shutdownNow();
        try {
            // the port is free once the accepting thread has left accept()
            pool.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Answers the requests of one connection until the client closes it or asks to. */
    private void serve(Socket socket) {
        try (socket; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            socket.setSoTimeout(60_000);
            while (true) {
                String line = readLine(in);
                // A blank line before the request line closes the connection here, whereas
                // HTTP/1.1 tells servers to skip at least one empty line that comes before a
                // request line.
                if (line == null || line.isEmpty()) return;
                String[] parts = line.split(" ");
                if (parts.length != 3) {
                    write(out, text(400, "text/plain", "bad request line"), false);
                    return;
                }
                Map<String, String> headers = new HashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(Locale.US), h.substring(colon + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                }
                Request request = new Request(parts[0], parts[1], headers, body(in, headers));
                // Only HTTP/1.1 connections are kept open, so an HTTP/1.0 client that sends
                // Connection: keep-alive still gets Connection: close after one answer.
                boolean keepAlive = !"close".equalsIgnoreCase(headers.get("connection")) && parts[2].equals("HTTP/1.1");
                write(out, dispatch(request), keepAlive);
                if (!keepAlive) return;
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            open.remove(socket);
        }
    }

    private Response dispatch(Request request) {
        String best = null;
        for (String prefix : handlers.keySet()) {
            if (request.rawPath.startsWith(prefix) && (best == null || prefix.length() > best.length())) best = prefix;
        }
        if (best == null) return text(404, "text/plain", "no service at " + request.rawPath);
        try {
            return handlers.get(best).handle(request);
        } catch (Exception e) {
            return text(500, "text/plain", String.valueOf(e));
        }
    }

    private static void write(OutputStream out, Response response, boolean keepAlive) throws IOException {
        // Every status below 400 goes out with the reason phrase OK and every other with Error,
        // rather than the standard phrase for the code.
        String head = "HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\n"
                + "Content-Type: " + response.contentType + "\r\n"
                + "Content-Length: " + response.body.length + "\r\n"
                + (keepAlive ? "" : "Connection: close\r\n") + "\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(response.body);
        out.flush();
    }

    private static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = chunkSize(in); size > 0; size = chunkSize(in)) {
                body.write(in.readNBytes(size));
                readLine(in);
            }
            for (String trailer = readLine(in); trailer != null && !trailer.isEmpty(); trailer = readLine(in)) {
                // trailers are not used
            }
            return body.toByteArray();
        }
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
        return in.readNBytes(length);
    }

    private static int chunkSize(InputStream in) throws IOException {
        String line = readLine(in);
        return line == null ? 0 : Integer.parseInt(line.split(";")[0].trim(), 16);
    }

    /** A line up to CRLF (or LF) in ISO-8859-1, or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') return sb.toString();
            if (c != '\r') sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
