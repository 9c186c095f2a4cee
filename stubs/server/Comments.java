/*
 * Stand-in (stubs/): the reader comments page that the comments screen (CoralCommentingFragment)
 * shows in its web view, under /comments/:
 *   GET  ?storyUrl=&nightMode=&build=   the page of the story at storyUrl (matched by its path, as
 *                                       the app puts the site's own host in the URL): its headline,
 *                                       the comments so far and a form to add one
 *   POST storyUrl=&name=&text=          (a form) adds a comment and answers the page again
 * Comments are kept in memory while the server runs.
 */
package server;

import com.fasterxml.jackson.databind.node.ObjectNode;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Comments implements Http.Handler {

    private final ContentStore store;
    private final Map<String, List<String[]>> comments = new ConcurrentHashMap<>();

    Comments(ContentStore store) {
        this.store = store;
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        Map<String, String> params = request.params();
        if (request.method.equals("POST")) {
            params.putAll(new Http.Request("POST", "/?" + request.bodyText().replace('+', ' '), Map.of(), new byte[0]).params());
        }
        String path = pathOf(params.get("storyUrl"));
        List<ObjectNode> found = store.newest(a -> path != null && path.equals(pathOf(a.path("url").asText(null))));
        if (found.isEmpty()) return Http.text(404, "text/html", "<html><body><p>No such story.</p></body></html>");
        List<String[]> list = comments.computeIfAbsent(path, p -> Collections.synchronizedList(new ArrayList<>()));
        String name = params.getOrDefault("name", "").trim();
        String text = params.getOrDefault("text", "").trim();
        if (request.method.equals("POST") && !text.isEmpty()) list.add(new String[] {name.isEmpty() ? "Reader" : name, text});
        boolean night = Boolean.parseBoolean(params.get("nightMode"));
        StringBuilder page = new StringBuilder("<html><head><title>Comments</title></head><body style=\"")
                .append(night ? "background:#121212;color:#eeeeee" : "background:#ffffff;color:#121212").append("\">")
                .append("<h1 class=\"story-title\">").append(escape(found.get(0).path("headline").asText())).append("</h1>")
                .append("<p>").append(list.size()).append(list.size() == 1 ? " comment" : " comments").append("</p><ul>");
        synchronized (list) {
            for (String[] c : list) page.append("<li><b>").append(escape(c[0])).append("</b>: ").append(escape(c[1])).append("</li>");
        }
        page.append("</ul><form method=\"post\"><input type=\"hidden\" name=\"storyUrl\" value=\"")
                .append(escape(params.get("storyUrl"))).append("\"><input name=\"name\" placeholder=\"Name\">")
                .append("<textarea name=\"text\"></textarea><button type=\"submit\">Post</button></form></body></html>");
        return Http.text(200, "text/html", page.toString());
    }

    private static String pathOf(String url) {
        try {
            return url == null ? null : URI.create(url).getPath();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
