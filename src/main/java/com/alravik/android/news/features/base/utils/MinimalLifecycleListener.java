package com.alravik.android.news.features.base.utils;

/**
 * The lifecycle calls that views and adapters hosted by an activity receive from it.
 */
public interface MinimalLifecycleListener {
    /**
     * Named after the Activity callbacks, so the host can forward each one directly.
     */
    void onPause();

    void onResume();

    void onDestroy();
}
