// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by the registry):
// the fetch settings, of which the app only takes the defaults.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static final class Builder {
        /**
         * This builder lacks the SDK's fetch timeout and fetch interval setters.
         */
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
