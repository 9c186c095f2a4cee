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
import com.sun.net.httpserver.HttpExchange;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class ContentApi implements StubServers.Body {

    private final ContentStore store;

    ContentApi(ContentStore store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws Exception {
        String apiKey = exchange.getRequestHeaders().getFirst("x-api-key");
        if (apiKey == null || apiKey.isBlank()) {
            StubServers.send(exchange, 403, "application/json", "{\"message\":\"Forbidden: x-api-key missing\"}");
            return;
        }
        String query = query(exchange);
        ObjectNode answer = StubServers.MAPPER.createObjectNode();
        ObjectNode data = answer.putObject("data");
        ArrayNode errors = StubServers.MAPPER.createArrayNode();
        if (query == null) {
            errors.addObject().put("message", "query missing");
        } else {
            try {
                GraphQl document = GraphQl.parse(query);
                String siteCode = exchange.getRequestHeaders().getFirst("x-sitecode");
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
        StubServers.sendJson(exchange, 200, answer);
    }

    /** The GraphQL text: the query= parameter of a GET (taken to the end, as the text may hold &), or a POST body. */
    private static String query(HttpExchange exchange) throws Exception {
        if (exchange.getRequestMethod().equals("POST")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            return body.trim().startsWith("{") ? StubServers.MAPPER.readTree(body).path("query").asText(null) : body;
        }
        String raw = exchange.getRequestURI().getRawQuery();
        int at = raw == null ? -1 : raw.indexOf("query=");
        if (at < 0) return null;
        return URLDecoder.decode(raw.substring(at + "query=".length()), StandardCharsets.UTF_8);
    }
}
