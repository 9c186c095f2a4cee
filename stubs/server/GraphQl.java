/*
 * Stand-in (stubs/): the small GraphQL reader of the content API stand-in. It parses a query
 * document (fields, aliases, arguments, named and inline fragments) and shapes a JSON value to the
 * selection asked for, so an answer holds exactly the fields the app's query names.
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

final class GraphQl {

    /** One field of a selection; selection is null for a leaf. */
    static final class Field {
        String alias;
        String name;
        final Map<String, Object> args = new LinkedHashMap<>();
        List<Object> selection;

        String key() {
            return alias != null ? alias : name;
        }
    }

    /** A "...Name" spread of a named fragment. */
    private static final class Spread {
        final String fragment;

        Spread(String fragment) {
            this.fragment = fragment;
        }
    }

    /** The root fields of the (first) operation. */
    final List<Field> rootFields;
    private final Map<String, List<Object>> fragments = new HashMap<>();
    private final String text;
    private int pos;

    private GraphQl(String text) {
        this.text = text;
        List<Object> root = null;
        skipIgnored();
        while (pos < text.length()) {
            if (peek() == '{') {
                List<Object> selection = selectionSet();
                // When a document holds several operations, the first one is always run. The
                // GraphQL specification instead requires an operation name to pick one and rejects
                // the request without it.
                root = root == null ? selection : root;
            } else {
                String keyword = name();
                if (keyword.equals("fragment")) {
                    String fragmentName = name();
                    expectName("on");
                    name();
                    skipDirectives();
                    fragments.put(fragmentName, selectionSet());
                } else { // query / mutation / subscription [Name] [(vars)] [@dir] { ... }
                    if (Character.isLetter(peek()) || peek() == '_') name();
                    if (peek() == '(') skipGroup('(', ')');
                    skipDirectives();
                    List<Object> selection = selectionSet();
                    root = root == null ? selection : root;
                }
            }
            skipIgnored();
        }
        if (root == null) throw error("no operation in the document");
        rootFields = fields(root); // fragments may follow the operation, so this comes last
    }

    static GraphQl parse(String text) {
        return new GraphQl(text);
    }

    /** The fields of a selection with fragments spread out and same keys merged. */
    List<Field> fields(List<Object> selection) {
        Map<String, Field> merged = new LinkedHashMap<>();
        collect(selection, merged);
        return new ArrayList<>(merged.values());
    }

    private void collect(List<Object> selection, Map<String, Field> merged) {
        for (Object item : selection) {
            if (item instanceof Field f) {
                Field known = merged.get(f.key());
                if (known == null) {
                    Field copy = new Field();
                    copy.alias = f.alias;
                    copy.name = f.name;
                    copy.args.putAll(f.args);
                    copy.selection = f.selection == null ? null : new ArrayList<>(f.selection);
                    merged.put(f.key(), copy);
                } else if (f.selection != null) {
                    // Fields that share a response key are merged even when their names or
                    // arguments differ, and the first field's name and arguments are kept. GraphQL
                    // validation rejects such a document.
                    if (known.selection == null) known.selection = new ArrayList<>();
                    known.selection.addAll(f.selection);
                }
            } else if (item instanceof Spread s) {
                List<Object> fragment = fragments.get(s.fragment);
                if (fragment == null) throw error("unknown fragment " + s.fragment);
                collect(fragment, merged);
            } else {
                // An inline fragment: its type condition is not checked, fields missing on the
                // value are simply left out of the answer.
                @SuppressWarnings("unchecked") List<Object> inline = (List<Object>) item;
                collect(inline, merged);
            }
        }
    }

    /**
     * Shapes value to the selection: objects keep only the selected keys (renamed by alias), lists
     * are shaped item by item, and deref replaces a reference object by the object it names.
     */
    JsonNode shape(JsonNode value, List<Object> selection, UnaryOperator<JsonNode> deref) {
        if (value == null || value.isNull()) return JsonNodeFactory.instance.nullNode();
        if (value.isArray()) {
            ArrayNode out = JsonNodeFactory.instance.arrayNode();
            for (JsonNode item : value) out.add(shape(item, selection, deref));
            return out;
        }
        JsonNode resolved = deref.apply(value);
        if (selection == null || !resolved.isObject()) return resolved;
        ObjectNode out = JsonNodeFactory.instance.objectNode();
        for (Field f : fields(selection)) {
            if (f.name.equals("__typename")) {
                // __typename answers with the value's own "type" field (such as "text") rather
                // than the GraphQL object type name a real server gives, and it is null when that
                // field is absent.
                out.set(f.key(), resolved.get("type"));
            } else if (resolved.has(f.name)) {
                out.set(f.key(), shape(resolved.get(f.name), f.selection, deref));
            }
        }
        return out;
    }

    // region parsing
    private List<Object> selectionSet() {
        expect('{');
        List<Object> items = new ArrayList<>();
        while (peek() != '}') {
            if (text.startsWith("...", pos)) {
                pos += 3;
                skipIgnored();
                if (text.startsWith("on", pos) && !Character.isLetterOrDigit(charAt(pos + 2))) {
                    name();
                    name();
                    skipDirectives();
                    items.add(selectionSet());
                } else if (peek() == '{' || peek() == '@') {
                    skipDirectives();
                    items.add(selectionSet());
                } else {
                    items.add(new Spread(name()));
                    skipDirectives();
                }
            } else {
                items.add(field());
            }
        }
        expect('}');
        return items;
    }

    private Field field() {
        Field f = new Field();
        f.name = name();
        if (peek() == ':') {
            expect(':');
            f.alias = f.name;
            f.name = name();
        }
        if (peek() == '(') {
            expect('(');
            while (peek() != ')') {
                String arg = name();
                expect(':');
                f.args.put(arg, value());
            }
            expect(')');
        }
        // Directives are read and dropped, so @skip and @include never remove a field the way a
        // GraphQL server would.
        skipDirectives();
        if (peek() == '{') f.selection = selectionSet();
        return f;
    }

    private Object value() {
        char c = peek();
        if (c == '"') return string();
        if (c == '[') {
            expect('[');
            List<Object> list = new ArrayList<>();
            while (peek() != ']') list.add(value());
            expect(']');
            return list;
        }
        if (c == '{') {
            expect('{');
            Map<String, Object> map = new LinkedHashMap<>();
            while (peek() != '}') {
                String key = name();
                expect(':');
                map.put(key, value());
            }
            expect('}');
            return map;
        }
        if (c == '$') {
            pos++;
            name();
            return null; // variables are not sent with GET requests
        }
        if (c == '-' || Character.isDigit(c)) {
            int start = pos;
            while (pos < text.length() && "+-.eE0123456789".indexOf(text.charAt(pos)) >= 0) pos++;
            String number = text.substring(start, pos);
            skipIgnored();
            return number.matches("-?\\d+") ? (Object) Long.parseLong(number) : (Object) Double.parseDouble(number);
        }
        String word = name();
        return switch (word) {
            case "true" -> Boolean.TRUE;
            case "false" -> Boolean.FALSE;
            case "null" -> null;
            default -> word; // an enum value
        };
    }

    private String string() {
        StringBuilder sb = new StringBuilder();
        if (text.startsWith("\"\"\"", pos)) {
            int end = text.indexOf("\"\"\"", pos + 3);
            if (end < 0) throw error("unterminated block string");
            // A block string is kept verbatim, unlike GraphQL block string rules: common
            // indentation and blank first and last lines stay, and an escaped triple quote ends
            // the string early.
            sb.append(text, pos + 3, end);
            pos = end + 3;
        } else {
            pos++;
            while (true) {
                if (pos >= text.length()) throw error("unterminated string");
                char c = text.charAt(pos++);
                if (c == '"') break;
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n' -> sb.append('\n');
                    case 't' -> sb.append('\t');
                    case 'r' -> sb.append('\r');
                    case 'b' -> sb.append('\b');
                    case 'f' -> sb.append('\f');
                    case 'u' -> {
                        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                    }
                    default -> sb.append(e);
                }
            }
        }
        skipIgnored();
        return sb.toString();
    }

    private void skipDirectives() {
        while (peek() == '@') {
            pos++;
            name();
            if (peek() == '(') skipGroup('(', ')');
        }
    }

    private void skipGroup(char open, char close) {
        int depth = 0;
        do {
            char c = charAt(pos);
            if (c == '"') {
                string();
                continue;
            }
            if (c == open) depth++;
            if (c == close) depth--;
            if (c == 0) throw error("unbalanced " + open);
            pos++;
        } while (depth > 0);
        skipIgnored();
    }

    private String name() {
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) pos++;
        if (start == pos) throw error("name expected");
        String name = text.substring(start, pos);
        skipIgnored();
        return name;
    }

    private void expectName(String expected) {
        if (!name().equals(expected)) throw error("'" + expected + "' expected");
    }

    private void expect(char c) {
        if (peek() != c) throw error("'" + c + "' expected");
        pos++;
        skipIgnored();
    }

    private char peek() {
        return charAt(pos);
    }

    private char charAt(int i) {
        return i < text.length() ? text.charAt(i) : 0;
    }

    /** Skips white space, commas and # comments (which run to the end of a line). */
    private void skipIgnored() {
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '#') {
                while (pos < text.length() && text.charAt(pos) != '\n') pos++;
            } else if (Character.isWhitespace(c) || c == ',' || c == '\uFEFF') {
                pos++;
            } else {
                break;
            }
        }
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException("Syntax error at " + pos + ": " + message);
    }
    // endregion
}
