/*
 * Stand-in (stubs/): the content API server's store. It holds a few assets (articles, images, a
 * gallery, a video), fronts and breaking news from the JSON files in stubs/server/data/content and
 * works out each answer from the root field of a GraphQL request: an asset or list of assets by
 * id, a front by name and site code, breaking news, a search by template and parameters, ad
 * exclusions.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class ContentStore {

    /** Thrown when a request names something the store does not hold. */
    static final class NotFound extends Exception {
        private static final long serialVersionUID = 1L;

        NotFound(String message) {
            super(message);
        }
    }

    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final int DEFAULT_SEARCH_SIZE = 10;
    /** What a search returns when it names no types: stories, not the images and parts inside them. */
    static final Set<String> STORY_TYPES = Set.of("text", "livestory", "video", "gallery", "video-playlist");

    private final ObjectMapper mapper = StubServers.MAPPER;
    private final Map<String, ObjectNode> assets = new LinkedHashMap<>();
    private final Map<String, ObjectNode> fronts = new LinkedHashMap<>();
    private final ArrayNode breaking;
    private final Instant now = Instant.now();

    /**
     * Reads the store; "{base}" in the files becomes baseUrl (this server), so image links point
     * at it.
     */
    ContentStore(Path dir, String baseUrl) throws IOException {
        for (JsonNode asset : read(dir.resolve("assets.json"), baseUrl)) {
            ObjectNode a = (ObjectNode) asset;
            datesFromAge(a);
            if (!a.has("links")) a.putObject("links").putArray("assetIds");
            a.set("exclusion", exclusionOf(a));
            assets.put(a.path("id").asText(), a);
        }
        Iterator<Map.Entry<String, JsonNode>> it = read(dir.resolve("fronts.json"), baseUrl).fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> front = it.next();
            fronts.put(front.getKey().toLowerCase(Locale.US), withContents((ObjectNode) front.getValue()));
        }
        breaking = (ArrayNode) read(dir.resolve("breaking.json"), baseUrl);
        for (JsonNode item : breaking) datesFromAge((ObjectNode) item);
    }

    private JsonNode read(Path file, String baseUrl) throws IOException {
        return mapper.readTree(Files.readString(file, StandardCharsets.UTF_8).replace("{base}", baseUrl));
    }

    /** An "age" such as "90m", "5h" or "2d" sets the item's dates that long before the start. */
    private void datesFromAge(ObjectNode asset) {
        JsonNode age = asset.remove("age");
        if (age == null) return;
        String date = DATE.format(now.minus(duration(age.asText())));
        for (String key : List.of("publishDate", "dateModified", "initialPublishDate", "dateCreated")) {
            asset.put(key, date);
        }
    }

    /** Gives each module the "contents" form of its asset ids as well: [{asset: <ref>}]. */
    private ObjectNode withContents(ObjectNode front) {
        for (JsonNode module : front.path("layoutModules")) {
            ArrayNode contents = ((ObjectNode) module).putArray("contents");
            for (JsonNode id : module.path("assetIds")) {
                contents.addObject().putObject("asset").put("$ref", id.path("id").asText());
            }
        }
        return front;
    }

    /** Replaces a {"$ref": id} object by the stored asset, so answers can nest assets. */
    JsonNode deref(JsonNode node) {
        if (node.isObject() && node.size() == 1 && node.has("$ref")) {
            ObjectNode asset = assets.get(node.get("$ref").asText());
            return asset != null ? asset : mapper.nullNode();
        }
        return node;
    }

    ObjectNode get(String id) {
        return assets.get(id);
    }

    // region operations
    /** The value for one root field; the field's name and arguments choose the operation. */
    JsonNode resolve(GraphQl.Field field, String headerSiteCode) throws NotFound {
        String name = field.name.toLowerCase(Locale.US);
        Map<String, Object> args = field.args;
        String siteCode = firstString(args, headerSiteCode, "siteCode", "sitecode", "site_code", "site");
        if (name.contains("exclusion")) {
            return args.containsKey("ids") ? exclusions(strings(args.get("ids"))) : exclusion(string(args.get("id")));
        }
        if (args.containsKey("template") || name.contains("search")) {
            return search(firstString(args, null, "template", "name", "type"), searchParams(args), siteCode);
        }
        if (name.contains("breaking")) return breakingNews(siteCode);
        if (name.contains("front")) return front(firstString(args, null, "name", "frontName", "front", "id"), siteCode);
        if (args.containsKey("ids")) return assetList(strings(args.get("ids")));
        if (args.containsKey("id")) return asset(string(args.get("id")));
        throw new NotFound("Cannot query field \"" + field.name + "\" on type \"Query\".");
    }

    private ObjectNode asset(String id) throws NotFound {
        ObjectNode asset = assets.get(id);
        if (asset == null) throw new NotFound("Asset " + id + " not found");
        return asset;
    }

    /** Unknown ids are left out of a list, as a list answer has no place for them. */
    private ArrayNode assetList(List<String> ids) {
        ArrayNode list = mapper.createArrayNode();
        for (String id : ids) if (assets.containsKey(id)) list.add(assets.get(id));
        return list;
    }

    /** An asset's ad exclusion: the ad categories it holds (none for most). */
    private ObjectNode exclusionOf(ObjectNode asset) {
        ObjectNode exclusion = mapper.createObjectNode();
        exclusion.put("assetId", asset.path("id").asLong());
        exclusion.putObject("adTargeting").set("categoryvalue", asset.has("adCategories")
                ? asset.get("adCategories") : mapper.createArrayNode());
        return exclusion;
    }

    private JsonNode exclusion(String id) throws NotFound {
        return asset(id).get("exclusion");
    }

    private ArrayNode exclusions(List<String> ids) throws NotFound {
        ArrayNode list = mapper.createArrayNode();
        for (String id : ids) if (assets.containsKey(id)) list.add(exclusion(id));
        return list;
    }

    /**
     * A stored front of that name for the site (a front without siteCode serves every site); else
     * a section front built from the newest assets whose section is that name.
     */
    private ObjectNode front(String name, String siteCode) throws NotFound {
        if (name == null) throw new NotFound("front: name missing");
        String key = name.toLowerCase(Locale.US);
        ObjectNode stored = fronts.get(key);
        if (stored != null && (!stored.has("siteCode") || stored.get("siteCode").asText().equalsIgnoreCase(siteCode))) {
            return stored;
        }
        List<ObjectNode> inSection = newest(a -> key.equalsIgnoreCase(section(a))
                && siteMatches(a, siteCode == null ? List.of() : List.of(siteCode)));
        if (inSection.isEmpty()) throw new NotFound("Front " + name + " not found for site " + siteCode);
        ObjectNode front = mapper.createObjectNode();
        front.put("layoutName", "section");
        front.set("classificationV2", inSection.get(0).get("classificationV2")); // the section's own
        ObjectNode module = front.putArray("layoutModules").addObject();
        module.put("moduleName", "content-list"); // the module kind whose assets make a feed's contents
        module.put("moduleDisplayName", name);
        ArrayNode ids = module.putArray("assetIds");
        for (ObjectNode a : inSection) ids.addObject().put("id", a.get("id").asText());
        return withContents(front);
    }

    /** The breaking news items of the site (those without a siteCode go to every site). */
    private ObjectNode breakingNews(String siteCode) {
        ObjectNode feed = mapper.createObjectNode();
        ArrayNode items = feed.putArray("breakingNewsArticles");
        for (JsonNode item : breaking) {
            if (!item.has("siteCode") || item.get("siteCode").asText().equalsIgnoreCase(siteCode)) items.add(item);
        }
        return feed;
    }

    /**
     * Runs a search template over the store: the template picks the assets, the parameters filter
     * them (types, sites, protection states, excluded ids, age) and page them (size, cursor = the
     * offset of the next page).
     */
    private ObjectNode search(String template, JsonNode params, String siteCode) throws NotFound {
        if (template == null) throw new NotFound("search: template missing");
        Set<String> tagIds = set(params, "tag_ids");
        Set<String> ids = set(params, "ids");
        Set<String> sections = set(params, "sections");
        sections.addAll(set(params, "frontNames"));
        Predicate<ObjectNode> picked = switch (template) {
            case "asset_keyword_by_types" -> keywordMatch(params.path("query").asText(""));
            case "asset_by_tag_id" -> a -> !tagIds.isEmpty() && intersects(tags(a), tagIds);
            case "asset_more_like_this" -> moreLikeThis(ids);
            case "asset_by_ssts" -> a -> sections.isEmpty() || sections.contains(section(a));
            case "asset_recent_by_site", "asset_reverse_chron" -> a -> true;
            default -> throw new NotFound("Unknown search template " + template);
        };
        List<String> sites = new ArrayList<>(set(params, "site_codes"));
        if (params.has("site_code")) sites.add(params.get("site_code").asText());
        if (sites.isEmpty() && template.equals("asset_recent_by_site") && siteCode != null) sites.add(siteCode);
        Set<String> types = set(params, "types");
        if (types.isEmpty()) types.addAll(STORY_TYPES);
        Set<String> states = set(params, "contentProtectionState");
        states.addAll(set(params, "contentProtectionStates"));
        Set<String> excluded = set(params, "not_ids");
        excluded.addAll(set(params, "excludedAssetIds"));
        excluded.addAll(set(params, "excluded_assets"));
        if (template.equals("asset_more_like_this")) excluded.addAll(ids);
        Set<String> notSources = set(params, "not_content_source_codes");
        Instant since = since(params);

        List<ObjectNode> found = newest(picked
                .and(a -> types.contains(a.path("type").asText()))
                .and(a -> siteMatches(a, sites))
                .and(a -> states.isEmpty() || states.contains(a.path("contentProtectionState").asText("free")))
                .and(a -> !excluded.contains(a.path("id").asText()))
                .and(a -> !notSources.contains(a.path("contentSourceCode").asText()))
                .and(a -> ids.isEmpty() || template.equals("asset_more_like_this") || ids.contains(a.path("id").asText()))
                .and(a -> since == null || !published(a).isBefore(since)));

        int size = params.path("size").asInt(DEFAULT_SEARCH_SIZE);
        int from = Math.min(found.size(), params.path("cursor").asInt(0));
        int to = Math.min(found.size(), from + size);
        ObjectNode results = mapper.createObjectNode();
        ArrayNode list = results.putArray("assetIds");
        for (ObjectNode a : found.subList(from, to)) list.addObject().put("id", a.get("id").asText());
        if (to < found.size()) results.put("cursor", String.valueOf(to)); else results.putNull("cursor");
        return results;
    }
    // endregion

    // region search helpers
    /** Every word of the text (punctuation aside) must appear in the headline, title or description. */
    private static Predicate<ObjectNode> keywordMatch(String text) {
        List<String> words = new ArrayList<>(List.of(text.toLowerCase(Locale.US).split("[^\\p{L}\\p{N}]+")));
        words.removeIf(String::isEmpty);
        return a -> {
            if (words.isEmpty()) return false;
            String haystack = (a.path("headline").asText("") + " " + a.path("title").asText("") + " "
                    + a.path("description").asText("")).toLowerCase(Locale.US);
            for (String w : words) if (!haystack.contains(w)) return false;
            return true;
        };
    }

    /** Assets sharing a tag or the section with one of the given assets. */
    Predicate<ObjectNode> moreLikeThis(Set<String> ids) {
        Set<String> tagIds = new HashSet<>();
        Set<String> sections = new HashSet<>();
        for (String id : ids) {
            ObjectNode a = assets.get(id);
            if (a == null) continue;
            tagIds.addAll(tags(a));
            sections.add(section(a));
        }
        return a -> intersects(tags(a), tagIds) || sections.contains(section(a));
    }

    /** The asset's section, as its classification names it. */
    static String section(JsonNode asset) {
        return asset.path("classificationV2").path("section").asText();
    }

    static Set<String> tags(JsonNode asset) {
        Set<String> ids = new HashSet<>();
        for (JsonNode tag : asset.path("tags")) ids.add(tag.path("id").asText());
        return ids;
    }

    private static boolean intersects(Set<String> a, Set<String> b) {
        for (String s : a) if (b.contains(s)) return true;
        return false;
    }

    private static boolean siteMatches(JsonNode asset, List<String> sites) {
        return sites.isEmpty() || !asset.has("siteCode") || sites.stream()
                .anyMatch(s -> s.equalsIgnoreCase(asset.get("siteCode").asText()));
    }

    /** The oldest publish date a search accepts, from time_ago / no_older_than such as "7d" or "1M". */
    private static Instant since(JsonNode params) {
        for (String key : List.of("time_ago", "no_older_than", "noOlderThan")) {
            String v = params.path(key).asText("");
            if (v.matches("\\d+[mhdwMy]")) return Instant.now().minus(duration(v));
        }
        return null;
    }

    /** "30m", "5h", "2d", "1w", "1M" (month), "1y" as a duration. */
    private static Duration duration(String v) {
        long n = Long.parseLong(v.substring(0, v.length() - 1));
        return switch (v.charAt(v.length() - 1)) {
            case 'm' -> Duration.ofMinutes(n);
            case 'h' -> Duration.ofHours(n);
            case 'd' -> Duration.ofDays(n);
            case 'w' -> Duration.ofDays(7 * n);
            case 'M' -> Duration.ofDays(31 * n);
            default -> Duration.ofDays(366 * n);
        };
    }

    private static Instant published(JsonNode asset) {
        String date = asset.path("publishDate").asText("");
        return date.isEmpty() ? Instant.EPOCH : Instant.from(DATE.parse(date));
    }

    /** The assets that pass filter, newest first. */
    List<ObjectNode> newest(Predicate<ObjectNode> filter) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode a : assets.values()) if (filter.test(a)) list.add(a);
        list.sort(Comparator.comparing(ContentStore::published).reversed());
        return list;
    }

    /** The search parameters: the first argument whose string value is a JSON object. */
    private JsonNode searchParams(Map<String, Object> args) throws NotFound {
        for (Object v : args.values()) {
            if (v instanceof Map) return mapper.valueToTree(v);
            if (v instanceof String s && s.trim().startsWith("{")) {
                try {
                    return mapper.readTree(s);
                } catch (IOException e) {
                    throw new NotFound("search: unreadable parameters " + s);
                }
            }
        }
        return mapper.createObjectNode();
    }

    private static Set<String> set(JsonNode params, String key) {
        Set<String> values = new HashSet<>();
        JsonNode v = params.path(key);
        if (v.isArray()) for (JsonNode item : v) values.add(item.asText());
        else if (v.isValueNode()) values.add(v.asText());
        return values;
    }
    // endregion

    // region arguments
    private static String firstString(Map<String, Object> args, String fallback, String... keys) {
        for (String key : keys) {
            Object v = args.get(key);
            if (v instanceof List<?> list && !list.isEmpty()) v = list.get(0);
            if (v != null) return String.valueOf(v);
        }
        return fallback;
    }

    private static String string(Object value) throws NotFound {
        if (value == null) throw new NotFound("id missing");
        return String.valueOf(value);
    }

    private static List<String> strings(Object value) {
        List<String> list = new ArrayList<>();
        if (value instanceof List<?> l) for (Object o : l) list.add(String.valueOf(o));
        else if (value != null) for (String s : String.valueOf(value).split(",")) list.add(s.trim().replace("\"", ""));
        return list;
    }
    // endregion
}
