/*
 * Loads a group of feed retrievers in parallel and reports one combined result to a single
 * listener on the main thread. Each round, load() registers every required feed and each active
 * secondary feed in the in-flight sets before starting any of them. Each feed reports back through
 * onFeedResponse or onFeedError, and these shrink those sets. An error on a required feed aborts
 * the round through onError. Once all required feeds have answered, an optional timer can end the
 * wait for secondary feeds. get() and updateStatus derive the sufficient and complete flags from
 * whether each feed holds data.
 */
package com.alravik.android.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alravik.android.content.CancelableRequest;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever.CachePolicy;
import com.alravik.android.core_networking.DeepModifiable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Loads several FeedRetrievers simultaneously.
 */
public class MultiLoader {
    /**
     * Required feeds must all yield data for the result to count as sufficient; secondary feeds
     * take part only while their isActive() returns true.
     */
    private Set<FeedRetriever<?>> requiredFeeds = new HashSet<>();
    private Set<FeedRetriever<?>> secondaryFeeds = new HashSet<>();

    /**
     * The required feeds still awaiting a reply in the current round; once it is empty, the
     * post-primary timeout logic can start.
     */
    private Set<FeedRetriever> activeRequiredRequests = new HashSet<>();
    /**
     * Every feed still awaiting a reply in the current round; when it becomes empty the round ends
     * and the listener is notified.
     */
    private Set<FeedRetriever> activeRequests = new HashSet<>();

    private MultiLoaderListener listener;
    /**
     * Bound to the main looper, so timeout() always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable secondaryFeedsTimeoutRunnable;

    /**
     * Delay in milliseconds armed by load() only when it is above zero; the Builder default of -1
     * leaves it off.
     */
    private int fullTimeout;
    /**
     * Zero ends the wait for secondary feeds as soon as the required ones finish, a positive value
     * waits that many milliseconds first, and a negative value never times out.
     */
    private int postPrimaryTimeout;

    private boolean changed;
    private boolean sufficient;
    private boolean complete;

    /**
     * Keeps the Builder's own set instances and gives every feed a back-reference, so that feed
     * callbacks reach this loader.
     */
    protected MultiLoader(Builder builder) {
        requiredFeeds = builder.requiredFeeds;
        for (FeedRetriever feedRetriever : requiredFeeds) {
            feedRetriever.setLoader(this);
        }

        secondaryFeeds = builder.secondaryFeeds;
        for (FeedRetriever feedRetriever : secondaryFeeds) {
            feedRetriever.setLoader(this);
        }

        fullTimeout = builder.fullTimeout;
        postPrimaryTimeout = builder.postPrimaryTimeout;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isSufficient() {
        return sufficient;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isInProgress() {
        return !activeRequests.isEmpty();
    }

    /**
     * Load all feeds.
     *
     * @param listener the listener interested in loading progress/status
     */
    public void load(MultiLoaderListener listener) {
        load(null, listener);
    }

    /**
     * Load all feeds using a specified cache policy.
     *
     * @param listener the loader observing results of load operation.
     */
    public void load(CachePolicy cachePolicy, MultiLoaderListener listener) {
        load(cachePolicy, listener, false);
    }

    /**
     * Load all feeds using a specified caching policy, either through load or multiLoad.
     *
     * @param cachePolicy the caching policy to apply
     * @param listener    the loader observing results of load operation.
     * @param urgentOnly  whether to use multiLoad instead of load
     */
    public void load(CachePolicy cachePolicy, MultiLoaderListener listener, boolean urgentOnly) {
        this.listener = listener;
        changed = false;

        complete = false;
        sufficient = false;
        // Cancels the previous round's requests and any pending timer, so feeds from the old round
        // are no longer in the active sets.
        cancel();

        List<FeedRetriever> requests = new ArrayList<>(requiredFeeds.size() + secondaryFeeds.size());

        // Only active secondary feeds join the round, while every required feed is always loaded.
        for (FeedRetriever feedRetriever : secondaryFeeds) {
            if (feedRetriever.isActive()) {
                // Cleared so that the private load helpers can store the new round's handle.
                feedRetriever.request = null;
                activeRequests.add(feedRetriever);
                requests.add(feedRetriever);
            }
        }

        for (FeedRetriever feedRetriever : requiredFeeds) {
            feedRetriever.request = null;
            activeRequiredRequests.add(feedRetriever);
            activeRequests.add(feedRetriever);
            requests.add(feedRetriever);
        }

        // All feeds are registered before any load starts, so a feed that answers synchronously is
        // already removed by feedComplete and its helper then skips storing the request handle.
        for (FeedRetriever request : requests) {
            if (urgentOnly) {
                if (cachePolicy != null) {
                    request.multiLoad(cachePolicy, activeRequests);
                } else {
                    request.multiLoad(activeRequests);
                }

            } else {
                if (cachePolicy != null) {
                    request.load(cachePolicy, activeRequests);
                } else {
                    request.load(activeRequests);
                }
            }
        }

        // Armed only when no required request is still pending at this point (for example,
        // requiredFeeds is empty) while secondary ones are. With two active secondary feeds and
        // fullTimeout 5000, timeout() fires after 5 seconds unless every feed answers first.
        if (activeRequiredRequests.isEmpty()
                && !activeRequests.isEmpty()
                && fullTimeout > 0
                && secondaryFeedsTimeoutRunnable == null
        ) {
            secondaryFeedsTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    timeout();
                }
            };

            handler.postDelayed(secondaryFeedsTimeoutRunnable, fullTimeout);
        }
    }

