/*
 * Stand-in (stubs/): the newsletter service, under /newsletters/ (each call needing api_key=):
 *   GET  lists?businessUnitCode=     the newsletters of a business unit, from
 *                                    stubs/server/data/newsletters/lists.json:
 *                                    {"response": {"lists": [...], "categories": [{name, lists}]}}
 *   POST signup                      a subscription request ({email, bu, pubList: {code, subscribe}});
 *                                    answers {status, message} and the email's subscriptions
 * Subscriptions are kept in memory while the server runs.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

final class Newsletters implements Http.Handler {

    private final ArrayNode lists;
    private final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();

    Newsletters(Path dir) throws Exception {
        lists = (ArrayNode) StubServers.MAPPER.readTree(dir.resolve("lists.json").toFile());
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        Map<String, String> params = request.params();
        if (params.getOrDefault("api_key", "").isBlank()) return Http.json(403, Map.of("error", "api_key missing"));
        String path = request.path().substring("/newsletters/".length());
        if (path.equals("lists") && request.method.equals("GET")) return Http.json(200, lists(params.get("businessUnitCode")));
        if (path.equals("signup") && request.method.equals("POST")) return signUp(StubServers.MAPPER.readTree(request.body));
        return Http.json(404, Map.of("error", "unknown path " + path));
    }

    private ObjectNode lists(String businessUnit) {
        ObjectNode answer = StubServers.MAPPER.createObjectNode();
        ObjectNode response = answer.putObject("response");
        ArrayNode found = response.putArray("lists");
        Map<String, ArrayNode> categories = new LinkedHashMap<>();
        for (JsonNode list : lists) {
            if (businessUnit != null && !businessUnit.equalsIgnoreCase(list.path("businessUnitCode").asText())) continue;
            found.add(list);
            categories.computeIfAbsent(list.path("category").asText(), c -> StubServers.MAPPER.createArrayNode())
                    .add(list.get("listCode").asText());
        }
        ArrayNode categoryList = response.putArray("categories");
        categories.forEach((name, codes) -> categoryList.addObject().put("name", name).set("lists", codes));
        return answer;
    }

    /** Reads the email and each list code (with its flag, true when absent) from the request. */
    private Http.Response signUp(JsonNode request) throws Exception {
        String email = null;
        for (String key : new String[] {"email", "emailAddress", "emailaddress"}) {
            if (email == null && request.findValue(key) != null) email = request.findValue(key).asText();
        }
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Http.json(400, Map.of("error", "a valid email is needed"));
        }
        Set<String> mine = subscriptions.computeIfAbsent(email.toLowerCase(Locale.US), e -> new TreeSet<>());
        int changes = 0;
        List<JsonNode> requested = request.findParents("code");
        requested.addAll(request.findParents("listCode"));
        for (JsonNode publication : requested) {
            String code = publication.has("code") ? publication.get("code").asText() : publication.get("listCode").asText();
            boolean known = false;
            for (JsonNode list : lists) known |= list.get("listCode").asText().equals(code);
            if (!known) return Http.json(400, Map.of("error", "unknown list " + code));
            boolean subscribe = true;
            Iterator<JsonNode> values = publication.elements();
            while (values.hasNext()) {
                JsonNode v = values.next();
                if (v.isBoolean()) subscribe = v.asBoolean();
            }
            synchronized (mine) {
                changes += (subscribe ? mine.add(code) : mine.remove(code)) ? 1 : 0;
            }
        }
        ObjectNode answer = StubServers.MAPPER.createObjectNode();
        answer.put("email", email);
        answer.put("status", changes > 0 ? "updated" : "unchanged");
        answer.put("message", email + " is subscribed to " + mine.size() + " newsletter(s)");
        ArrayNode publications = answer.putArray("publications");
        synchronized (mine) {
            for (String code : mine) publications.addObject().put("listCode", code).put("subscribed", true);
        }
        return Http.json(200, answer);
    }
}
