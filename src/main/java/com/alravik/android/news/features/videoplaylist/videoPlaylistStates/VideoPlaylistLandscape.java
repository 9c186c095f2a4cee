/*
 * Arranges the video playlist screen for landscape and switches between layout states.
 * refreshLayout resizes and places the player and the list, and hides the portrait views. rotate
 * and enlargeClicked give the shared VideoPlaylistLayoutContext a new state. The views are found
 * once in the constructor and reused on each refresh.
 */
package com.alravik.android.news.features.videoplaylist.videoPlaylistStates;

import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alravik.android.news.R;
import com.alravik.android.news.features.videoplaylist.ActivityVideoPlaylist;

/**
 * Landscape layout state: player on the left half, playlist in the landscape container beside it,
 * portrait container and details hidden.
 */
public class VideoPlaylistLandscape implements LayoutState
{
    private ActivityVideoPlaylist   activity;
    private View                    portraitContainer;
    private View                    landscapeContainer;
    private View                    layoutContainer;
    private View                    videoDetails;
    private View                    videoContainer;

    /**
     * The activity's content view must already hold all five ids; a missing one leaves its field
     * null, and refreshLayout would then throw.
     */
    public VideoPlaylistLandscape(ActivityVideoPlaylist activity)
    {
        this.activity = activity;

        portraitContainer = activity.findViewById(R.id.playlist_container_portrait);
        landscapeContainer = activity.findViewById(R.id.playlist_container_landscape);
        layoutContainer = activity.findViewById(R.id.video_playlist_container);
        videoDetails = activity.findViewById(R.id.video_playlist_details);
        videoContainer = activity.findViewById(R.id.player_view);
    }

    @Override
    public void refreshLayout(VideoPlaylistLayoutContext context)
    {
        activity.showActionBar();
        // Clearing the full-screen flag brings the status bar back along with the action bar; this
        // step is skipped when there is no window.
        if (activity.getWindow() != null)
        {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // the player takes half the width with a 16:9 aspect ratio
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        // Example: a 1920-pixel-wide display gives width 960 and height round(960 × 9 / 16) = 540;
        // an odd width such as 2341 is halved by integer division to 1170, giving height 658.
        int height = Math.round(width * 9f / 16f);
        RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(width, height);
        videoContainer.setLayoutParams(playerParams);

        layoutContainer.setBackgroundColor(Color.BLACK);

        // New params drop any rules the container had. RIGHT_OF with MATCH_PARENT makes the list
        // run from the player's right edge to the parent's right edge, which relies on
        // videoContainer being the view with the player_view id.
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.RIGHT_OF, R.id.player_view);
        landscapeContainer.setLayoutParams(listParams);

        portraitContainer.setVisibility(View.GONE);
        videoDetails.setVisibility(View.GONE);
        landscapeContainer.setVisibility(View.VISIBLE);

        activity.setPlaylistFragment(activity.getResources().getConfiguration());
    }

    @Override
    public void rotate(VideoPlaylistLayoutContext context, int orientation)
    {
        // Only portrait changes state; a landscape or undefined orientation keeps this one.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            context.setState(new VideoPlaylistPortrait(activity));
        }
    }

    @Override
    public void rotate(VideoPlaylistLayoutContext context, Configuration newConfig)
    {
        rotate(context, newConfig.orientation);
    }

    @Override
    public void enlargeClicked(VideoPlaylistLayoutContext context)
    {
        context.setState(new VideoFullScreenLandscape(activity));
    }

    @Override
    public boolean onUp(VideoPlaylistLayoutContext context)
    {
        return false;
    }

    @Override
    public boolean onBack(VideoPlaylistLayoutContext context)
    {
        return false;
    }

    @Override
    public boolean isFullScreen()
    {
        return false;
    }

    @Override
    public void videoListComplete(VideoPlaylistLayoutContext context)
    {
        //no op for this state
    }
}