    /**
     * @param feedRetriever  items to retrieve
     * @param cachePolicy    the caching policy to apply
     * @param multiLoaderListener the loader observing results of load operation
     */
    public void loadSingleFeed(final FeedRetriever<?> feedRetriever, CachePolicy cachePolicy, MultiLoaderListener multiLoaderListener) {
        // The single feed is tracked as required, so its error reaches listener.onError. No timer
        // is armed for it.
        cancel();
        changed = false;

        listener = multiLoaderListener;
        activeRequests.add(feedRetriever);
        activeRequiredRequests.add(feedRetriever);
        feedRetriever.load(cachePolicy, activeRequests);
    }

    /**
     * Read data from each feed.
     */
    public MultiLoader get() {
        // Reads every feed synchronously. A required feed without data stops the scan with both
        // flags false, while a secondary feed without data clears only complete.
        sufficient = true;
        complete = true;

        for (FeedRetriever<?> feedRetriever : requiredFeeds) {
            Object cachedContent = feedRetriever.data;
            feedRetriever.get();

            // Reference comparison: onDataChanged fires for each feed whose get() swapped in a
            // different object.
            if (cachedContent != feedRetriever.data) {
                onDataChanged();
            }

            if (feedRetriever.data == null) {
                complete = false;
                sufficient = false;
                return this;
            }
        }

        for (FeedRetriever<?> feedRetriever : secondaryFeeds) {
            if (!feedRetriever.isActive()) {
                continue;
            }

            Object cachedContent = feedRetriever.data;
            feedRetriever.get();

            if (cachedContent != feedRetriever.data) {
                onDataChanged();
            }

            if (feedRetriever.data == null) {
                complete = false;
                break;
            }
        }

        return this;
    }

    /**
     * Cancel all in-flight feed requests.
     */
    public void cancel() {
        // Flags are computed before the sets are cleared. If all required feeds have answered and
        // one secondary is pending, complete is false and sufficient is true.
        complete = activeRequests.isEmpty();
        sufficient = complete || activeRequiredRequests.isEmpty();

        Iterator<FeedRetriever> iterator = activeRequests.iterator();
        while (iterator.hasNext()) {
            FeedRetriever feedRetriever = iterator.next();
            // A feed holds a plain request or a nested loader; the nested loader is cancelled only
            // when there is no plain request.
            if (feedRetriever.request != null) {
                feedRetriever.request.cancel();
                feedRetriever.request = null;
            } else if (feedRetriever.multiLoaderRequest != null) {
                feedRetriever.multiLoaderRequest.cancel();
                feedRetriever.multiLoaderRequest = null;
            }
            iterator.remove();
        }

        activeRequiredRequests.clear();
        cancelTimeout();
    }

