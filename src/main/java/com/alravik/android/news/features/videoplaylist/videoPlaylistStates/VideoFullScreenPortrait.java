/*
 * In refreshLayout, the state hides the action bar, sets the window full-screen flag, and sizes
 * the player to the screen width with a 16:9 height, centred on black. It also hides both playlist
 * containers and the details. Rotating to landscape switches to full-screen landscape. Enlarge,
 * up, back and the end of the playlist all return to the portrait playlist, and up and back are
 * always reported as consumed.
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
 * Full-screen video in portrait: action bar, playlist and details hidden, player centred on a
 * black background at the screen width.
 */
public class VideoFullScreenPortrait implements LayoutState
{
    private ActivityVideoPlaylist   activity;
    private View                    portraitContainer;
    private View                    landscapeContainer;
    private View                    layoutContainer;
    private View                    videoDetails;
    private View                    videoContainer;

    public VideoFullScreenPortrait(ActivityVideoPlaylist activity)
    {
        this.activity = activity;

        portraitContainer = activity.findViewById(R.id.playlist_container_portrait);
        landscapeContainer = activity.findViewById(R.id.playlist_container_landscape);
        layoutContainer = activity.findViewById(R.id.video_playlist_container);
        // Looked up once, so this state must be built after the activity has set its content view.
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

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // A 16:9 box at full width: a 1080-pixel-wide screen gives round(1080 × 9 / 16) =
        // round(607.5) = 608 pixels high.
        RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(width, Math.round(width * 9f / 16f));
        // Centred both ways in the RelativeLayout parent, so the black background fills the space
        // above and below the player.
        playerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoContainer.setLayoutParams(playerParams);
        layoutContainer.setBackgroundColor(Color.BLACK);

        portraitContainer.setVisibility(View.GONE);
        landscapeContainer.setVisibility(View.GONE);
        videoDetails.setVisibility(View.GONE);
    }

    @Override
    public void rotate(VideoPlaylistLayoutContext context, int orientation)
    {
        // Only a move to landscape changes state; portrait keeps this state.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            context.setState(new VideoFullScreenLandscape(activity));
        }
    }

    @Override
    public void rotate(VideoPlaylistLayoutContext context, Configuration newConfig)
    {
        // Only the orientation from the configuration is used.
        rotate(context, newConfig.orientation);
    }

    @Override
    public void enlargeClicked(VideoPlaylistLayoutContext context)
    {
        // Here the enlarge button shrinks the player back to the portrait playlist.
        context.setState(new VideoPlaylistPortrait(activity));
    }

    @Override
    public boolean onUp(VideoPlaylistLayoutContext context)
    {
        context.setState(new VideoPlaylistPortrait(activity));
        // Always true, so the activity never falls back to its own up navigation while this state
        // is current.
        return true;
    }

    @Override
    public boolean onBack(VideoPlaylistLayoutContext context)
    {
        context.setState(new VideoPlaylistPortrait(activity));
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
        // Once the last video ends, the portrait playlist is shown again.
        context.setState(new VideoPlaylistPortrait(activity));
    }
}
