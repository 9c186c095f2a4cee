/*
 * Keeps one process-wide tracker whose events live only in an in-memory list. The Parse.ly SDK
 * also stores its queue on the device; this stub does not, so a new process starts with an empty
 * queue.
 */
package com.alravik.android.utils.parselyandroid;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Parse.ly SDK's tracker (not served by any registry). It records page views,
 * engagement time and video plays as events in a queue, logging each; with no Parse.ly server to
 * send them to, flushing logs and drops them.
 */
public class ParselyTracker {

    private static final String TAG = "ParselyTracker";
    private static ParselyTracker instance;

    private final String siteId;
    private final List<Map<String, Object>> eventQueue = new ArrayList<>();
    private String engagementUrl;
    private long engagementStart;
    private String videoUrl;
    private long videoStart;

    private ParselyTracker(String siteId) {
        this.siteId = siteId;
    }

    /**
     * The tracker, or null until it is created for a site.
     */
    public static ParselyTracker sharedInstance() {
        return instance;
    }

    /**
     * The context is ignored here, while the Parse.ly SDK uses it.
     */
    public static synchronized ParselyTracker sharedInstance(String siteId, Context context) {
        if (instance == null) {
            instance = new ParselyTracker(siteId);
        }
        return instance;
    }

    public synchronized void trackPageview(String url, String urlRef, ParselyMetadata metadata, Map<String, Object> extraData) {
        enqueue("pageview", url, urlRef, metadata, extraData, 0);
    }

    public synchronized void startEngagement(String url, String urlRef) {
        stopEngagement();
        engagementUrl = url;
        engagementStart = System.currentTimeMillis();
    }

    public synchronized void stopEngagement() {
        if (engagementUrl != null) {
            enqueue("heartbeat", engagementUrl, null, null, null, System.currentTimeMillis() - engagementStart);
            engagementUrl = null;
        }
    }

    public synchronized void trackPlay(String url, String urlRef, ParselyVideoMetadata metadata, Map<String, Object> extraData) {
        trackPause();
        enqueue("videostart", url, urlRef, metadata, extraData, 0);
        videoUrl = url;
        videoStart = System.currentTimeMillis();
    }

    public synchronized void trackPause() {
        if (videoUrl != null) {
            enqueue("vheartbeat", videoUrl, null, null, null, System.currentTimeMillis() - videoStart);
            videoUrl = null;
        }
    }

    public synchronized void flushEventQueue() {
        Log.d(TAG, "Flushing " + eventQueue.size() + " events for " + siteId);
        eventQueue.clear();
    }

    private void enqueue(String action, String url, String urlRef, ParselyMetadata metadata,
                         Map<String, Object> extraData, long engagedMillis) {
        Map<String, Object> event = new HashMap<>();
        event.put("action", action);
        event.put("url", url);
        event.put("urlref", urlRef);
        event.put("idsite", siteId);
        event.put("ts", System.currentTimeMillis());
        if (metadata != null) {
            event.put("metadata", metadata);
        }
        if (extraData != null) {
            event.put("data", extraData);
        }
        if (engagedMillis > 0) {
            event.put("inc", engagedMillis / 1000);
        }
        eventQueue.add(event);
        Log.d(TAG, "Queued " + action + " " + url);
    }
}
