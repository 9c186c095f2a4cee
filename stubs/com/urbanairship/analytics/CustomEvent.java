// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): an analytics event with
// properties. Airship's analytics server cannot be reached, so a tracked event is only logged.
package com.urbanairship.analytics;

import android.util.Log;

import com.urbanairship.json.JsonSerializable;
import com.urbanairship.json.JsonValue;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent implements JsonSerializable {
    private final String eventName;
    private final Map<String, JsonValue> properties;

    private CustomEvent(Builder builder) {
        eventName = builder.eventName;
        properties = new LinkedHashMap<>(builder.properties);
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Every event is logged here, whatever its name, whereas the SDK checks the event first and
     * drops it when its name is empty or longer than 255 characters.
     */
    public void track() {
        Log.d("CustomEvent", "tracked " + toJsonValue());
    }

    @Override
    public JsonValue toJsonValue() {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event_name", eventName);
        event.put("properties", properties);
        return JsonValue.wrap(event);
    }

    public static class Builder {
        private final String eventName;
        private final Map<String, JsonValue> properties = new LinkedHashMap<>();

        public Builder(String eventName) {
            this.eventName = eventName;
        }

        public Builder addProperty(String name, String value) {
            properties.put(name, JsonValue.wrap(value));
            return this;
        }

        public Builder addProperty(String name, int value) {
            properties.put(name, JsonValue.wrap(value));
            return this;
        }

        public Builder addProperty(String name, long value) {
            properties.put(name, JsonValue.wrap(value));
            return this;
        }

        public Builder addProperty(String name, double value) {
            properties.put(name, JsonValue.wrap(value));
            return this;
        }

        public Builder addProperty(String name, boolean value) {
            properties.put(name, JsonValue.wrap(value));
            return this;
        }

        public Builder addProperty(String name, JsonSerializable value) {
            properties.put(name, value == null ? JsonValue.NULL : value.toJsonValue());
            return this;
        }

        public CustomEvent build() {
            return new CustomEvent(this);
        }
    }
}
