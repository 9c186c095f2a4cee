// Stand-in for the Airship SDK (not served by the registry): text that is not the JSON expected.
package com.urbanairship.json;

/**
 * Unchecked here, while the SDK's JsonException is a checked exception.
 */
public class JsonException extends RuntimeException {
    public JsonException(String message) {
        super(message);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
