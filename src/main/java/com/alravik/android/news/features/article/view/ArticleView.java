/*
 * Shows one news article in a RecyclerView and decides whether a paywall blocker modal covers it.
 * setArticleInfo first rebuilds a market-access LiveData for the article's site code. It then does
 * one of two things: it shows a progress bar and fetches missing assets through
 * AssetPopulateListener, which calls back into setArticleInfo with acceptIncomplete true, or it
 * builds a PhoneArticleAdapter and reveals the content. The paywallBlockerShown flag is set by the
 * initial paywall check and by the market-access observer, and only setPaywallBlockerShown writes
 * it and the modal's visibility. The host's onPause and onResume stop and restart that observation
 * and forward to child views.
 */
package com.alravik.android.news.features.article.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.core.di.DataLayer;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.news.R;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.FeedRecAiUseCase;
import com.alravik.android.news.features.article.ArticleAdapter;
import com.alravik.android.news.features.article.PhoneArticleAdapter;
import com.alravik.android.news.features.article.contributors.ContributorsDisplayUseCase;
import com.alravik.android.news.features.article.morelikethis.MoreLikeThisParseLyUseCase;
import com.alravik.android.news.features.article.morelikethis.TrainParselyProfileUseCase;
import com.alravik.android.news.features.article.utils.LocalHrefLinkClickHandler;
import com.alravik.android.news.features.article.utils.MelsadexUtility;
import com.alravik.android.news.features.base.utils.MinimalLifecycleListener;
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld;
import com.alravik.android.news.features.base.utils.TopicsUtilsKt;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.FollowTopicButton;
import com.alravik.android.news.features.base.view.PaywallBlockerModal;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.subscriptions.domain.WatchMarketAccessUseCase;
import com.alravik.android.utils.Network;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import kotlinx.coroutines.CoroutineDispatcher;

@AndroidEntryPoint
public class ArticleView extends Hilt_ArticleView implements MinimalLifecycleListener, LocalHrefLinkClickHandler {
    /**
     * Runs once the adapter is built and shown, and receives the same Article given to
     * setArticleInfo. When assets are still loading, it fires only after the retrieval listener
     * calls back in.
     */
    public interface ArticleInfoCompletion {
        void onArticleInfoComplete(Article article);
    }
    /**
     * Shared by all instances. getNextId hands out 0, 1, 2 and so on, so log lines from different
     * views can be told apart.
     */
    private static int viewCount = 0;

    @Inject WatchMarketAccessUseCase watchMarketAccessUseCase;

    @Inject MoreLikeThisParseLyUseCase moreLikeThisParseLyUseCase;

    @Inject TrainParselyProfileUseCase trainParselyProfileUseCase;

    @Inject ContributorsDisplayUseCase contributorsDisplayUseCase;

    /**
     * Passed unchanged to each PhoneArticleAdapter this view builds.
     */
    @Inject @DataLayer CoroutineDispatcher backgroundDispatcher;

    private FollowTopicButton.PreConditionClickListener preConditionClickListener;
    private RecyclerView recyclerView;
    private ArticleAdapter adapter;
    private ArticleAdapter.ArticleViewListener articleViewListener;
    /**
     * Market-access stream for the current siteCode. It is null before setArticleInfo runs, when
     * the site code is null, and after onDestroy.
     */
    private LiveData<Boolean> articleMarketAccess;
    private boolean paywallBlockerShown;
    /**
     * Recomputed only when setArticleInfo decides to show the blocker; otherwise it keeps its
     * earlier value. The market-access observer acts only while this is true.
     */
    private boolean isPremium;
    /**
     * Static, so once any ArticleView records an offline read, no instance in the process records
     * another.
     */
    private static boolean offlineArticleViewed = false;

    private String siteCode;
    /**
     * For premium articles the blocker follows access. For example, hasAccess=false with
     * isPremium=true calls setPaywallBlockerShown(true), and a later true hides it again. For
     * non-premium articles the blocker stays as it was.
     */
    private final Observer<Boolean> articleMarketAccessObserver = hasAccess -> {
        log("hasAccessObserver(" + hasAccess + ")");
        if(ArticleView.this.isPremium) {
            setPaywallBlockerShown(!hasAccess);
        }
    };

