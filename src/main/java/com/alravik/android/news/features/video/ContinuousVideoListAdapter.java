/*
 * Feeds a RecyclerView with related-video rows taken from one recommendation's assets. Each row
 * inflates the shared up-next layout and shows a header label only on the first row, an optional
 * formatted duration, a title and the first thumbnail. Tapping a thumbnail logs an analytics event
 * and asks the owning ActivityVideo to play that asset, passing its one-based slot.
 */
package com.alravik.android.news.features.video;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.content.news.articles.entities.TaboolaRecommendation;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.utils.GeneralUtilities;

import java.util.List;

public class ContinuousVideoListAdapter extends RecyclerView.Adapter {

    private List<? extends TaboolaRecommendation.TaboolaAsset> videos;
    private ActivityVideo activity;

    public ContinuousVideoListAdapter(TaboolaRecommendation recommendation, ActivityVideo activity) {
        // The asset list is fetched once, at construction; a null result makes getItemCount throw.
        this.videos = recommendation.getAssetsWithId();
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.up_next_video_view,
                parent, false);

        return new VideosViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideosViewHolder videosHolder = (VideosViewHolder) holder;
        final TaboolaRecommendation.TaboolaAsset video = videos.get(position);

        // Both branches set visibility because holders are recycled; without the GONE branch, a
        // holder reused from the first row would keep its header further down the list.
        if (position == 0) {
            videosHolder.relatedVideosText.setVisibility(View.VISIBLE);
            videosHolder.relatedVideosText.setText("Related Videos");
        } else {
            videosHolder.relatedVideosText.setVisibility(View.GONE);
        }

        // The duration shows only when both the raw value and its formatted text are non-null;
        // otherwise the field is hidden, so a recycled row cannot show a stale time.
        if (!GeneralUtilities.isNull(video.getDuration())
                && !GeneralUtilities.isNull(Utils.formatVideoDuration(video.getDuration()))) {
            videosHolder.time.setVisibility(View.VISIBLE);
            videosHolder.time.setText(Utils.formatVideoDuration(video.getDuration()));
        }
        else{
            videosHolder.time.setVisibility(View.GONE);
        }
        videosHolder.videoTitle.setText(video.getName());

        // Uses the first thumbnail when there is one; otherwise no image URL is set.
        String imageURL = null;
        if (video.getThumbnails() != null && !video.getThumbnails().isEmpty()) {
            imageURL = ((TaboolaRecommendation.TaboolaThumbnail) video.getThumbnails().get(0)).getUrl();
        }
        videosHolder.videoThumbnail.setImageUrl(imageURL);

        // The listener is replaced on every bind, so it refers to the asset and position of the
        // current binding.
        videosHolder.videoThumbnail.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                AnalyticsUtility.trackGenericEvent("relatedvideotap", activity.getApplicationContext());
                // position + 1 turns the zero-based adapter index into a one-based slot, so the
                // first related video is reported as 1.
                activity.playVideoFromTaboolaClick(video.getAssetId(), false, position + 1, "click to play", "user");
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    private static class VideosViewHolder extends RecyclerView.ViewHolder {
        TextView videoTitle;
        TextView time;
        TextView relatedVideosText;
        FlexGlideImageView videoThumbnail;

        VideosViewHolder(View itemView) {
            super(itemView);
            videoTitle = itemView.findViewById(R.id.video_title);
            time = itemView.findViewById(R.id.video_time);
            videoThumbnail = itemView.findViewById(R.id.video_thumbnail);
            relatedVideosText = itemView.findViewById(R.id.up_next_related_text);
        }
    }
}
