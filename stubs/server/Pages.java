/*
 * Stand-in (stubs/): the site's pages (the FAQ the settings open, the eNewspaper, the Sudoku, the account site's newsletters
 * page). GET /pages/<name> answers the HTML file of that name in stubs/server/data/pages (a folder's index.html for a
 * folder); any other name is a 404.
 */
package server;

import java.nio.file.Files;
import java.nio.file.Path;

final class Pages implements Http.Handler {

    private final Path dir;

    Pages(Path dir) {
        this.dir = dir.toAbsolutePath().normalize();
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        String name = request.path().substring("/pages/".length());
        Path page = dir.resolve(name).normalize();
        if (Files.isDirectory(page)) page = page.resolve("index.html");
        if (!page.startsWith(dir) || !Files.isRegularFile(page)) return Http.text(404, "text/plain", "no page " + name);
        return Http.text(200, "text/html", Files.readString(page));
    }
}
