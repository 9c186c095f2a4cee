/*
 * Holds the video playlist screen's current layout state and forwards each event (enlarge, both
 * rotate forms, refresh, up, back, playlist end) to it, passing itself so the state can install a
 * successor through setState. The first state is chosen from the activity's orientation at
 * construction. Every state change goes through setState, which applies the new state's layout at
 * once.
 */
package com.alravik.android.news.features.videoplaylist.videoPlaylistStates;

import android.content.res.Configuration;

import com.alravik.android.news.features.videoplaylist.ActivityVideoPlaylist;

public class VideoPlaylistLayoutContext
{
    LayoutState         state;
    boolean             inPortraitOnlyMode;

    public VideoPlaylistLayoutContext(ActivityVideoPlaylist activity, boolean inPortraitOnlyMode)
    {
        // refreshLayout runs only after both fields are set, because a state's refresh reads the
        // portrait-only flag through getPortraitOnlyModeStatus.
        this.state = this.getStateFromOrientation(activity);
        this.inPortraitOnlyMode = inPortraitOnlyMode;
        refreshLayout();
    }

    /**
     * Only ORIENTATION_PORTRAIT yields the portrait state; landscape and any other orientation
     * value fall through to the landscape state.
     */
    protected LayoutState getStateFromOrientation(ActivityVideoPlaylist activity)
    {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            return new VideoPlaylistPortrait(activity);
        }

        return new VideoPlaylistLandscape(activity);
    }

    public void enlargeClicked()
    {
        state.enlargeClicked(this);
    }

    public void rotate(int orientation)
    {
        state.rotate(this, orientation);
    }

    public void rotate(Configuration newConfig)
    {
        state.rotate(this, newConfig);
    }

    public void refreshLayout()
    {
        state.refreshLayout(this);
    }

    /**
     * Refreshing here means a state never has to lay itself out when it is switched in.
     */
    public void setState(LayoutState state)
    {
        this.state = state;
        refreshLayout();
    }

    public LayoutState getState()
    {
        return this.state;
    }

    public boolean onUp()
    {
        return state.onUp(this);
    }

    public boolean onBack() { return state.onBack(this); }

    public boolean getPortraitOnlyModeStatus()
    {
        return inPortraitOnlyMode;
    }

    public boolean isFullScreen()
    {
        return this.state.isFullScreen();
    }

    public void videoListComplete(){
        state.videoListComplete(this);
    }

}
