// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): a JSON array.
package com.urbanairship.json;

import java.util.ArrayList;
import java.util.List;

public final class JsonList implements JsonSerializable {
    private final List<JsonValue> items;

    public JsonList(List<JsonValue> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public List<JsonValue> getList() {
        return new ArrayList<>(items);
    }

    @Override
    public JsonValue toJsonValue() {
        return JsonValue.wrap(items);
    }

    @Override
    public String toString() {
        return toJsonValue().toString();
    }
}
