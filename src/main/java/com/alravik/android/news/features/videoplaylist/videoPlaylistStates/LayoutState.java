package com.alravik.android.news.features.videoplaylist.videoPlaylistStates;

import android.content.res.Configuration;

/**
 * One layout of the video playlist screen (portrait or landscape list, full-screen video); the
 * layout context forwards its events to the current state.
 */
public interface LayoutState
{
    void refreshLayout(VideoPlaylistLayoutContext context);

    /**
     * Two rotate overloads: one takes only the orientation constant, the other the whole
     * Configuration.
     */
    void rotate(VideoPlaylistLayoutContext context, int orientation);

    void rotate(VideoPlaylistLayoutContext context, Configuration newConfig);

    void enlargeClicked(VideoPlaylistLayoutContext context);

    /**
     * Returns true when the state handled the event; on false the activity falls back to its
     * default handling.
     */
    boolean onUp(VideoPlaylistLayoutContext context);

    boolean onBack(VideoPlaylistLayoutContext context);

    boolean isFullScreen();

    void videoListComplete(VideoPlaylistLayoutContext context);
}
