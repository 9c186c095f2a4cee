// Stand-in for the Melsadex SDK (not in the tree): keeps the app's mediation listeners under the keys
// that travel in the ad request, so the mediation adapter finds them again. INSTANCE is set by
// initialize().
package tv.melsadex.sdk.mediation;

import java.util.HashMap;
import java.util.Map;

public final class MelsadexHelper {
    public static MelsadexHelper INSTANCE;

    private final Map<Integer, MelsadexAdapterListener> listeners = new HashMap<>();

    private MelsadexHelper() {
    }

    public static synchronized void initialize() {
        if (INSTANCE == null) INSTANCE = new MelsadexHelper();
    }

    /** Keeps the listener and returns its key; the SDK must have been initialized. */
    public static int attachListener(MelsadexAdapterListener listener) {
        MelsadexHelper helper = INSTANCE;
        if (helper == null) throw new IllegalStateException("MelsadexHelper.initialize() was not called");
        int key = System.identityHashCode(listener);
        synchronized (helper.listeners) {
            helper.listeners.put(key, listener);
        }
        return key;
    }

    public MelsadexAdapterListener getListener(int key) {
        synchronized (listeners) {
            return listeners.get(key);
        }
    }
}
