/*
 * Stand-in (stubs/): the servers the app talks to, on this machine only. One small HTTP server (Http) on
 * localhost (port 8089 unless told otherwise) serves
 *   /config/...   the config files the app loads at start (ConfigFiles)
 *   /graphql      the content API, GraphQL over GET (ContentApi over ContentStore)
 * and the smaller services of the jobs (see start()). The app's settings (string resources and
 * the bundled config) point at it. Start for a manual run:
 *   java -cp <classes + jackson> server.StubServers [port] [project dir]
 * Tests start it in-process with StubServers.start(port) and end it with stop().
 */
package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StubServers {

    public static final int DEFAULT_PORT = 8089;

    static final ObjectMapper MAPPER = new ObjectMapper();

    private static Http server;

    private StubServers() {}

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path project = Paths.get(args.length > 1 ? args[1] : ".");
        start(port, project);
        System.out.println("Stand-in servers on http://localhost:" + server.port() + "/");
        Thread.currentThread().join(); // serve until the process is ended
    }

    /** Starts the servers on localhost:port (0 picks a free port), data read from the working directory. */
    public static synchronized int start(int port) throws Exception {
        return start(port, Paths.get("."));
    }

    /** Starts the servers with the data of the project at dir; returns the port. */
    public static synchronized int start(int port, Path dir) throws Exception {
        if (server != null) return server.port();
        Http s = new Http(port);
        String base = "http://localhost:" + s.port();
        Path data = dir.resolve("stubs/server/data");
        ContentStore store = new ContentStore(data.resolve("content"), base);
        s.handle("/config/", new ConfigFiles(dir.resolve("src/main/res/raw")));
        s.handle("/graphql", new ContentApi(store));
        s.handle("/img/", new Images());
        s.handle("/weather/", new Weather(data.resolve("weather"), base));
        s.handle("/recai", new Recommendations(store));
        s.handle("/parsely/v2/", new Popular(store));
        s.handle("/taboola/", new Taboola(store));
        s.handle("/newsletters/", new Newsletters(data.resolve("newsletters")));
        s.handle("/scores/", new Scores(data.resolve("scores"), base));
        s.handle("/audio/", new Audio(store, base));
        s.handle("/media/", new Media(store));
        s.handle("/comments/", new Comments(store));
        s.handle("/pages/", new Pages(data.resolve("pages")));
        SignIn signIn = new SignIn(data.resolve("signin"), dir.resolve("stubs/com/android/billingclient/api/products.json"));
        s.handle("/login/", signIn);
        s.handle("/", signIn); // the user service is a host's root: /{uaid}/user/...
        s.start();
        server = s;
        return s.port();
    }

    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
