package com.alravik.android.analytics;

import android.content.Context;

import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.utils.GeneralUtilities;

import java.util.HashMap;

/**
 * Builds the comScore streaming labels that describe a video being played.
 */
public final class ComScoreTracker {

    /**
     * Static helpers only; never instantiated.
     */
    private ComScoreTracker() {
    }

    /**
     * The content labels of a video: its id, length, title, publisher and section, with the
     * site's c3 label and the app name as c4. A standalone preroll (games, promos) plays no video:
     * only the site's labels.
     */
    public static HashMap<String, String> getComScoreContentHashmap(Context context, Video video, boolean isUsat,
                                                                    String comscoreC3, String appName) {
        HashMap<String, String> labels = new HashMap<>();
        // With a null video the ns_st_* content labels are left out entirely rather than sent
        // empty.
        if (video != null) {
            labels.put("ns_st_ci", GeneralUtilities.nullToEmpty(video.getId()));
            labels.put("ns_st_cl", String.valueOf(video.getLengthInMs()));
            labels.put("ns_st_pr", GeneralUtilities.nullToEmpty(video.getTitle()));
            labels.put("ns_st_ep", GeneralUtilities.nullToEmpty(video.getHeadline()));
            // When isUsat is set, the publisher label is fixed and the video's publication name is
            // ignored.
            labels.put("ns_st_pu", isUsat ? "USA TODAY" : GeneralUtilities.nullToEmpty(video.getPublicationName()));
            // A missing classification or section gives an empty genre label, never a null value.
            labels.put("ns_st_ge", video.getClassification() == null ? ""
                    : GeneralUtilities.nullToEmpty(video.getClassification().getSection()));
        }
        labels.put("c3", GeneralUtilities.nullToEmpty(comscoreC3));
        labels.put("c4", GeneralUtilities.nullToEmpty(appName));
        // c6 always carries the literal string "*null", not a null value.
        labels.put("c6", "*null");
        return labels;
    }
}
