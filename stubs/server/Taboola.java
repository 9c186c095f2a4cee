/*
 * Stand-in (stubs/): Taboola's recommendation API (the video end slate's "up next" and related videos),
 * under /taboola/1.2/json/<publisher>/ as the app's UrlProducer asks (each needing app.apikey=):
 *   GET recommendations.get?source.id=&placement.rec-count=&user.session=     the content store's other
 *       videos, those sharing a tag or the section with source.id first, newest first:
 *       {id, session, list: [{id, name, url, duration, thumbnail: [{url}]}]}; session "init" starts a new one
 *   GET recommendations.notify-visible?response.id=&response.session=       a shown answer
 *   GET recommendations.notify-click?response.id=&item.id=&response.session= a click on an item (its asset id)
 * A report naming an answer this server did not give is refused (404).
 */
package server;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class Taboola implements Http.Handler {

    private final ContentStore store;
    /** The answers given: response id to its session. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    Taboola(ContentStore store) {
        this.store = store;
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        Map<String, String> params = request.params();
        if (params.getOrDefault("app.apikey", "").isBlank()) return Http.json(403, Map.of("error", "app.apikey missing"));
        String path = request.path();
        String call = path.substring(path.lastIndexOf("recommendations.") + "recommendations.".length());
        switch (call) {
            case "get": {
                String source = params.getOrDefault("source.id", "");
                String session = params.getOrDefault("user.session", "init");
                if (session.equals("init")) session = UUID.randomUUID().toString();
                String id = UUID.randomUUID().toString();
                answers.put(id, session);
                Predicate<ObjectNode> like = store.moreLikeThis(Set.of(source));
                List<ObjectNode> videos = store.newest(a -> a.path("type").asText().equals("video") && !a.get("id").asText().equals(source));
                videos.sort(Comparator.comparing(a -> !like.test(a))); // stable: keeps newest first
                int count = Integer.parseInt(params.getOrDefault("placement.rec-count", "5"));
                ObjectNode answer = StubServers.MAPPER.createObjectNode().put("id", id).put("session", session);
                ArrayNode list = answer.putArray("list");
                for (ObjectNode v : videos.subList(0, Math.min(count, videos.size()))) {
                    ObjectNode item = list.addObject().put("id", "~~V1~~" + id + "~~" + v.get("id").asText()).put("type", "video")
                            .put("name", v.path("headline").asText()).put("url", v.path("url").asText())
                            .put("duration", v.path("duration").asText());
                    item.putArray("thumbnail").addObject().put("url", v.path("thumbnail").asText());
                }
                return Http.json(200, answer);
            }
            case "notify-visible":
            case "notify-click": {
                String session = answers.get(params.getOrDefault("response.id", ""));
                if (session == null) return Http.json(404, Map.of("error", "unknown response.id"));
                if (call.equals("notify-click") && store.get(params.getOrDefault("item.id", "")) == null) {
                    return Http.json(404, Map.of("error", "unknown item.id"));
                }
                return Http.json(200, Map.of("session", session));
            }
            default:
                return Http.json(404, Map.of("error", "unknown call " + call));
        }
    }
}
