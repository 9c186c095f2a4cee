/*
 * Static builders create the launch intent with a serialized playlist plus section, video type and
 * caller-specific tracking extras, and onCreate reads it back, keeping only the Video assets in
 * order. Each play call sets currentIndex, shows the headline and short description, replaces the
 * ImaPlayer, and redraws the list so the current row is selected. When a video completes, the next
 * one plays; after the last, the layout context is told the list is finished. Rotation, the
 * enlarge button, back and up are forwarded to the layout context, and the layout states call back
 * into the public methods here to hide the action bar, move the list or expand the description.
 */
package com.alravik.android.news.features.videoplaylist;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.imaPlayer.ImaPlayer;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.BaseActivity;
import com.alravik.android.news.features.base.utils.ActivityUpBehavior;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.videoplaylist.videoPlaylistStates.VideoPlaylistLayoutContext;
import com.alravik.android.utils.StringTags;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the videos of a playlist one after the other, with the list beside (landscape) or below
 * (portrait) the player. The layout follows VideoPlaylistLayoutContext's current state.
 */
public class ActivityVideoPlaylist extends BaseActivity {

    /**
     * Extra keys shared by the intent builders and onCreate; a key must match on both sides for
     * the value to be read back.
     */
    private static final String PLAYLIST = "PLAYLIST";
    private static final String SECTION_NAME = "SECTION_NAME";
    private static final String VIDEO_TYPE = "VIDEO_TYPE";
    private static final String FRONT_ASSIGNMENT = "FRONT_ASSIGNMENT";
    private static final String PUBLICATION = "PUBLICATION";
    private static final String PARENT_ARTICLE_ID = "PARENT_ARTICLE_ID";
    /**
     * Max lines of the collapsed description; expandCollapseToggle switches between this and
     * Integer.MAX_VALUE.
     */
    private static final int COLLAPSED_DESCRIPTION_LINES = 3;

    /**
     * Stays null when onCreate finishes early because the intent carried no playlist, which is why
     * onBackPressedAndHandled checks it.
     */
    private VideoPlaylistLayoutContext layoutContext;
    /**
     * Only the playlist's Video assets, in playlist order; currentIndex and the adapter's row
     * positions both index into this list.
     */
    private final List<Video> videos = new ArrayList<>();
    /**
     * Index into videos of the video now shown; the adapter marks this row as selected.
     */
    private int currentIndex = 0;
    /**
     * Holds one player at a time: play releases the previous one before creating the next, and
     * onDestroy releases the last.
     */
    private ImaPlayer imaPlayer;
    private PlayerView playerView;
    private TextView videoTitle;
    private TextView videoDescription;
    private RecyclerView playlistView;
    private boolean descriptionExpanded = false;

    /**
     * Used when launched from content: the caller supplies the video type and front assignment,
     * and the parent article id is added only when parentContent is non-null.
     */
    public static Intent getExternalIntentForContent(Context context, VideoPlaylist playlist, String section,
                                                     String videoType, String frontAssignment, Content parentContent) {
        Intent intent = getIntent(context, playlist, section, videoType);
        intent.putExtra(FRONT_ASSIGNMENT, frontAssignment);
        if (parentContent != null) {
            intent.putExtra(PARENT_ARTICLE_ID, parentContent.getId());
        }
        return intent;
    }

    /**
     * Used when launched from a front: the type is fixed to "front", and the position is stored as
     * a string, so position 4 is sent as "4".
     */
    public static Intent getExternalIntentForFront(Context context, VideoPlaylist playlist, String section, int position,
                                                   String publication, String cstOriginatingSection) {
        Intent intent = getIntent(context, playlist, section, "front");
        intent.putExtra(StringTags.POSITION_INDEX, String.valueOf(position));
        intent.putExtra(PUBLICATION, publication);
        intent.putExtra(StringTags.CST, cstOriginatingSection);
        return intent;
    }

    /**
     * Used for deep links: no section name is sent, and the video type is "appindexing".
     */
    public static Intent getExternalIntentForDeepLink(Context context, VideoPlaylist playlist) {
        return getIntent(context, playlist, null, "appindexing");
    }

