/*
 * In refreshLayout, the state hides the action bar, sets the window full-screen flag, stretches
 * the player to fill its parent over black, and hides both playlist containers and the details.
 * Rotating to portrait goes to the portrait playlist in portrait-only mode, or to full-screen
 * portrait otherwise. Enlarge, up, back and the end of the playlist all call leaveFullScreen,
 * which in portrait-only mode locks the activity to portrait first. Views are looked up once in
 * the constructor, so the activity's content view must be set before this state is built.
 */
package com.alravik.android.news.features.videoplaylist.videoPlaylistStates;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alravik.android.news.R;
import com.alravik.android.news.features.videoplaylist.ActivityVideoPlaylist;

/**
 * Full-screen video in landscape: action bar, playlist and details hidden, player fills the
 * window.
 */
public class VideoFullScreenLandscape implements LayoutState
{
    private ActivityVideoPlaylist   activity;
    private View                    portraitContainer;
    private View                    landscapeContainer;
    private View                    layoutContainer;
    private View                    videoDetails;
    private View                    videoContainer;

    public VideoFullScreenLandscape(ActivityVideoPlaylist activity)
    {
        this.activity = activity;

        // Looked up once here; the state relies on these views staying in place while it is
        // current.
        portraitContainer = activity.findViewById(R.id.playlist_container_portrait);
        landscapeContainer = activity.findViewById(R.id.playlist_container_landscape);
        layoutContainer = activity.findViewById(R.id.video_playlist_container);
        videoDetails = activity.findViewById(R.id.video_playlist_details);
        videoContainer = activity.findViewById(R.id.player_view);
    }

    @Override
    public void refreshLayout(VideoPlaylistLayoutContext context)
    {
        activity.hideActionBar();
        // The window can be null, so the full-screen flag is set only when one exists.
        if (activity.getWindow() != null)
        {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The new params are RelativeLayout ones, so the player's parent must be a RelativeLayout.
        videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        layoutContainer.setBackgroundColor(Color.BLACK);

        // Both containers are hidden, whichever one currently holds the list.
        portraitContainer.setVisibility(View.GONE);
        landscapeContainer.setVisibility(View.GONE);
        videoDetails.setVisibility(View.GONE);
    }

    @Override
    public void rotate(VideoPlaylistLayoutContext context, int orientation)
    {
        // Only a move to portrait changes state; landscape or any other orientation keeps
        // full-screen landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            if (context.getPortraitOnlyModeStatus())
            {
                context.setState(new VideoPlaylistPortrait(activity));
            }
            else
            {
                context.setState(new VideoFullScreenPortrait(activity));
            }
        }
    }

    @Override
    public void rotate(VideoPlaylistLayoutContext context, Configuration newConfig)
    {
        // Only the orientation from the configuration is used.
        rotate(context, newConfig.orientation);
    }

    /**
     * Shrinks back to the playlist; in portrait-only mode that is the portrait layout.
     */
    @Override
    public void enlargeClicked(VideoPlaylistLayoutContext context)
    {
        leaveFullScreen(context);
    }

    @Override
    public boolean onUp(VideoPlaylistLayoutContext context)
    {
        leaveFullScreen(context);
        // Always true, so the activity never falls back to its own up navigation while this state
        // is current.
        return true;
    }

    @Override
    public boolean onBack(VideoPlaylistLayoutContext context)
    {
        leaveFullScreen(context);
        // Always true: back leaves full screen instead of leaving the activity.
        return true;
    }

    @Override
    public boolean isFullScreen()
    {
        return true;
    }

    @Override
    public void videoListComplete(VideoPlaylistLayoutContext context)
    {
        // Once the last video ends, the screen leaves full screen the same way as a manual exit.
        leaveFullScreen(context);
    }

    private void leaveFullScreen(VideoPlaylistLayoutContext context)
    {
        if (context.getPortraitOnlyModeStatus())
        {
            // Portrait is requested before the state switch, so the portrait playlist shows even
            // if the device is held sideways.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            context.setState(new VideoPlaylistPortrait(activity));
        }
        else
        {
            // Outside portrait-only mode the device is already in landscape, so the landscape
            // playlist is the matching layout.
            context.setState(new VideoPlaylistLandscape(activity));
        }
    }
}
