// Stand-in for the Unity engine's player (unity-classes.jar, never published). The engine is not
// rebuilt here: a message sent to a Unity object is only logged.
package com.unity3d.player;

import android.util.Log;

public final class UnityPlayer {
    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", "no Unity engine: " + gameObject + "." + method + "(" + message + ")");
    }
}