    private static Intent getIntent(Context context, VideoPlaylist playlist, String section, String videoType) {
        Intent intent = new Intent(context, ActivityVideoPlaylist.class);
        // Sent as a Serializable extra; onCreate reads it back with getSerializableExtra under the
        // same key.
        intent.putExtra(PLAYLIST, (Serializable) playlist);
        intent.putExtra(SECTION_NAME, section);
        intent.putExtra(VIDEO_TYPE, videoType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playlist);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        VideoPlaylist playlist = (VideoPlaylist) getIntent().getSerializableExtra(PLAYLIST);
        // Without a playlist the activity finishes before any views, the list or the layout
        // context are set up.
        if (playlist == null) {
            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(playlist.getVideoPlaylistName());
        }
        // Other asset types are dropped, so for assets [Video A, other, Video B] the list becomes
        // [A, B] and index 1 means B.
        for (Asset asset : playlist.getAssetVideos()) {
            if (asset instanceof Video) {
                videos.add((Video) asset);
            }
        }

        playerView = findViewById(R.id.player_view);
        videoTitle = findViewById(R.id.video_title);
        videoDescription = findViewById(R.id.video_description);
        videoDescription.setMaxLines(COLLAPSED_DESCRIPTION_LINES);
        // The lambda reads layoutContext when clicked, so it sees the context assigned further
        // down in onCreate.
        findViewById(R.id.video_enlarge_button).setOnClickListener(v -> layoutContext.enlargeClicked());

        // Built in code rather than taken from the layout; setPlaylistFragment moves it into the
        // portrait or landscape container.
        playlistView = new RecyclerView(this);
        playlistView.setLayoutManager(new LinearLayoutManager(this));
        playlistView.setAdapter(new PlaylistAdapter());

        // Created only after setContentView and the views exist, because the layout states look
        // views up in their constructors.
        layoutContext = new VideoPlaylistLayoutContext(this, getSmallNormalPortraitOnly());
        // An empty playlist starts no player and leaves the list empty.
        if (!videos.isEmpty()) {
            play(0, playlist);
        }
    }

    private void play(int index, VideoPlaylist playlist) {
        currentIndex = index;
        Video video = videos.get(index);
        videoTitle.setText(video.getHeadline());
        videoDescription.setText(video.getShortDescription());
        // The old player is released before the new one is created, so two videos never hold a
        // player at once.
        if (imaPlayer != null) {
            imaPlayer.release();
        }
        // The player view setup, the playlist and the completion callback are applied in the
        // lambda given to ImaPlayer, not in this method directly.
        imaPlayer = new ImaPlayer(this, "", video, getIntent().getStringExtra(VIDEO_TYPE),
                getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels, () -> {
            imaPlayer.setPlaylist(playlist);
            imaPlayer.init(ActivityVideoPlaylist.this, playerView, video, false, true);
            imaPlayer.setCompleteCallback(this::onVideoComplete);
        }, null, ApplicationConfiguration.getAdConfig(this).getA9slotUuidVideo(), getResources().getBoolean(R.bool.isUsat),
                getResources().getString(R.string.comscore_c3_value), getResources().getString(R.string.app_name));
        // Rebinds every row so that the selected highlight moves to the new currentIndex.
        playlistView.getAdapter().notifyDataSetChanged();
    }

    private void onVideoComplete() {
        // With three videos, finishing index 1 plays index 2, and finishing index 2 tells the
        // layout context the list is complete.
        if (currentIndex + 1 < videos.size()) {
            play(currentIndex + 1, imaPlayer.playlist);
        } else {
            layoutContext.videoListComplete();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout context receives the new configuration and lets its current state pick the
        // layout for the new orientation.
        layoutContext.rotate(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imaPlayer != null) {
            // Only pauses; the player is kept until the next play call or onDestroy releases it.
            imaPlayer.setPlayPause(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imaPlayer != null) {
            imaPlayer.release();
        }
    }

    @Override
    protected boolean onBackPressedAndHandled() {
        // False when there is no layout context or the current state does not consume back,
        // leaving the base activity to handle it.
        return layoutContext != null && layoutContext.onBack();
    }

    @Override
    protected void onUp() {
        // The base up behaviour runs only when the current state does not consume the event; the
        // full-screen states always consume it.
        if (!layoutContext.onUp()) {
            super.onUp();
        }
    }

    @Override
    protected ActivityUpBehavior getActivityNavType() {
        return ActivityUpBehavior.BACK;
    }

    public void showActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
    }

    public void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Puts the playlist in the container of the given orientation.
     */
    public void setPlaylistFragment(Configuration configuration) {
        // The orientation picks the container, so the list sits in the landscape container in
        // landscape and in the portrait one otherwise.
        ViewGroup container = findViewById(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? R.id.playlist_container_landscape : R.id.playlist_container_portrait);
        // A view can have only one parent, so the list is removed from its old container before
        // being added; if it is already in the right one, nothing changes.
        if (playlistView.getParent() != container) {
            if (playlistView.getParent() != null) {
                ((ViewGroup) playlistView.getParent()).removeView(playlistView);
            }
            container.addView(playlistView);
        }
    }

    /**
     * Shows the whole description, or its first lines again.
     */
    public void expandCollapseToggle() {
        // Each call flips the state: the first shows all lines, the second goes back to three.
        descriptionExpanded = !descriptionExpanded;
        videoDescription.setMaxLines(descriptionExpanded ? Integer.MAX_VALUE : COLLAPSED_DESCRIPTION_LINES);
    }

    private class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_playlist_item, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView title = holder.itemView.findViewById(R.id.video_playlist_item_title);
            title.setText(videos.get(position).getHeadline());
            holder.itemView.setSelected(position == currentIndex);
            // The position is read at click time instead of captured at bind time, so a rebound
            // row still plays the video it now shows.
            holder.itemView.setOnClickListener(v -> play(holder.getBindingAdapterPosition(), imaPlayer.playlist));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }
}
