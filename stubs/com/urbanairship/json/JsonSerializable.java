// Stand-in for the Airship SDK (com.urbanairship, not served by the registry): a value that can be
// written as JSON.
package com.urbanairship.json;

public interface JsonSerializable {
    JsonValue toJsonValue();
}
