/*
 * Drives an article screen through the ArticleView interface. setView picks a data source from
 * what the view reports and delivers a ContentFeed back through setData, or an exception through
 * showError. Asset IDs load as a content list, the popular section uses GetPopularArticlesUsecase,
 * and everything else uses the view's NavModuleContentLoader. Page swipes call onPageSelected,
 * which records the current content and fetches its audio asynchronously; headset visibility,
 * tooltips and the hear-story player depend on that audio matching the current content. Menu,
 * landing-page and paywall callbacks forward to the view.
 */
package com.alravik.android.news.features.article;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.Player;

import com.alravik.android.ads.TransitionalItemProvider;
import com.alravik.android.audioplayer.AudioPlayerUtil;
import com.alravik.android.audioplayer.models.ContentAudio;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.ContentFeed;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.SectionType;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.content.news.articles.impl.ContentFeedImpl;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.asset_landing.AssetLandingPage;
import com.alravik.android.news.features.base.utils.NavModuleContentLoader;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.popular.GetPopularArticlesUsecase;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.MultiLoader;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class ArticlePresenter implements AssetLandingPage.AssetLandingPageClickListener, PaywallView.CloseableInteractionHandler {

    protected ArticleView view;
    /**
     * Set only when this presenter starts playback in onHearStoryClicked, so pauseAudio does
     * nothing unless that happened.
     */
    private boolean shouldPauseAudio = false;
    /**
     * Audio for currentContent. It stays null until the asynchronous lookup in onPageSelected
     * finds audio whose content ID matches the current page.
     */
    public ContentAudio currentContentAudio;

    public interface ArticleView {
        void changeTextSize();
        void share();
        void onBackPressed();
        TransitionalItemProvider getItemProvider();
        void launchGallery(AssetGallery galleryData, String origin);
        void launchVideo(Video video);
        void launchVideoPlaylist(VideoPlaylist videoPlaylist);
        void launchAugmentedReality(String augmentedRealityUrl);

        void onStartPaywallSubscribe(String name, boolean sticky, boolean isPremium, boolean withDelay, String transitionPromptContext);
        void onStartPaywallSignIn(String name);
        void onStartPaywallCreateAccount(String name, String transitionPromptContext);
        void onPaywallClose(String name);
        void fetchTaboolaContent();
        void showError(Exception e);
        void setData(ContentFeed data);
        List<String> getAssetIds();
        String getCst();
        NavModuleContentLoader getContentLoader();
        Map<SectionType, Integer> getSubsectionPositions();
        void setHeadsetVisible(boolean headsetVisible);
        void showHeadphoneTooltip(boolean isRegisteredUser);
        void updateHearThisStoryPlayer(Content content);
        boolean isPopularSection();
        void showHearStoryRegistrationBlocker();
    }

    private Context context;
    /**
     * The page last passed to onPageSelected, which may be null. The paywall premium check and the
     * hear-story calls read it.
     */
    public Content currentContent;
    private GetPopularArticlesUsecase getPopularArticlesUsecase;

    /**
     * On the popular-articles path the context is cast to LifecycleOwner, so on that path it must
     * be one.
     */
    public ArticlePresenter(Context context, GetPopularArticlesUsecase getPopularArticlesUsecase) {
        this.context = context;
        this.getPopularArticlesUsecase = getPopularArticlesUsecase;
    }

    public void pauseAudio() {
        if (shouldPauseAudio) {
            AudioPlayerUtil.INSTANCE.pause();
            // Cleared so that a second call does nothing until playback is started again.
            shouldPauseAudio = false;
        }
    }

    /**
     * Loading starts at once, so the view must already answer getAssetIds, isPopularSection and
     * getContentLoader. Non-empty asset IDs win over the popular flag. A null or empty list with
     * isPopularSection false falls through to the article loader. Passing null only detaches the
     * view; pending listeners check for that before touching it.
     */
    public void setView(ArticleView view) {
        this.view = view;
        if (this.view != null) {
            if (view.getAssetIds() != null && !view.getAssetIds().isEmpty())
                loadAssets();
            else if (view.isPopularSection()) {
                loadPopularArticles();
            } else
                loadArticles();
        }
    }

    /**
     * Load Gallery or Video or any other Asset based on the IDs
     */
    private void loadAssets() {
        // Prefers fresh data. Results arrive in ContentListRetrievalListener, which holds the view
        // only weakly.
        ContentApiKt.loadContentsList(ApiEnvironmentManager.isProduction(context),
                this.view.getAssetIds(),
                ApplicationConfiguration.getAppConfig().getSiteCode(),
                ContentRetriever.CachePolicy.PREFER_FRESH,
                300000L,
                true,
                false,
                new ContentListRetrievalListener(this.view));
    }

    private void loadPopularArticles() {
        String siteCode = ApplicationConfiguration.getAppConfig(context).getSiteCode();
        // The cast makes the Context double as the lifecycle owner for this request. Results come
        // back through PopularContentRetrievalListener.
        getPopularArticlesUsecase.launchRequest(
                (LifecycleOwner) context,
                ApiEnvironmentManager.isProduction(context),
                new PopularContentRetrievalListener(this.view),
                ContentRetriever.CachePolicy.PREFER_FRESH,
                300000L,
                siteCode
        );
    }

    /**
     * Load Article content
     */
    private void loadArticles() {
        NavModuleContentLoader loader = this.view.getContentLoader();

        loader.get();

        if (loader.isSufficient()) { // data loaded from cache, move on...
            ContentFeed data;
            // With subsection positions the feed is flattened across sections; without them only
            // the main feed is used.
            if (this.view.getSubsectionPositions() != null) {
                data = this.view.getContentLoader().getFlatFeed(this.view.getSubsectionPositions());
            } else {
                data = this.view.getContentLoader().getMainFeed();
            }

            this.view.setData(data);
        } else {
            // Otherwise the shared listener below receives the result and builds the feed the same
            // way.
            loader.load(ContentRetriever.CachePolicy.PREFER_FRESH, this.contentRetrievalListener);
        }
    }

    /**
     * One listener instance per presenter, created along with it and also exposed through
     * getContentRetrievalListener. It reads the presenter's current view field, so a view detached
     * by setView(null) stops receiving results.
     */
    private MultiLoader.MultiLoaderListener contentRetrievalListener = new MultiLoader.MultiLoaderListener() {
        @Override
        public void onResponse(MultiLoader loader) {
            if (ArticlePresenter.this.view == null) {
                return;
            }
            ContentFeed data;
            if (ArticlePresenter.this.view.getSubsectionPositions() != null) {
                data = ArticlePresenter.this.view.getContentLoader().getFlatFeed(ArticlePresenter.this.view.getSubsectionPositions());
            } else {
                data = ArticlePresenter.this.view.getContentLoader().getMainFeed();
            }

            if (data != null) {
                ArticlePresenter.this.view.setData(data);
            } else {
                // A missing feed is turned into an error, so an attached view gets either setData
                // or showError for each response.
                this.onError(loader, new Exception("Null main feed"));
            }
        }

        @Override
        public void onError(MultiLoader loader, Exception e) {
            // The view may have been detached while the load was running, as in onResponse.
            if (ArticlePresenter.this.view == null) {
                return;
            }
            ArticlePresenter.this.view.showError(e);
        }
    };

    public MultiLoader.MultiLoaderListener getContentRetrievalListener() {
        return contentRetrievalListener;
    }

    public boolean onShareClicked() {
        // With no page selected there is nothing to share, so false is returned. Otherwise the
        // result is true even when the view is detached.
        if (currentContent == null) {
            return false;
        }
        if (view != null) {
            view.share();
        }
        return true;
    }

    public boolean onChangeTextSizeClicked() {
        if (view != null) {
            view.changeTextSize();
        }
        return true;
    }

    public boolean onSubscribeMenuButtonClicked() {
        if (view != null) {
            // The premium flag is computed from the current page. The menu path asks for a delayed
            // start; the abandon-dialog path below does not.
            view.onStartPaywallSubscribe("freearticlemenuitem", false, Utils.isPremiumPaywallBlock(context, currentContent), true, "navbar");
        }
        return true;
    }

    public void onSubscribeClicked() {
        if (view != null) {
            view.onStartPaywallSubscribe("abandondialog", false, Utils.isPremiumPaywallBlock(context, currentContent), false, "abandon-dialog");
        }
    }

    public void onCloseClicked() {
        if (view != null) {
            view.onPaywallClose("abandondialog");
        }
    }

    @Override
    public void onLandingPageVideoClicked(Video video) {
        if (view != null) {
            view.launchVideo(video);
        }
    }

    @Override
    public void onLandingPagePromoClicked(Article article) {

    }

    @Override
    public void onLandingPageGalleryClicked(AssetGallery galleryData, String origin) {
        if (view != null) {
            view.launchGallery(galleryData, origin);
        }
    }

    @Override
    public void onLandingPageImageClicked(Image image) {

    }

    @Override
    public void onLandingPageVideoPlaylistClicked(VideoPlaylist videoPlaylist) {
        if (view != null) {
            view.launchVideoPlaylist(videoPlaylist);
        }
    }

    @Override
    public void onLandingPageAugmentedRealityClicked(Content asset) {
        if (view != null) {
            // asset must not be null; only its augmented reality ID is passed on.
            view.launchAugmentedReality(asset.getAugmentedRealityId());
        }
    }

    /**
     * Static and holding the view only through a WeakReference, so a pending request does not keep
     * the view reachable. If the view has been collected, both results and errors are dropped.
     */
    private static class ContentListRetrievalListener implements ContentRetrievalListener<List<Content>> {
        private WeakReference<ArticleView> ref;

        public ContentListRetrievalListener(ArticleView view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void onResponse(List<Content> list) {
            ArticleView view = ref.get();
            if (view != null) {
                // The view's cst value is used for both string arguments of the feed.
                ContentFeed feed = new ContentFeedImpl(list,
                        view.getCst(), view.getCst());
                view.setData(feed);
            }
        }

        @Override
        public void onError(Exception e) {
            ArticleView view = ref.get();
            if (view != null) {
                view.showError(e);
            }
        }
    }

    /**
     * Same weak-reference handling as the asset listener, but the feed is built with the fixed
     * name "News" instead of the view's cst.
     */
    private static class PopularContentRetrievalListener implements ContentRetrievalListener<List<Content>> {
        private WeakReference<ArticleView> ref;

        public PopularContentRetrievalListener(ArticleView view) {
            ref = new WeakReference<>(view);
        }

        @Override
        public void onResponse(List<Content> list) {
            ArticleView view = ref.get();
            if (view != null) {
                ContentFeed feed = new ContentFeedImpl(list,
                        "News");
                view.setData(feed);
            }
        }

        @Override
        public void onError(Exception e) {
            ArticleView view = ref.get();
            if (view != null) {
                view.showError(e);
            }
        }
    }

    public void onFirstSwipe() {

    }

    /*
     * Paywall Callbacks
     */
    @Override
    public void onSubscribeClicked(String name,
                                   boolean sticky,
                                   String screenName,
                                   String roadblockName,
                                   String transitionPromptContext) {
        // Empty screen or roadblock names leave the analytics values unchanged. Neither the names
        // nor the view are null-checked, so callers must pass non-null strings while a view is
        // attached.
        if(!screenName.isEmpty()) {
            AnalyticsUtility.setScreenName(screenName);
        }
        if(!roadblockName.isEmpty()) {
            AnalyticsUtility.setRoadblockName(roadblockName);
        }
        // For example, screenName "subscribe_create_prompt" replaces whatever transition context
        // the caller passed with "paywall-registration".
        if (screenName.equals("subscribe_create_prompt")) {
            transitionPromptContext = "paywall-registration";
        }
        view.onStartPaywallSubscribe(name, sticky, Utils.isPremiumPaywallBlock(context, currentContent), true, transitionPromptContext);
    }

    @Override
    public void onSignInClicked(String name, String screenName) {
        // Same pattern as the subscribe callback: a non-empty screen name is recorded before the
        // view is asked to act.
        if(!screenName.isEmpty()) {
            AnalyticsUtility.setScreenName(screenName);
        }
        view.onStartPaywallSignIn(name);
    }

    @Override
    public void onCreateAccountClicked(String name, String transitionPromptContext, String screenName) {
        if(!screenName.isEmpty()) {
            AnalyticsUtility.setScreenName(screenName);
        }
        view.onStartPaywallCreateAccount(name, transitionPromptContext);
    }

    @Override
    public void onCloseClicked(String name, String screenName) {
        if(!screenName.isEmpty()) {
            AnalyticsUtility.setScreenName(screenName);
        }
        view.onPaywallClose(name);
    }

    public boolean onHearStoryClicked(Player.Listener listener) {
        // With access and audio already found, playback starts, the listener is registered, and
        // the flag is set so pauseAudio can stop it later. With access but no audio, nothing
        // happens. Without access, the tooltip is shown in its unregistered form. True is returned
        // in every case.
        if (SubscriptionManager.hasAccess(context)) {
            if (currentContentAudio != null) {
                AudioPlayerUtil.INSTANCE.play(context, currentContentAudio, currentContent);
                AudioPlayerUtil.INSTANCE.addListener(listener);
                view.updateHearThisStoryPlayer(currentContent);
                shouldPauseAudio = true;
            }
        } else {
            view.showHeadphoneTooltip(false);
        }

        return true;
    }

    /**
     * Requires an attached view. Audio state and the headset are reset first, so the icon stays
     * hidden unless audio for this very page turns up.
     */
    public void onPageSelected(Content articleContent) {
        currentContent = articleContent;
        view.fetchTaboolaContent();
        currentContentAudio = null;
        view.setHeadsetVisible(false);

        ApplicationConfiguration appConfig = ApplicationConfiguration.getAppConfig(context);
        if (appConfig.isHearStoryEnabled()) {
            // With the premium-only setting, a null or non-premium page returns here, leaving the
            // headset hidden and no audio set.
            if (appConfig.isHearStoryPremiumOnlyEnabled() && (currentContent == null || !currentContent.isPremiumContent())) {
                return;
            }

            AudioPlayerUtil.INSTANCE.getAudio(articleContent, (ContentAudio contentAudio) -> {
                // The callback may arrive after another page was selected. Comparing the current
                // page ID with the audio's content ID discards audio for a page no longer shown.
                // The visibility check runs either way.
                if (contentAudio != null && currentContent != null && currentContent.getId().equals(contentAudio.getContentId())) {
                    currentContentAudio = contentAudio;
                }

                setupHeadsetVisibility();
            });
        }
    }

    /**
     * Shows the headset only when currentContentAudio belongs to currentContent. The tooltip
     * appears once per user state: users with access see the registered variant and others the
     * unregistered one. Each state is tracked by its own preference flag, set right after the
     * tooltip is shown.
     */
    public void setupHeadsetVisibility() {
        if (currentContentAudio != null && currentContent != null && currentContent.getId().equals(currentContentAudio.getContentId())) {
            view.setHeadsetVisible(true);
            if (SubscriptionManager.hasAccess(context.getApplicationContext())) {
                if(!PreferencesManager.getRegisteredUserHasSeenHearThisStory(context)) {
                    view.showHeadphoneTooltip(true);
                    PreferencesManager.setRegisteredUserHasSeenHearThisStory(context, true);
                }
            } else {
                if(!PreferencesManager.getUnregisteredUserHasSeenHearThisStory(context)) {
                    view.showHeadphoneTooltip(false);
                    PreferencesManager.setUnregisteredUserHasSeenHearThisStory(context, true);
                }
            }
        } else {
            view.setHeadsetVisible(false);
        }
    }
}
