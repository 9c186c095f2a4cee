/*
 * Builds a flat list of rows once in the constructor and serves it to a RecyclerView.
 * getItemViewType tells headers from topics by their type, and onBindViewHolder fills each row.
 * Latest stories arrive later through updateTrendingContent; they are kept in a map by topic id,
 * and only rows with that id are refreshed, so a bind always reads the newest map entry. The rows
 * never change after construction, so positions stay stable. The follow listener is handed to each
 * topic row the next time that row is bound.
 */
package com.alravik.android.news.features.my_topics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.configuration.entities.SuggestedTopic;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.view.FollowTopicButton;
import com.alravik.android.news.features.topic_front.ActivityTopic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the suggested topics and then the trending ones, each with a follow button. With headers
 * enabled each group gets its title; a compact list leaves out the latest story of each topic.
 */
public class SuggestedTopicsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER_VIEW_TYPE = 1;
    private static final int TOPIC_VIEW_TYPE = 2;
    /**
     * Passed to every follow button as the originating section.
     */
    private static final String ORIGINATING_SECTION = "suggestedtopics";

    /**
     * Marks the trending header, whose text comes from the resources when it is bound.
     */
    private static final Object TRENDING_HEADER = new Object();

    /**
     * The rows in display order: a SuggestedTopic is a topic, anything else a header.
     */
    private final List<Object> rows = new ArrayList<>();
    /**
     * The latest story for each topic id. A later update for the same id replaces the earlier one,
     * and an id with no entry shows no story line.
     */
    private final Map<String, Content> latestContent = new HashMap<>();
    private final boolean topicClickEnabled;
    private final boolean topDividerEnabled;
    private final boolean compact;
    /**
     * Read at bind time, so setting it affects only rows bound afterwards.
     */
    private ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener;

    public SuggestedTopicsAdapter(List<? extends SuggestedTopic> suggestedTopics, List<? extends SuggestedTopic> trendingTopics,
                                  boolean topicClickEnabled, boolean headersEnabled, boolean topDividerEnabled,
                                  boolean compact) {
        // Without a title, the suggested group gets no header even when headers are enabled,
        // because addGroup skips a null header.
        this(suggestedTopics, trendingTopics, topicClickEnabled, headersEnabled, topDividerEnabled, compact, null);
    }

    public SuggestedTopicsAdapter(List<? extends SuggestedTopic> suggestedTopics, List<? extends SuggestedTopic> trendingTopics,
                                  boolean topicClickEnabled, boolean headersEnabled, boolean topDividerEnabled,
                                  boolean compact, String suggestedTopicsTitle) {
        this.topicClickEnabled = topicClickEnabled;
        this.topDividerEnabled = topDividerEnabled;
        this.compact = compact;
        // Suggested topics come first, then trending ones. For example, 2 suggested and 3 trending
        // topics, with headers on and a title, give 7 rows: the title, 2 topics, the trending
        // marker and 3 topics.
        addGroup(suggestedTopics, headersEnabled ? suggestedTopicsTitle : null);
        addGroup(trendingTopics, headersEnabled ? TRENDING_HEADER : null);
    }

    private void addGroup(List<? extends SuggestedTopic> topics, Object header) {
        // A null or empty group adds neither its header nor any rows, so a header never stands
        // alone.
        if (topics == null || topics.isEmpty()) {
            return;
        }
        if (header != null) {
            rows.add(header);
        }
        rows.addAll(topics);
    }

    public void setOnTopicFollowListener(ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener) {
        this.onTopicFollowListener = onTopicFollowListener;
    }

    /**
     * Shows content as the latest story of the topic with the given id.
     */
    public void updateTrendingContent(Content content, String topicId) {
        latestContent.put(topicId, content);
        for (int i = 0; i < rows.size(); i++) {
            // Every row with this id is refreshed, so a topic listed in both groups updates both
            // rows; rows of other ids are left alone.
            if (rows.get(i) instanceof SuggestedTopic && ((SuggestedTopic) rows.get(i)).getId().equals(topicId)) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a SuggestedTopic counts as a header, both the suggested title
        // string and the trending marker.
        return rows.get(position) instanceof SuggestedTopic ? TOPIC_VIEW_TYPE : HEADER_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HEADER_VIEW_TYPE) {
            return new HeaderViewHolder(inflater.inflate(R.layout.suggested_topics_header, parent, false));
        }
        return new TopicViewHolder(inflater.inflate(R.layout.suggested_topic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        // The holder type picks the branch. The row is a String unless it is the TRENDING_HEADER
        // marker, which is compared by identity.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).title.setText(row == TRENDING_HEADER
                    ? holder.itemView.getContext().getString(R.string.trending_topics_title) : (String) row);
        } else {
            ((TopicViewHolder) holder).bind((SuggestedTopic) row, position);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.suggested_topics_header);
        }
    }

    private class TopicViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView latest;
        final FollowTopicButton followButton;
        final View topDivider;

        TopicViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.suggested_topic_name);
            latest = itemView.findViewById(R.id.suggested_topic_latest);
            followButton = itemView.findViewById(R.id.follow_topic_button);
            topDivider = itemView.findViewById(R.id.top_divider);
        }

        void bind(SuggestedTopic topic, int position) {
            name.setText(topic.getDisplayName());
            // Only adapter position 0 gets the divider, so when a suggested header sits on top, no
            // topic row shows it.
            topDivider.setVisibility(topDividerEnabled && position == 0 ? View.VISIBLE : View.GONE);
            Content content = latestContent.get(topic.getId());
            // A compact list hides the story line even when a latest story is known; otherwise the
            // line appears once updateTrendingContent has stored a story.
            if (compact || content == null) {
                latest.setVisibility(View.GONE);
            } else {
                latest.setVisibility(View.VISIBLE);
                latest.setText(content.getTitle());
            }
            // Every bind sets the button's topic again, because RecyclerView reuses holders for
            // other topics.
            followButton.setTopic(topic.getId(), topic.getDisplayName(), ORIGINATING_SECTION, false, null);
            followButton.setOnTopicFollowListener(onTopicFollowListener);
            if (topicClickEnabled) {
                // A click opens the topic screen for this id and name; the else branch clears a
                // listener left over from an earlier binding of this holder.
                itemView.setOnClickListener(v -> v.getContext().startActivity(
                        ActivityTopic.getTopicTagIntent(v.getContext(), topic.getId(), topic.getDisplayName())));
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }
}
