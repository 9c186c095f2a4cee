// Stand-in for Firebase Remote Config (not served by the registry): the state of the last fetch.
package com.google.firebase.remoteconfig;

/**
 * The SDK's type also reports the fetch time and the settings.
 */
public final class FirebaseRemoteConfigInfo {
    private final int lastFetchStatus;

    FirebaseRemoteConfigInfo(int lastFetchStatus) {
        this.lastFetchStatus = lastFetchStatus;
    }

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }
}
