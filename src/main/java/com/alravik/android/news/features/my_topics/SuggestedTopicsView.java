/*
 * Shows suggested and trending topics as a list in a RecyclerView backed by
 * SuggestedTopicsAdapter. init reads the XML flags, inflates the layout, takes both topic lists
 * from the app configuration and builds the adapter through setData. When trending content is
 * enabled, every topic gets its own uncached content request, and each response's first item is
 * routed back to the adapter by topic id. showFeaturedTopics swaps in the featured lists with
 * headers off and a top divider on.
 */
package com.alravik.android.news.features.my_topics;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.configuration.entities.SuggestedTopic;
import com.alravik.android.configuration.impl.FeaturedTopicsConfig;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.TopicsUtilsKt;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SuggestedTopicsView extends FrameLayout {

    private RecyclerView recyclerView;
    /**
     * These flags are read once in init and passed into each new adapter by setData.
     */
    private boolean topicClickEnabled;
    private boolean trendingTopicContentEnabled;
    private String suggestedTopicsTitle;
    private boolean headersEnabled;
    private boolean topDividerEnabled;

    public SuggestedTopicsView(Context context) {
        this(context, null);
    }

    public SuggestedTopicsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuggestedTopicsView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SuggestedTopicsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Defaults when an attribute is absent: topic clicks, trending content and headers on, top
        // divider off; the array is recycled right after these four reads.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SuggestedTopicsView);
        topicClickEnabled = typedArray.getBoolean(2, true);
        trendingTopicContentEnabled = typedArray.getBoolean(3, true);
        headersEnabled = typedArray.getBoolean(0, true);
        topDividerEnabled = typedArray.getBoolean(1, false);
        typedArray.recycle();
        inflate(getContext(), R.layout.topics_view, this);

        // recyclerView must be set before setData below, which installs the adapter on it.
        recyclerView = findViewById(R.id.topics_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        final ApplicationConfiguration appConfig = ApplicationConfiguration.getAppConfig(getContext().getApplicationContext());
        suggestedTopicsTitle = appConfig.getSuggestedTopicsConfig().getSuggestedTopicsTitle();
        final List<? extends SuggestedTopic> suggestedTopics = appConfig.getSuggestedTopicsConfig().getSuggestedTopics();
        final List<? extends SuggestedTopic> trendingTopics = appConfig.getSuggestedTopicsConfig().getTrendingTopics();
        setData(suggestedTopics, trendingTopics);
        // Trending topics are requested before the suggested ones; each request is tied to its
        // topic id, so responses land on the right row whatever order they arrive in.
        if (trendingTopicContentEnabled) {
            requestTrendingContent(trendingTopics);
            requestTrendingContent(suggestedTopics);
        }
    }

    /**
     * A new adapter replaces the old one on each call, so a follow listener set earlier is
     * dropped; call setOnTopicFollowStateChangeListener after setData or showFeaturedTopics.
     */
    public void setData(final List<? extends SuggestedTopic> suggestedTopics, final List<? extends SuggestedTopic> trendingTopics) {
        final SuggestedTopicsAdapter adapter = new SuggestedTopicsAdapter(suggestedTopics, trendingTopics, topicClickEnabled, headersEnabled, topDividerEnabled, false, suggestedTopicsTitle);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Assumes an adapter is installed, which init always does through setData.
     */
    public void updateData() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setOnTopicFollowStateChangeListener(ManageFollowTopicsActivity.OnTopicFollowListener topicFollowListener) {
        ((SuggestedTopicsAdapter) recyclerView.getAdapter()).setOnTopicFollowListener(topicFollowListener);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void updateTrendingTopicContent(final Content content, final String topicId) {
        if (recyclerView.getAdapter() != null) {
            ((SuggestedTopicsAdapter)recyclerView.getAdapter()).updateTrendingContent(content, topicId);
        }
    }

    /**
     * Starts one UNCACHED request per topic, each with its own listener holding that topic's id.
     */
    private void requestTrendingContent(final List<? extends SuggestedTopic> topics) {
        if (topics == null) return; // the config's trending topics are optional (null when absent), as in the adapter
        final List<Content.ContentType> contentTypes = new ArrayList<>();
        contentTypes.add(Content.ContentType.TEXT);
        for (SuggestedTopic topic : topics) {
            TopicsUtilsKt.loadSuggestedTopicContent(getContext(), topic, ContentRetriever.CachePolicy.UNCACHED, new TrendingContentRetrievalListener(this, topic.getId()));
        }
    }

    /**
     * The flags change before setData because the new adapter reads them when built; they stay
     * changed for later setData calls.
     */
    public void showFeaturedTopics(FeaturedTopicsConfig config) {
        headersEnabled = false;
        topDividerEnabled = true;
        final List<SuggestedTopic> suggestedTopics = config.getAllFeaturedTopics();
        final List<SuggestedTopic> trendingTopics = config.getFeaturedTrendingTopics();
        setData(suggestedTopics, trendingTopics);
        if (trendingTopicContentEnabled) {
            requestTrendingContent(trendingTopics);
            requestTrendingContent(suggestedTopics);
        }
    }

    /**
     * Static and holding the view only weakly, so a pending request does not keep the view alive;
     * once the view is collected the response is dropped.
     */
    private static class TrendingContentRetrievalListener implements ContentRetrievalListener<Content[]> {
        private WeakReference<SuggestedTopicsView> ref;
        private String topicId;

        public TrendingContentRetrievalListener(SuggestedTopicsView mySuggestedTopicsActivity, String topicId) {
            ref = new WeakReference<>(mySuggestedTopicsActivity);
            this.topicId = topicId;
        }

        @Override
        public void onResponse(Content[] content) {
            SuggestedTopicsView view = ref.get();

            if (view == null) {
                return;
            }

            // Only the first content item is shown for the topic; an empty array leaves the row
            // unchanged.
            if (content.length > 0) {
                view.updateTrendingTopicContent(content[0], topicId);
            }
        }

        @Override
        public void onError(final Exception error) {
        }
    }
}
