/*
 * Stand-in (stubs/): the content API endpoint. The app sends GET <url>query=<GraphQL> with the
 * headers x-api-key and x-sitecode (a POST with the query as body works too); the answer is
 * {"data": {<alias>: ...}, "errors": [...]}, each root field answered by the ContentStore and
 * shaped to its selection.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class ContentApi implements Http.Handler {

    private final ContentStore store;

    ContentApi(ContentStore store) {
        this.store = store;
    }

    @Override
    public Http.Response handle(Http.Request request) throws Exception {
        String apiKey = request.header("x-api-key");
        if (apiKey == null || apiKey.isBlank()) return Http.text(403, "application/json", "{\"message\":\"Forbidden: x-api-key missing\"}");
        String query = query(request);
        ObjectNode answer = StubServers.MAPPER.createObjectNode();
        ObjectNode data = answer.putObject("data");
        ArrayNode errors = StubServers.MAPPER.createArrayNode();
        if (query == null) {
            errors.addObject().put("message", "query missing");
        } else {
            try {
                GraphQl document = GraphQl.parse(query);
                String siteCode = request.header("x-sitecode");
                for (GraphQl.Field field : document.rootFields) {
                    try {
                        JsonNode value = store.resolve(field, siteCode);
                        data.set(field.key(), document.shape(value, field.selection, store::deref));
                    } catch (ContentStore.NotFound e) {
                        data.putNull(field.key());
                        errors.addObject().put("message", e.getMessage()).putArray("path").add(field.key());
                    }
                }
            } catch (IllegalArgumentException e) {
                answer.putNull("data");
                errors.addObject().put("message", e.getMessage());
            }
        }
        if (errors.size() > 0) answer.set("errors", errors);
        return Http.json(200, answer);
    }

    /**
     * The GraphQL text: the query= parameter of a GET (taken to the end, as the text may hold &),
     * or a POST body, either the text itself or JSON {"query": text}.
     */
    private static String query(Http.Request request) throws Exception {
        if (request.method.equals("POST")) {
            String type = String.valueOf(request.header("content-type"));
            return type.contains("json") ? StubServers.MAPPER.readTree(request.body).path("query").asText(null) : request.bodyText();
        }
        int at = request.rawQuery == null ? -1 : request.rawQuery.indexOf("query=");
        return at < 0 ? null : Http.decode(request.rawQuery.substring(at + "query=".length()));
    }
}
