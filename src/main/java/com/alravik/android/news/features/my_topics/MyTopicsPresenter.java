/*
 * Loads article content for the user's followed topics and feeds it to a MyTopicsPagerFragment.
 * setView takes the fragment's context and reads the followed topics from PreferencesManager,
 * narrowing them on the featured page to topics whose id matches a featured or featured trending
 * topic. updateTopics re-reads that list and either shows the empty view or calls loadTopics,
 * which starts one request and keeps its handle for cancelRequest. setView must run with a
 * fragment before updateTopics, since context and view come only from it.
 */
package com.alravik.android.news.features.my_topics;

import android.content.Context;
import android.os.Parcelable;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alravik.android.configuration.entities.SuggestedTopic;
import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.utils.TopicsUtilsKt;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.utils.ErrorMessageUtility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyTopicsPresenter implements SwipeRefreshLayout.OnRefreshListener {

    public List<FollowedTopic> followedTopics;

    private MyTopicsPagerFragment view;

    private Context context;

    private CancelableRequest contentRequest;

    /**
     * Passing null detaches the fragment: context and topics keep their last values, and the
     * callbacks below return early on a null view.
     */
    public void setView(MyTopicsPagerFragment view) {
        this.view = view;
        if (view != null) {
            context = view.getContext();
            followedTopics = PreferencesManager.getFollowedTopicsList(context);
            if (this.view.isFeaturedTopicsPage()) {
                filterFeaturedTopics();
            }
        }
    }

    /**
     * Keeps the followed topics, in their own order, whose id equals a featured topic's id,
     * checking the trending list only when no featured match was found. Example: followed a, b, c
     * with featured b and trending c, d gives b, c.
     */
    private void filterFeaturedTopics() {
        final List<FollowedTopic> filteredTopics = new ArrayList<>();
        final List<SuggestedTopic> allFeatureTopics = view.featuredTopicsConfig.getAllFeaturedTopics();
        final List<SuggestedTopic> trendingTopics = view.featuredTopicsConfig.getFeaturedTrendingTopics();
        for (final FollowedTopic followedTopic : followedTopics) {
            for (final SuggestedTopic topic : allFeatureTopics) {
                if (followedTopic.getId().equals(topic.getId())) {
                    filteredTopics.add(followedTopic);
                    break;
                }
            }
            if (!filteredTopics.contains(followedTopic)) {
                for (final SuggestedTopic topic : trendingTopics) {
                    if (followedTopic.getId().equals(topic.getId())) {
                        filteredTopics.add(followedTopic);
                        break;
                    }
                }
            }
        }
        followedTopics = filteredTopics;
    }

    /**
     * An empty list, after any featured filtering, shows the empty view and starts no request.
     */
    public void updateTopics(boolean keepScrollPosition, boolean forceLoading) {
        followedTopics = PreferencesManager.getFollowedTopicsList(context);
        if (this.view.isFeaturedTopicsPage()) {
            filterFeaturedTopics();
        }
        if (followedTopics.isEmpty()) {
            this.view.showEmptyView();
        } else {
            loadTopics(keepScrollPosition, forceLoading);
        }
    }

    private void loadTopics(boolean keepScrollPosition, boolean forceLoading) {

        view.showProgressBar();

        ContentRetriever.CachePolicy cachePolicy = forceLoading ? ContentRetriever.CachePolicy.REFRESH : ContentRetriever.CachePolicy.PREFER_FRESH;

        // Repeats the featured filter so calls from onRefresh are narrowed too; on a list already
        // filtered it yields the same topics.
        if (this.view.isFeaturedTopicsPage()) {
            final List<FollowedTopic> filteredTopics = new ArrayList<>();
            final List<SuggestedTopic> allFeatureTopics = view.featuredTopicsConfig.getAllFeaturedTopics();
            final List<SuggestedTopic> trendingTopics = view.featuredTopicsConfig.getFeaturedTrendingTopics();
            for (final FollowedTopic followedTopic : followedTopics) {
                for (final SuggestedTopic topic : allFeatureTopics) {
                    if (followedTopic.getId().equals(topic.getId())) {
                        filteredTopics.add(followedTopic);
                        break;
                    }
                }
                if (!filteredTopics.contains(followedTopic)) {
                    for (final SuggestedTopic topic : trendingTopics) {
                        if (followedTopic.getId().equals(topic.getId())) {
                            filteredTopics.add(followedTopic);
                            break;
                        }
                    }
                }
            }
            followedTopics = filteredTopics;
        }

        // The listener is built here, before the request starts, so it captures the scroll state
        // while the old content is still shown.
        contentRequest = TopicsUtilsKt.loadTopicsContent(context, followedTopics, cachePolicy, new TopicsContentRetrievalListener(this, keepScrollPosition));
    }

    /**
     * Stops the refresh spinner even when no request is pending, then cancels the request started
     * last, if any.
     */
    public void cancelRequest() {
        if (this.view != null) {
            this.view.swipeRefreshLayout.setRefreshing(false);
        }
        if (contentRequest != null) {
            contentRequest.cancel();
        }
    }

    //SwipeRefreshLayout.OnRefreshListener Override
    @Override
    public void onRefresh() {
        if (view == null) {
            return;
        }

        // A pull-to-refresh always uses REFRESH and does not restore the earlier scroll position.
        loadTopics(false, true);
        // Hiding the new-stories button is posted to the view's handler to run later, so view is
        // checked again when it runs.
        this.view.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.hideNewStoriesButton();
                }
            }
        });
    }

    /**
     * Inner class reading the presenter's view and context directly, so it writes to whatever
     * fragment is attached when the response arrives.
     */
    private class TopicsContentRetrievalListener implements ContentRetrievalListener<Content[]> {

        private WeakReference<MyTopicsPresenter> ref;

        private boolean keepScrollPosition;

        private Parcelable scrollState;
        /**
         * Requires an attached view when keepScrollPosition is true, since the scroll state is
         * saved from it here.
         */
        public TopicsContentRetrievalListener(MyTopicsPresenter myTopicsPresenter, boolean keepScrollPosition) {
            ref = new WeakReference<>(myTopicsPresenter);
            this.keepScrollPosition = keepScrollPosition;
            if (keepScrollPosition) {
                scrollState = view.saveScrollState();
            }
        }

        @Override
        public void onResponse(Content[] content) {
            if (view == null) {
                return;
            }

            List<Content> topicsContent = Arrays.asList(content);

            // Empty results show the no-results message with false; a non-empty array sets content
            // and data, then restores the saved scroll state if one was asked for.
            if (!topicsContent.isEmpty()) {
                view.setTopicsContent(topicsContent);
                view.setTopicsData();
                if (keepScrollPosition) {
                    view.restoreScrollState(scrollState);
                }
            } else {
                view.showErrorView(context.getString(R.string.no_results_description), false);
            }
        }

        @Override
        public void onError(final Exception error) {
            if (view == null) {
                return;
            }
            // Errors show a message built from the exception and pass true, unlike the
            // empty-results case.
            view.showErrorView(ErrorMessageUtility.getErrorMessageWithException(context, error), true);
        }
    }
}
