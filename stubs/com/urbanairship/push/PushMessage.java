// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): a received push, read
// from the extras bundle it arrived with. The alert text is under "com.urbanairship.push.ALERT" (the
// key the app itself uses); the actions are a JSON object of action name to value.
package com.urbanairship.push;

import android.os.Bundle;

import com.urbanairship.actions.ActionValue;
import com.urbanairship.json.JsonException;
import com.urbanairship.json.JsonSerializable;
import com.urbanairship.json.JsonValue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PushMessage implements JsonSerializable {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_TITLE = "com.urbanairship.title";
    public static final String EXTRA_ACTIONS = "com.urbanairship.actions";
    public static final String EXTRA_NOTIFICATION_TAG = "com.urbanairship.notification_tag";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = new Bundle(pushBundle);
    }

    /** A push from the JSON object that toJsonValue wrote; any other JSON throws JsonException. */
    public static PushMessage fromJsonValue(JsonValue json) {
        Map<String, JsonValue> map = json.getMap();
        if (map == null) throw new JsonException("Invalid push message JSON: " + json);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, JsonValue> entry : map.entrySet()) {
            JsonValue value = entry.getValue();
            bundle.putString(entry.getKey(), value.isString() ? value.getString() : value.toString());
        }
        return new PushMessage(bundle);
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public String getTitle() {
        return pushBundle.getString(EXTRA_TITLE);
    }

    public String getNotificationTag() {
        return pushBundle.getString(EXTRA_NOTIFICATION_TAG);
    }

    public String getExtra(String key) {
        return pushBundle.getString(key);
    }

    public String getExtra(String key, String defaultValue) {
        String value = pushBundle.getString(key);
        return value == null ? defaultValue : value;
    }

    public Bundle getPushBundle() {
        return new Bundle(pushBundle);
    }

    /** The push's actions by name; an absent or malformed actions extra gives none. */
    public Map<String, ActionValue> getActions() {
        Map<String, ActionValue> actions = new HashMap<>();
        String json = pushBundle.getString(EXTRA_ACTIONS);
        if (json == null) return actions;
        try {
            Map<String, JsonValue> map = JsonValue.parseString(json).getMap();
            if (map != null) {
                for (Map.Entry<String, JsonValue> entry : map.entrySet()) {
                    actions.put(entry.getKey(), new ActionValue(entry.getValue()));
                }
            }
        } catch (JsonException ignored) {
        }
        return actions;
    }

    /** A JSON object of every string extra of the push. */
    @Override
    public JsonValue toJsonValue() {
        Map<String, String> extras = new LinkedHashMap<>();
        for (String key : pushBundle.keySet()) {
            Object value = pushBundle.get(key);
            if (value instanceof String) extras.put(key, (String) value);
        }
        return JsonValue.wrap(extras);
    }

    @Override
    public String toString() {
        return toJsonValue().toString();
    }
}