    /**
     * Read-only view that callers observe. It starts as false and becomes true once an adapter is
     * attached.
     */
    public LiveData<Boolean> adapterPopulatedLiveData;
    private final MutableLiveData<Boolean> adapterPopulatedMutableLiveData = new MutableLiveData<>(false);
    {
        // Instance initializers run before the constructor bodies, so this public field is already
        // set when init runs.
        adapterPopulatedLiveData = adapterPopulatedMutableLiveData;
    }

    private PaywallView.InteractionHandler paywallInteractionListener;

    /**
     * Per-instance number from getNextId, put in front of every log message.
     */
    private int id;
    public ArticleView(Context context) {
        super(context);
        init();
    }

    public ArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared setup for all three constructors: it assigns the log id, inflates native_article and
     * finds the child views. Item animations are turned off, and the RecyclerView takes focus
     * before its children do.
     */
    private void init() {
        id = getNextId();
        setContentView(R.layout.native_article);
        recyclerView = findViewById(R.id.recycler_article);
        RecyclerView.LayoutManager layoutManager = new PreCachingLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        headlineView = findViewById(R.id.article_headline_view);
        paywallBlockerModal = findViewById(R.id.paywall_blocker_modal);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    public void setOnTopicFollowListener(ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener) {
        super.setOnTopicFollowListener(onTopicFollowListener);
    }

    /**
     * Stored and used by setTopic and the adapter at the next setArticleInfo. An adapter built
     * earlier does not receive it.
     */
    public void setFollowTopicPreConditionListener(FollowTopicButton.PreConditionClickListener preConditionClickListener) {
        this.preConditionClickListener = preConditionClickListener;
    }

    /**
     * Public entry point. It renders with acceptIncomplete=false, so an article whose assets are
     * not populated is fetched before it is shown.
     */
    public void setArticleInfo(Article article, List<Content> relatedContent, String originatingSection, boolean isPaywallForceAppended,
                               boolean isFlowAd, String frontAssignment, ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener,
                               ArticleInfoCompletion articleInfoCompletion){
        // Prepare the Melsadex in-read ad for this article.
        MelsadexUtility.buildInReadAd(ApplicationConfiguration.getAppConfig(getContext()).getMelsadexConfig(),
                getContext(), article, PreferencesManager.getNightModeEnabled(getContext()));

        setArticleInfo(article, relatedContent, originatingSection, isPaywallForceAppended, isFlowAd, frontAssignment, onTopicFollowListener, false, articleInfoCompletion);
    }

    /**
     * With acceptIncomplete false and assets missing, it hides the content, shows the progress bar
     * and fetches content with PREFER_FRESH. The listener calls back with acceptIncomplete true,
     * so each public call fetches at most once, and the article renders after both a success and
     * an error. Otherwise it sets up the header, topic, paywall, adapter and listeners.
     */
    private void setArticleInfo(Article article, List<Content> relatedContent, String originatingSection, boolean isPaywallForceAppended,
                                boolean isFlowAd, String frontAssignment, ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener,
                                boolean acceptIncomplete, ArticleInfoCompletion articleInfoCompletion) {

        log("setArticleInfo(siteCode=" + article.getSiteCode() + "; acceptIncomplete=" + acceptIncomplete + ")");
        // siteCode must be assigned before resetMarketAccessLiveData, which builds the new stream
        // from it.
        this.siteCode = article.getSiteCode();
        resetMarketAccessLiveData();

        if (!acceptIncomplete && !article.areAssetsPopulated()) {
            log("still populating content");
            appBarLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.INVISIBLE);
            headlineView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            AssetPopulateListener assetPopulateListener = new AssetPopulateListener(article, relatedContent, originatingSection, isPaywallForceAppended, isFlowAd, frontAssignment, onTopicFollowListener, articleInfoCompletion);
            ContentApiKt.populateContent(ApiEnvironmentManager.isProduction(getContext()), article, article.getSiteCode(), ContentRetriever.CachePolicy.PREFER_FRESH, assetPopulateListener);

        } else {
            Topper articleTopper = Utils.getArticleTopper(getContext(), article);
            // A topper with a Video or Image lead asset takes the header's place, so the app bar
            // is hidden. The topper is also passed to the adapter.
            if (articleTopper != null && article.hasLeadAsset() && (article.getLeadAsset() instanceof Video || article.getLeadAsset() instanceof Image)) {
                appBarLayout.setVisibility(View.GONE);
            } else {
                appBarLayout.setVisibility(View.VISIBLE);                        // show header if no toppers for the leadAsset or if it is text based
                headlineView.setArticle(article);
            }

            setTopic(TopicsUtilsKt.getFollowableTopic(getContext(), article.getRelatedTopics()), article.getSiteCode(), this.preConditionClickListener);
            FireflyConfig fireflyConfig = ApplicationConfiguration.getAppConfig(getContext()).getFireFlyConfig();
            // The modal's data and content are filled only when the blocker will be shown.
            boolean paywallBlockerShouldBeShown = Utils.showPaywallBlockingModal(getContext(), article, fireflyConfig, isPaywallForceAppended, false);
            if (paywallBlockerShouldBeShown) {
                // Local content blocks also count as premium, which lets the market-access
                // observer control the blocker for them.
                isPremium = Utils.isLocalContentBlock(getContext(), article) || article.isPremiumContent();
                paywallBlockerModal.setData(PaywallBlockerModal.ViewModel.Mapper.map(fireflyConfig, isPremium, article.isRegistrationRequired(), article.isMeteredContent(), getContext()));
                paywallBlockerModal.setContent(article);
            }

            // Must run before the adapter is built, because the adapter takes paywallBlockerShown
            // in its constructor.
            setPaywallBlockerShown(paywallBlockerShouldBeShown);
            // Each call replaces any earlier adapter. Listeners stored on this view are applied to
            // the new one below.
            adapter = new PhoneArticleAdapter(getContext(), article, relatedContent, isPaywallForceAppended, isFlowAd, paywallBlockerShown,
                    originatingSection, frontAssignment, articleTopper,
                    this.preConditionClickListener, this, moreLikeThisParseLyUseCase, contributorsDisplayUseCase, backgroundDispatcher);

            adapter.setOnTopicFollowListener(onTopicFollowListener);
            if (this.articleViewListener != null) {
                adapter.setArticleViewListener(articleViewListener);
            }
            if (this.paywallInteractionListener != null) {
                adapter.setPaywallInteractionListener(this.paywallInteractionListener);
            }
            recyclerView.setVisibility(View.VISIBLE);
            headlineView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

            recyclerView.setAdapter(adapter);

            // One-shot listener. On the first scroll state change it records the article as
            // viewed, updates the reader profiles and calls the training use cases, then removes
            // itself. It reads adapter at that moment, so it sees whichever adapter is current.
            // Each setArticleInfo call adds another such listener.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    String contentId = adapter.getArticle().getId();
                    RealmDb.trackViewedContent(contentId);
                    ReaderProfileRepositoryOld.updateSectionsProfile(adapter.getArticle(), getContext());
                    FeedRecAiUseCase.trainRecAi(getContext(), contentId, adapter.getArticle().getSiteCode());

                    String parselyUserId = SubscriptionManager.getAnonymousId(getContext());
                    // The config's hostname is passed as the API key argument.
                    String parselyApiKey = fireflyConfig.getHostname();

                    trainParselyProfileUseCase.trainParselyProfile(getContext(), parselyUserId, adapter.getArticle().getUrl(), parselyApiKey);

                    recyclerView.removeOnScrollListener(this);
                }
            });

            // postValue can be called from any thread. Observers see true on the main thread after
            // the adapter is attached.
            adapterPopulatedMutableLiveData.postValue(true);

            // Happens at most once per process: the first render with no network records a
            // non-fatal exception to Crashlytics, including the subscription state.
            if( !offlineArticleViewed && !Network.isNetworkAvailable(getContext())){
                offlineArticleViewed = true;
                String message = "NAPPS-2713: Article read offline, subscriber="+ SubscriptionManager.hasSubscriptionAccess(getContext());
                Log.d("NAPPS-2713", message);
                FirebaseCrashlytics.getInstance().recordException(new Exception(message));
            }

            // A null callback is allowed. The callback runs after all view setup is done.
            if (articleInfoCompletion != null) {
                articleInfoCompletion.onArticleInfoComplete(article);
            }

        }
    }

    /**
     * Detaches the observer from the old stream, creates a stream for siteCode (or none when it is
     * null) and observes it. This way only the current site's access drives the blocker.
     */
    private void resetMarketAccessLiveData() {
        log("resetMarketAccessLiveData(" + this.siteCode + ")");
        ignoreMarketAccess();
        if(this.siteCode != null) {
            this.articleMarketAccess = FlowLiveDataConversions.asLiveData(watchMarketAccessUseCase.invoke(this.siteCode));
        } else {
            this.articleMarketAccess = null;
        }
        watchMarketAccess();
    }

    /**
     * observeForever may deliver the current value during registration. The blocker state from
     * before is saved and written back afterwards, so such a value is overridden. For example, a
     * shown blocker stays shown even if true arrives right away; later emissions still change it.
     */
    private void watchMarketAccess() {
        if(this.articleMarketAccess != null) {
            boolean validatedPaywallStateBeforeLiveDataUpdate = this.paywallBlockerShown;
            this.articleMarketAccess.observeForever(this.articleMarketAccessObserver);
            setPaywallBlockerShown(validatedPaywallStateBeforeLiveDataUpdate);
        }
    }

    /**
     * Does nothing when there is no stream. Otherwise it detaches the observer but keeps the
     * stream, so watchMarketAccess can attach it again.
     */
    private void ignoreMarketAccess() {
        if(this.articleMarketAccess != null) {
            this.articleMarketAccess.removeObserver(this.articleMarketAccessObserver);
        }
    }

    /**
     * Holds the arguments of a pending setArticleInfo so the fetch callback can replay it with
     * acceptIncomplete true.
     */
    private class AssetPopulateListener implements ContentRetrievalListener<Content>{
        Article article;
        List<Content> relatedContent;
        String originatingSection;
        boolean isPaywallForceAppended;
        boolean isFlowAd;
        String frontAssignment;
        ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener;
        ArticleInfoCompletion articleInfoCompletion;

        AssetPopulateListener(Article article, List<Content> relatedContent, String originatingSection, boolean isPaywallForceAppended,
                              boolean isFlowAd, String frontAssignment, ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener,
                              ArticleInfoCompletion articleInfoCompletion){
            this.article = article;
            this.relatedContent = relatedContent;
            this.originatingSection = originatingSection;
            this.isPaywallForceAppended = isPaywallForceAppended;
            this.isFlowAd = isFlowAd;
            this.frontAssignment = frontAssignment;
            this.onTopicFollowListener = onTopicFollowListener;
            this.articleInfoCompletion = articleInfoCompletion;
        }

        @Override
        public void onResponse(Content content) {
            // The content argument is not read; the same Article object is passed back in.
            ArticleView.this.setArticleInfo(article, relatedContent, originatingSection, isPaywallForceAppended, isFlowAd, frontAssignment,
                    onTopicFollowListener, true, articleInfoCompletion);
        }

        @Override
        public void onError(Exception error) {
            // Same replay as onResponse, so a failed fetch still renders the article as it stands.
            ArticleView.this.setArticleInfo(article, relatedContent, originatingSection, isPaywallForceAppended, isFlowAd, frontAssignment,
                    onTopicFollowListener, true, articleInfoCompletion);

        }
    }

    private void showTopicRegistrationBlocker() {
        Toast.makeText(getContext(), "Show Topic Registration Blocker", Toast.LENGTH_LONG).show();
    }

    /**
     * Goes straight to the RecyclerView, which is kept for the view's lifetime, so these listeners
     * outlive adapter replacement.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        recyclerView.addOnScrollListener(onScrollListener);
    }

    public void addAllOnScrollListeners(List<RecyclerView.OnScrollListener> onScrollListener) {
        for (RecyclerView.OnScrollListener listener : onScrollListener) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    /**
     * Stored for adapters built later, and applied now to the current adapter if one exists.
     */
    public void setArticleViewListener(ArticleAdapter.ArticleViewListener articleViewListener) {
        this.articleViewListener = articleViewListener;
        if(adapter != null) adapter.setArticleViewListener(articleViewListener);
    }

    /**
     * Applied to the modal at once, and to the adapter now or when it is built.
     */
    public void setPaywallInteractionListener(PaywallView.InteractionHandler listener) {
        this.paywallInteractionListener = listener;
        paywallBlockerModal.setInteractionHandler(listener);
        if(adapter != null) adapter.setPaywallInteractionListener(listener);
    }

    /**
     * Casts the layout manager to LinearLayoutManager. The returned Parcelable carries the scroll
     * position for restoreRecyclerViewState.
     */
    public Parcelable getRecyclerViewState() {
        return ((LinearLayoutManager) this.recyclerView.getLayoutManager()).onSaveInstanceState();
    }

    public void restoreRecyclerViewState(Parcelable savedState) {
        ((LinearLayoutManager) this.recyclerView.getLayoutManager()).onRestoreInstanceState(savedState);
    }


    /**
     * Does nothing before an adapter exists. Otherwise it pauses ads, forwards onPause to each
     * attached child that implements MinimalLifecycleListener, stops observing market access and
     * pauses the modal.
     */
    @Override
    public void onPause() {
        if(adapter == null)
            return;
        adapter.pauseAds();
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                if (view instanceof MinimalLifecycleListener) {
                    ((MinimalLifecycleListener) view).onPause();
                }
            }
        }
        ignoreMarketAccess();
        paywallBlockerModal.pause();
    }

    /**
     * Mirror of onPause. watchMarketAccess attaches the observer again and keeps the current
     * blocker state across the first delivery.
     */
    @Override
    public void onResume() {
        if(adapter == null)
            return;

        adapter.resumeAds();
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                if (view instanceof MinimalLifecycleListener) {
                    ((MinimalLifecycleListener) view).onResume();
                }
            }
        }
        watchMarketAccess();
        paywallBlockerModal.resume();
    }

    /**
     * When an adapter exists, it clears the RecyclerView's child views (ignoring a
     * NullPointerException from that) and destroys the adapter.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if(adapter != null) {
            try {
                if (recyclerView != null) {
                    recyclerView.removeAllViews();
                }
            }catch (NullPointerException nullPointerException){
            }

            adapter.destroy();
        }

        // Release the Melsadex ad views.
        MelsadexUtility.destroy();

    }

    /**
     * Does not touch the adapter, which is torn down in onDetachedFromWindow.
     */
    @Override
    public void onDestroy(){
        articleMarketAccess = null;
        paywallBlockerModal.destroy();
    }

    public ArticleAdapter getArticleAdapter() {
        return adapter;
    }

    /**
     * Reflects the last setPaywallBlockerShown value, including changes made by the market-access
     * observer.
     */
    public boolean getPaywallBlockerShown() {
        return paywallBlockerShown;
    }

    /**
     * When the modal is missing, only the flag is stored and a log line is written.
     */
    private void setPaywallBlockerShown(boolean paywallBlockerShown) {
        log("setPaywallBlockerShown(" + paywallBlockerShown + ") for code " + this.siteCode);
        this.paywallBlockerShown = paywallBlockerShown;
        if (paywallBlockerModal != null) {
            paywallBlockerModal.setVisibility(paywallBlockerShown ? View.VISIBLE : View.GONE);
            log("updated visibility of paywall " + paywallBlockerModal.hashCode());
        } else {
            log("paywall was null");
        }
    }

    /**
     * The adapter returns -1 when no item holds the anchor, and then nothing happens.
     * SNAP_TO_START brings the target to the top. Posting defers the scroll to a later turn of the
     * RecyclerView's message queue.
     */
    @Override
    public void onLocalLinkClicked(String refName) {
        int itemPosition = adapter.getLocalAnchorRefPosition(refName);
        if (itemPosition > -1) {
            RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            scroller.setTargetPosition(itemPosition);
            recyclerView.post(() -> recyclerView.getLayoutManager().startSmoothScroll(scroller));
        }
    }

    /**
     * Synchronized on the class, so concurrent callers never get the same number. The value before
     * the increment is returned, so the first view gets 0.
     */
    private static synchronized int getNextId() {
        return viewCount++;
    }

    private void log(String msg) {
        Log.i("179", id + ": " + msg);
    }

}
