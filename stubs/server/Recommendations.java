/*
 * Stand-in (stubs/): the recommendation service (RecAI) over the content store's stories.
 *   GET  .../x1TGTCFgd3ZA/<site>/<contentId>/<visitor>/<cps>/          up next: {assetID, attributionToken}
 *   GET  .../x1TGTCGh3T21/<site>/<visitor>/<cps>/<pageSize>/          for you: {assetIDs, attributionToken}
 *   POST .../recommendationAI/v1/   a page view ({visitorId, productDetails: [{id ...}]}): {attributionToken}
 * cps 1 leaves premium stories out, 2 keeps only them. Stories a visitor has viewed are not
 * offered again, and stories sharing tags with what they viewed come first.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class Recommendations implements Http.Handler {

    private static final String UP_NEXT = "x1TGTCFgd3ZA";
    private static final String FOR_YOU = "x1TGTCGh3T21";

    private final ContentStore store;
    /** The stories each visitor has viewed, in order. */
    private final Map<String, Set<String>> viewed = new ConcurrentHashMap<>();

    Recommendations(ContentStore store) {
        this.store = store;
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        // Empty segments stay in place: a visitor without an id is asked for as an empty segment.
        List<String> parts = new ArrayList<>(Arrays.asList(request.path().split("/", -1)));
        if (request.method.equals("POST") && parts.contains("recommendationAI")) {
            JsonNode event = StubServers.MAPPER.readTree(request.body);
            String visitor = event.path("visitorId").asText("");
            for (JsonNode product : event.path("productDetails")) {
                for (String id : product.findValuesAsText("id")) viewedBy(visitor).add(id);
            }
            return Http.json(200, Map.of("attributionToken", token(visitor)));
        }
        int at = Math.max(parts.indexOf(UP_NEXT), parts.indexOf(FOR_YOU));
        if (at < 0 || parts.size() < at + 5) return Http.json(404, Map.of("error", "unknown recommendation path"));
        List<String> args = parts.subList(at + 1, parts.size());
        if (parts.get(at).equals(UP_NEXT)) {
            String contentId = args.get(1);
            String visitor = args.get(2);
            List<ObjectNode> next = ranked(visitor, premiumFilter(args.get(3)).and(a -> !a.get("id").asText().equals(contentId)),
                    store.moreLikeThis(Set.of(contentId)));
            return Http.json(200, Map.of("assetID", next.isEmpty() ? "" : next.get(0).get("id").asText(),
                    "attributionToken", token(visitor)));
        }
        String visitor = args.get(1);
        int pageSize = Integer.parseInt(args.get(3));
        List<String> ids = new ArrayList<>();
        for (ObjectNode a : ranked(visitor, premiumFilter(args.get(2)), likedBy(visitor))) {
            if (ids.size() < pageSize) ids.add(a.get("id").asText());
        }
        return Http.json(200, Map.of("assetIDs", ids, "attributionToken", token(visitor)));
    }

    /** Unviewed stories passing filter, those matching preferred first, newest first within each. */
    private List<ObjectNode> ranked(String visitor, Predicate<ObjectNode> filter, Predicate<ObjectNode> preferred) {
        Set<String> seen = viewedBy(visitor);
        List<ObjectNode> stories = store.newest(filter
                .and(a -> ContentStore.STORY_TYPES.contains(a.path("type").asText()))
                .and(a -> !seen.contains(a.get("id").asText())));
        stories.sort(Comparator.comparing(a -> !preferred.test(a))); // stable: keeps newest first
        return stories;
    }

    /** Stories sharing a tag or section with what the visitor viewed. */
    private Predicate<ObjectNode> likedBy(String visitor) {
        Set<String> seen = viewedBy(visitor);
        return seen.isEmpty() ? a -> false : store.moreLikeThis(seen);
    }

    private static Predicate<ObjectNode> premiumFilter(String cps) {
        return a -> {
            boolean free = a.path("contentProtectionState").asText("free").equals("free");
            return cps.equals("2") ? !free : free;
        };
    }

    private Set<String> viewedBy(String visitor) {
        return viewed.computeIfAbsent(visitor, v -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** A token naming the visitor and how much of their history the answer used. */
    private String token(String visitor) {
        return Integer.toHexString(visitor.hashCode()) + "-" + viewedBy(visitor).size();
    }
}
