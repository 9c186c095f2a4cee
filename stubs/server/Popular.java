/*
 * Stand-in (stubs/): the analytics service behind "most popular" and "related" lists, answering
 * under /parsely/v2/ as the app's ParseLyApi asks (each needing apikey=):
 *   GET top/posts?section=         the stories with the most page views (of one section)
 *   GET related?url= | ?uuid=      stories related to the story at url (or to those uuid viewed)
 *   GET profile?uuid=&url=         records a page view of url by uuid
 * Items are {author, title, url, metadata: "{\"id\":..., \"type\":\"story\"}"} in {"data": [...]}.
 * Page views start from each story's "pageViews" in the content store and grow with profile calls.
 */
package server;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class Popular implements Http.Handler {

    private static final int PAGE = 10;

    private final ContentStore store;
    private final Map<String, Integer> extraViews = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> viewed = new ConcurrentHashMap<>();

    Popular(ContentStore store) {
        this.store = store;
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        Map<String, String> params = request.params();
        if (params.getOrDefault("apikey", "").isBlank()) return Http.json(403, Map.of("success", false, "message", "apikey missing"));
        String path = request.path().substring("/parsely/v2/".length());
        switch (path) {
            case "top/posts": {
                String section = params.get("section");
                List<ObjectNode> top = store.newest(a -> a.get("type").asText().equals("text")
                        && (section == null || section.equalsIgnoreCase(ContentStore.section(a))));
                top.sort(Comparator.comparingInt(this::views).reversed());
                return Http.json(200, items(top));
            }
            case "related": {
                Set<String> ids = new LinkedHashSet<>();
                ObjectNode story = byUrl(params.get("url"));
                if (story != null) ids.add(story.get("id").asText());
                if (params.containsKey("uuid")) ids.addAll(viewedBy(params.get("uuid")));
                Predicate<ObjectNode> related = ids.isEmpty() ? a -> false : store.moreLikeThis(ids);
                return Http.json(200, items(store.newest(related
                        .and(a -> a.get("type").asText().equals("text") && !ids.contains(a.get("id").asText())))));
            }
            case "profile": {
                ObjectNode story = byUrl(params.get("url"));
                if (story == null) return Http.json(404, Map.of("success", false, "message", "unknown url"));
                extraViews.merge(story.get("id").asText(), 1, Integer::sum);
                viewedBy(params.getOrDefault("uuid", "")).add(story.get("id").asText());
                return Http.json(200, Map.of("success", true));
            }
            default:
                return Http.json(404, Map.of("success", false, "message", "unknown path " + path));
        }
    }

    private int views(ObjectNode story) {
        return story.path("pageViews").asInt() + extraViews.getOrDefault(story.get("id").asText(), 0);
    }

    private ObjectNode byUrl(String url) {
        if (url == null) return null;
        List<ObjectNode> found = store.newest(a -> url.equals(a.path("url").asText()) || url.equals(a.path("canonicalUrl").asText()));
        return found.isEmpty() ? null : found.get(0);
    }

    private Set<String> viewedBy(String uuid) {
        return viewed.computeIfAbsent(uuid, u -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private static ObjectNode items(List<ObjectNode> stories) {
        ObjectNode answer = StubServers.MAPPER.createObjectNode();
        ArrayNode data = answer.putArray("data");
        for (ObjectNode a : stories.subList(0, Math.min(PAGE, stories.size()))) {
            ObjectNode metadata = StubServers.MAPPER.createObjectNode().put("id", a.get("id").asText()).put("type", "story");
            data.addObject().put("author", a.path("author").asText(null)).put("title", a.path("headline").asText())
                    .put("url", a.path("url").asText()).put("metadata", metadata.toString());
        }
        return answer;
    }
}
