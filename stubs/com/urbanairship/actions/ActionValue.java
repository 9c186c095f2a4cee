// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): the value of an action
// a push carries, e.g. the URL of a deep link.
package com.urbanairship.actions;

import com.urbanairship.json.JsonSerializable;
import com.urbanairship.json.JsonValue;

public final class ActionValue implements JsonSerializable {
    private final JsonValue value;

    public ActionValue(JsonValue value) {
        this.value = value == null ? JsonValue.NULL : value;
    }

    /** The value when it is a string, otherwise null. */
    public String getString() {
        return value.getString();
    }

    /** The value when it is a string, otherwise the given default. */
    public String getString(String defaultValue) {
        String string = value.getString();
        return string == null ? defaultValue : string;
    }

    @Override
    public JsonValue toJsonValue() {
        return value;
    }

    /** The value as JSON text: a string value is quoted. */
    @Override
    public String toString() {
        return value.toString();
    }
}
