// Stand-in for Firebase Remote Config (not served by the registry): one config value.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigValue {
    private final String value;

    FirebaseRemoteConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    /** "true", "1", "yes" and "on" (any case) read as true, anything else as false. */
    public boolean asBoolean() {
        // The SDK also reads "t" and "y" as true.
        String v = value.trim().toLowerCase(java.util.Locale.ROOT);
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on");
    }
}
