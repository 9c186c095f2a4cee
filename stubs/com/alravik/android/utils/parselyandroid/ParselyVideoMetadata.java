package com.alravik.android.utils.parselyandroid;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Stand-in for the Parse.ly SDK (not served by any registry): what a tracked video is about.
 */
public class ParselyVideoMetadata extends ParselyMetadata {
    public final int durationSeconds;

    public ParselyVideoMetadata(ArrayList<String> authors, String videoId, String section, ArrayList<String> tags,
                                String thumbUrl, String title, Calendar pubDate, int durationSeconds) {
        super(authors, videoId, section, tags, thumbUrl, title, pubDate);
        this.durationSeconds = durationSeconds;
    }
}
