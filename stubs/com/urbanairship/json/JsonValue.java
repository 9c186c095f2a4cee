// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): one JSON value (null,
// string, boolean, number, list or map), parsed from and written as JSON text.
package com.urbanairship.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonValue implements JsonSerializable {
    public static final JsonValue NULL = new JsonValue(null);

    /** null, String, Boolean, Number, List of JsonValue or Map of String to JsonValue. */
    private final Object value;

    private JsonValue(Object value) {
        this.value = value;
    }

    public static JsonValue parseString(String json) {
        if (json == null || json.isEmpty()) return NULL;
        try {
            return fromOrgJson(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            throw new JsonException("Unable to parse string: " + json, e);
        }
    }

    /** Wraps strings, booleans, numbers, JSON values and serializables, collections, arrays and maps. */
    public static JsonValue wrap(Object object) {
        if (object == null) return NULL;
        if (object instanceof JsonValue) return (JsonValue) object;
        if (object instanceof JsonSerializable) return ((JsonSerializable) object).toJsonValue();
        if (object instanceof String || object instanceof Boolean) return new JsonValue(object);
        if (object instanceof Number) {
            double d = ((Number) object).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) throw new JsonException("Invalid number: " + object);
            return new JsonValue(object);
        }
        if (object instanceof Character) return new JsonValue(object.toString());
        if (object instanceof Collection) {
            List<JsonValue> list = new ArrayList<>();
            for (Object item : (Collection<?>) object) list.add(wrap(item));
            return new JsonValue(Collections.unmodifiableList(list));
        }
        // Only object arrays are wrapped in this stub, so a primitive array such as int[] reaches
        // the throw below, whereas the SDK wraps any array as a JSON list.
        if (object instanceof Object[]) {
            List<JsonValue> list = new ArrayList<>();
            for (Object item : (Object[]) object) list.add(wrap(item));
            return new JsonValue(Collections.unmodifiableList(list));
        }
        if (object instanceof Map) {
            Map<String, JsonValue> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                map.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            }
            return new JsonValue(Collections.unmodifiableMap(map));
        }
        throw new JsonException("Illegal object: " + object);
    }

    private static JsonValue fromOrgJson(Object json) throws JSONException {
        if (json == null || json == JSONObject.NULL) return NULL;
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, JsonValue> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromOrgJson(object.get(key)));
            }
            return new JsonValue(Collections.unmodifiableMap(map));
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<JsonValue> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromOrgJson(array.get(i)));
            return new JsonValue(Collections.unmodifiableList(list));
        }
        return new JsonValue(json);
    }

    public boolean isNull() {
        return value == null;
    }

    public boolean isString() {
        return value instanceof String;
    }

    /** The string, or null when the value is not a string. */
    public String getString() {
        return isString() ? (String) value : null;
    }

    public String optString() {
        return isString() ? (String) value : "";
    }

    /** The entries of a JSON object, or null when the value is not an object. */
    @SuppressWarnings("unchecked")
    public Map<String, JsonValue> getMap() {
        // Gives a plain Map in this stub, whereas the SDK's getMap returns a JsonMap.
        return value instanceof Map ? (Map<String, JsonValue>) value : null;
    }

    /** The items of a JSON array, or null when the value is not an array. */
    @SuppressWarnings("unchecked")
    public List<JsonValue> getList() {
        // Gives a plain List in this stub, whereas the SDK's getList returns a JsonList.
        return value instanceof List ? (List<JsonValue>) value : null;
    }

    @Override
    public JsonValue toJsonValue() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof JsonValue)) return false;
        Object o = ((JsonValue) other).value;
        if (value instanceof Number && o instanceof Number) {
            return ((Number) value).doubleValue() == ((Number) o).doubleValue();
        }
        return value == null ? o == null : value.equals(o);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value instanceof Number ? Double.hashCode(((Number) value).doubleValue()) : value.hashCode();
    }

    /** The value as JSON text, e.g. {"a":["b",1,true]}. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        write(out);
        return out.toString();
    }

    /** A JSON string literal; only quotes, backslashes and control characters are escaped. */
    private static void quote(String string, StringBuilder out) {
        out.append('"');
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                    else out.append(c);
            }
        }
        out.append('"');
    }

    private void write(StringBuilder out) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof String) {
            quote((String) value, out);
        } else if (value instanceof List) {
            out.append('[');
            boolean first = true;
            for (JsonValue item : getList()) {
                if (!first) out.append(',');
                item.write(out);
                first = false;
            }
            out.append(']');
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<String, JsonValue> entry : getMap().entrySet()) {
                if (!first) out.append(',');
                quote(entry.getKey(), out);
                out.append(':');
                entry.getValue().write(out);
                first = false;
            }
            out.append('}');
        } else {
            out.append(value);
        }
    }
}
