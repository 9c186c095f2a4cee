// Stand-in for the Taboola SDK (not served by the registry). No recommendation server can be
// reached, so fetching answers with no fill: the listener's onAdReceiveFail runs on the main thread.
package com.taboola.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TBLClassicListener;

import java.util.HashMap;
import java.util.Map;

public final class TBLClassicUnit extends FrameLayout {
    private final String placement;
    private final String mode;
    private final TBLClassicListener listener;
    private final Map<String, String> extraProperties = new HashMap<>();
    private boolean interceptScroll = true;
    private boolean scrollEnabled = true;

    TBLClassicUnit(Context context, String placement, String mode, TBLClassicListener listener) {
        super(context);
        this.placement = placement;
        this.mode = mode;
        this.listener = listener;
    }

    public String getPlacement() {
        return placement;
    }

    public String getMode() {
        return mode;
    }

    public void setUnitExtraProperties(HashMap<String, String> properties) {
        extraProperties.putAll(properties);
    }

    public Map<String, String> getUnitExtraProperties() {
        return extraProperties;
    }

    public void setInterceptScroll(boolean interceptScroll) {
        this.interceptScroll = interceptScroll;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void fetchContent() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdReceiveFail("No fill.");
        });
    }
}
