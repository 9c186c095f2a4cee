/*
 * Portrait layout state for the video playlist screen. The constructor looks up the views it needs
 * once. refreshLayout sizes the player to the display width at 16:9, shows the portrait container
 * and the details panel, hides the landscape container, and makes taps on the details toggle
 * expand and collapse. Rotating to landscape gives the context a full-screen or a regular
 * landscape state, chosen by portrait-only mode. Enlarge either requests landscape orientation or
 * switches to a full-screen portrait state. Up, back and playlist-end events are not consumed by
 * this state.
 */
package com.alravik.android.news.features.videoplaylist.videoPlaylistStates;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alravik.android.news.R;
import com.alravik.android.news.features.videoplaylist.ActivityVideoPlaylist;

public class     VideoPlaylistPortrait implements LayoutState
{
    private ActivityVideoPlaylist                activity;
    private View                            portraitContainer;
    private View                            landscapeContainer;
    private View                            layoutContainer;
    private View                            playlistWrapper;
    private View                            videoDetails;
    private TextView                        videoDescription;
    private View                            descriptionScrollView;
    private ViewGroup                       videoInfoDrawables;
    private View                            descriptionGradient;
    private View                            descriptionShadow;
    private View                            videoContainer;
    private ExpandCollapseClickListener     clickListener;

    /**
     * The views are found in the activity at construction, so its content view must already be
     * set; later refreshes reuse these references rather than searching again.
     */
    public VideoPlaylistPortrait(ActivityVideoPlaylist activity)
    {
        this.activity = activity;

        //grab the components we'll need to manipulate
        portraitContainer = activity.findViewById(R.id.playlist_container_portrait);
        landscapeContainer = activity.findViewById(R.id.playlist_container_landscape);
        layoutContainer = activity.findViewById(R.id.video_playlist_container);

        playlistWrapper = activity.findViewById(R.id.playlist_wrapper);
        videoDetails = activity.findViewById(R.id.video_playlist_details);
        videoDescription = (TextView)activity.findViewById(R.id.video_description);
        descriptionScrollView = activity.findViewById(R.id.video_description_scroll_view);
        videoInfoDrawables = (ViewGroup)activity.findViewById(R.id.video_info_drawables);
        descriptionGradient = activity.findViewById(R.id.video_description_gradient);
        descriptionShadow = activity.findViewById(R.id.description_shadow);
        videoContainer = activity.findViewById(R.id.player_view);
        clickListener = new ExpandCollapseClickListener();
    }

    @Override
    public void refreshLayout(VideoPlaylistLayoutContext context)
    {
        // In portrait-only mode the orientation is locked to portrait on every refresh, so
        // returning to this state locks it again.
        if(context.getPortraitOnlyModeStatus())
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (activity != null)
        {
            activity.showActionBar();

            if (activity.getWindow() != null)
            {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        //size the player from the display width with a 16:9 aspect ratio
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // The player height comes from the display width at 16:9, rounded to the nearest pixel;
        // for example, a width of 1080 gives 1080 * 9 / 16 = 607.5, which rounds to 608.
        int height = Math.round(width * 9f / 16f);
        RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(width,height);
        videoContainer.setLayoutParams(playerParams);

        //set background to white on media playlist layout
        layoutContainer.setBackgroundColor(Color.WHITE);

        // Set playlist_wrapper height to WRAP_CONTENT
        RelativeLayout.LayoutParams playlistParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        playlistWrapper.setLayoutParams(playlistParams);

        // Set video_playlist_details height to a fixed height below the player
        RelativeLayout.LayoutParams videoDetailsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.video_info_height));
        // Pins the fixed-height details panel directly under the player view sized above.
        videoDetailsParams.addRule(RelativeLayout.BELOW, R.id.player_view);
        videoDetails.setLayoutParams(videoDetailsParams);

        portraitContainer.setVisibility(View.VISIBLE);
        videoDetails.setVisibility(View.VISIBLE);
        landscapeContainer.setVisibility(View.GONE);

        videoInfoDrawables.setVisibility(View.VISIBLE);
        descriptionGradient.setVisibility(View.VISIBLE);
        descriptionShadow.setVisibility(View.VISIBLE);

        // One shared listener serves both the panel and the description text, so a tap on either
        // toggles expand and collapse in the activity.
        videoDetails.setOnClickListener(clickListener);
        videoDescription.setOnClickListener(clickListener);

        // Runs last, after the containers and their visibility are set, and passes the current
        // configuration so the activity can choose the playlist fragment.
        activity.setPlaylistFragment(activity.getResources().getConfiguration());
    }

    @Override
    public void rotate(VideoPlaylistLayoutContext context, int orientation)
    {
        // Only a landscape value changes state: portrait-only mode goes to full-screen landscape,
        // otherwise to the regular landscape playlist. For any other value this state stays and
        // its layout is only reapplied.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if(context.getPortraitOnlyModeStatus())
            {
                context.setState(new VideoFullScreenLandscape(activity));
            }
            else
            {
                context.setState(new VideoPlaylistLandscape(activity));
            }
        }

        // After a landscape switch, setState has already refreshed the new state, and this call
        // refreshes that new state again.
        context.refreshLayout();

    }

    @Override
    public void rotate(VideoPlaylistLayoutContext context, Configuration newConfig)
    {
        rotate(context, newConfig.orientation);
    }

    /**
     * In portrait-only mode the state is not changed here; it only requests landscape orientation.
     * Otherwise it switches straight to a full-screen portrait state.
     */
    @Override
    public void enlargeClicked(VideoPlaylistLayoutContext context)
    {
        if(context.getPortraitOnlyModeStatus())
        {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            context.setState(new VideoFullScreenPortrait(activity));
        }
    }

    /**
     * Returning false reports the up event as not handled by this state; back behaves the same way
     * below.
     */
    @Override
    public boolean onUp(VideoPlaylistLayoutContext context)
    {
        return false;
    }

    @Override
    public boolean isFullScreen()
    {
        return false;
    }

    /**
     * Holds no state of its own and delegates every tap to the activity's expand and collapse
     * toggle.
     */
    private class ExpandCollapseClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            activity.expandCollapseToggle();
        }
    }

    @Override
    public boolean onBack(VideoPlaylistLayoutContext context) {
        return false;
    }

    @Override
    public void videoListComplete(VideoPlaylistLayoutContext context){
        //no op for this state
    }
}