    /**
     * Drops pending feeds whose failureRecovery() returns data, cancelling their plain request. If
     * any feed is still pending, it cancels the rest. The listener then receives onResponse, never
     * onError.
     */
    private void timeout() {
        Iterator<FeedRetriever> iterator = activeRequests.iterator();
        while (iterator.hasNext()) {
            FeedRetriever feedRetriever = iterator.next();
            if (feedRetriever.failureRecovery() != null) {
                if (feedRetriever.request != null) {
                    feedRetriever.request.cancel();
                    feedRetriever.request = null;
                }
                iterator.remove();
            }
        }

        complete = activeRequests.isEmpty();
        if (!complete) {
            cancel();
        }

        if (listener != null) {
            listener.onResponse(this);
        }
    }

    private void cancelTimeout() {
        if (secondaryFeedsTimeoutRunnable != null) {
            Log.d("MultiLoader", "canceling timeout");
            handler.removeCallbacks(secondaryFeedsTimeoutRunnable);
            secondaryFeedsTimeoutRunnable = null;
        }
    }

    protected void onDataChanged() {
    }

    /**
     * Because changed is OR-ed across the round, once one feed has changed, every later response
     * in the same round also triggers onDataChanged.
     */
    public void onFeedResponse(FeedRetriever feedRetriever) {
        feedComplete(feedRetriever);

        changed |= feedRetriever.changed;
        if (changed) {
            onDataChanged();
        }

        if (activeRequests.isEmpty()) {
            updateStatus();
            cancelTimeout();

            if (listener != null) {
                listener.onResponse(this);
            }
        } else {
            // With postPrimaryTimeout 0, the loader stops waiting as soon as the last required
            // feed answers. With a positive value, the null check schedules the timer only once,
            // not on every later secondary response.
            if (activeRequiredRequests.isEmpty() && postPrimaryTimeout == 0) {
                sufficient = true;
                timeout();
            } else if (activeRequiredRequests.isEmpty() && postPrimaryTimeout > 0 && secondaryFeedsTimeoutRunnable == null) {
                sufficient = true;
                secondaryFeedsTimeoutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        timeout();
                    }
                };

                handler.postDelayed(secondaryFeedsTimeoutRunnable, postPrimaryTimeout);
            }
        }
    }

    /**
     * Applies the same flag rules as get(), but uses each feed's current data without reading
     * anything again.
     */
    private void updateStatus() {
        sufficient = true;
        complete = true;

        for (FeedRetriever<?> feedRetriever : requiredFeeds) {
            if (feedRetriever.data == null) {
                complete = false;
                sufficient = false;
                return;
            }
        }

        for (FeedRetriever<?> feedRetriever : secondaryFeeds) {
            if (!feedRetriever.isActive()) {
                continue;
            }

            if (feedRetriever.data == null) {
                complete = false;
                break;
            }
        }
    }

    /**
     * A failing required feed aborts the whole round. A failing secondary feed simply counts as
     * finished, keeping whatever data it already had.
     */
    public void onFeedError(FeedRetriever feedRetriever, Exception e) {
        if (activeRequiredRequests.contains(feedRetriever)) {
            cancel();
            if (listener != null) {
                listener.onError(this, e);
            }

        } else {
            feedComplete(feedRetriever);

            if (activeRequests.isEmpty()) {
                updateStatus();
                cancelTimeout();

                if (listener != null) {
                    listener.onResponse(this);
                }
            }
        }
    }

    /**
     * Removing a feed from both sets is harmless if it is absent, so late or repeated callbacks do
     * not throw.
     */
    private void feedComplete(FeedRetriever feedRetriever) {
        activeRequests.remove(feedRetriever);
        activeRequiredRequests.remove(feedRetriever);
        feedRetriever.request = null;
    }

    /**
     * Interface for a loader to observe results coming from multiple underlying FeedRetrievers.
     */
    public interface MultiLoaderListener {
        /**
         * Response received from all (or a sufficient number) of loading feeds.
         *
         * @param loader the loader that issued the callback
         */
        void onResponse(MultiLoader loader);

        /**
         * Response error received.
         *
         * @param loader the loader that issued the callback
         * @param e received feed retriever error
         */
        void onError(MultiLoader loader, Exception e);
    }

    /**
     * Subclasses override whichever load or multiLoad variant the loader will call; the base
     * versions throw. The result reaches the loader through the onResponse and onError callbacks.
     */
    public static abstract class FeedRetriever<T> implements ContentRetrievalListener<T> {
        protected CancelableRequest request;
        /**
         * Set when the feed is loaded through a nested MultiLoader (the urgentOnly path), so that
         * cancel() can stop it.
         */
        protected MultiLoader multiLoaderRequest;
        protected MultiLoader loader;
        protected T data;
        protected boolean changed;
        protected Context appContext;

        public FeedRetriever(Context context) {
            // Keeps the application context rather than the one passed in.
            appContext = context.getApplicationContext();
        }

        public void setLoader(MultiLoader loader) {
            this.loader = loader;
        }

        public abstract boolean isActive();

        public T getData() {
            return data;
        }

        public boolean isChanged() {
            return changed;
        }

        public CancelableRequest load(CachePolicy cachePolicy) {
            throw new RuntimeException(getClass().getSimpleName() + ".load() not implemented");
        }

        public CancelableRequest load() {
            throw new RuntimeException(getClass().getSimpleName() + ".load() not implemented");
        }

        public MultiLoader multiLoad(CachePolicy cachePolicy) {
            throw new RuntimeException(getClass().getSimpleName() + ".multiLoad() not implemented");
        }

        public MultiLoader multiLoad() {
            throw new RuntimeException(getClass().getSimpleName() + ".multiLoad() not implemented");
        }

        /**
         * The handle is stored only if the feed is still active, because a synchronous reply has
         * already removed it.
         */
        private void load(CachePolicy cachePolicy, Set<FeedRetriever> activeRequests) {
            CancelableRequest request = load(cachePolicy);
            if (activeRequests.contains(this)) {
                this.request = request;
            }
        }

        private void load(Set<FeedRetriever> activeRequests) {
            CancelableRequest request = load();
            if (activeRequests.contains(this)) {
                this.request = request;
            }
        }

        private void multiLoad(CachePolicy cachePolicy, Set<FeedRetriever> activeRequests) {
            MultiLoader multiLoader = multiLoad(cachePolicy);
            if (activeRequests.contains(this)) {
                this.multiLoaderRequest = multiLoader;
            }
        }

        private void multiLoad(Set<FeedRetriever> activeRequests) {
            MultiLoader multiLoader = multiLoad();
            if (activeRequests.contains(this)) {
                this.multiLoaderRequest = multiLoader;
            }
        }

        /**
         * Read data (from any source, could return null).
         */
        public abstract void get();

        @Override
        public void onResponse(T response) {
            // The data counts as changed when it is a different object, or when
            // checkAndClearDeepModified() returns true for a DeepModifiable.
            changed = data != response || (response instanceof DeepModifiable && ((DeepModifiable) response).checkAndClearDeepModified());
            data = response;
            if (loader != null) {
                loader.onFeedResponse(this);
            }
        }

        @Override
        public void onError(Exception error) {
            // Recovery data is routed through onResponse, so the loader treats the feed as a
            // success.
            T failureRecoveryData = failureRecovery();
            if (failureRecoveryData != null) {
                onResponse(failureRecoveryData);
            } else {
                if (loader != null) {
                    loader.onFeedError(this, error);
                }
            }
        }

        protected T failureRecovery() {
            return null;
        }
    }

    /**
     * Both timeouts default to -1, which disables both timers; the feed sets are handed over by
     * reference.
     */
    public static class Builder {
        private Set<FeedRetriever<?>> requiredFeeds = new HashSet<>();
        private Set<FeedRetriever<?>> secondaryFeeds = new HashSet<>();
        private int fullTimeout = -1;
        private int postPrimaryTimeout = -1;

        /**
         * Creates a MultiLoader for the configured feeds and timeouts.
         */
        public MultiLoader build() {
            return new MultiLoader(this);
        }

        public Builder withRequiredFeeds(Set<FeedRetriever<?>> requiredFeeds) {
            this.requiredFeeds = requiredFeeds;
            return this;
        }

        public Builder withOptionalFeeds(Set<FeedRetriever<?>> secondaryFeeds) {
            this.secondaryFeeds = secondaryFeeds;
            return this;
        }

        public Builder withPostPrimaryTimeout(int postPrimaryTimeout) {
            this.postPrimaryTimeout = postPrimaryTimeout;
            return this;
        }

        public Builder withFullTimeout(int fullTimeout) {
            this.fullTimeout = fullTimeout;
            return this;
        }
    }
}
