// Stand-in for comScore's streaming tag (see com.comscore.Analytics); the served one builds a
// native configuration that a JVM cannot load. It keeps the current clip's metadata and whether
// it plays, and logs each play and pause; with no comScore server, nothing is sent.
package com.comscore.streaming;

import android.util.Log;

import java.util.Map;

public class StreamingAnalytics {

    private static final String TAG = "StreamingAnalytics";
    private Map<String, String> labels;
    private int mediaType;
    private boolean playing;

    public void setMetadata(ContentMetadata metadata) {
        mediaType = metadata.mediaType;
        labels = metadata.customLabels;
    }

    public void setMetadata(AdvertisementMetadata metadata) {
        mediaType = metadata.mediaType;
        labels = metadata.customLabels;
    }

    public void notifyPlay() {
        playing = true;
        Log.d(TAG, "play " + mediaType + " " + labels);
    }

    public void notifyPause() {
        if (playing) Log.d(TAG, "pause " + mediaType + " " + labels);
        playing = false;
    }
}
