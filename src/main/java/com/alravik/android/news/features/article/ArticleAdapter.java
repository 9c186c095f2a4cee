/*
 * Abstract RecyclerView adapter that lays out an article as the rows listed in its
 * ArticleViewModel, with one view type per row position; concrete subclasses create and bind the
 * holders and resolve anchor positions. The constructor gathers the ad and Firefly configuration,
 * the lead asset id, an advertising id and the recommended image size. Ad retrievers, the inline
 * gallery adapter, embeds, pending requests and the Article Plus tooltip are shared between the
 * adapter and its nested holders, and pauseAds, resumeAds and destroy walk them in step with the
 * host's lifecycle. Many nested holders register themselves on their item so that update() redraws
 * them when asynchronous data arrives.
 */
package com.alravik.android.news.features.article;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.DfpAdRetriever;
import com.alravik.android.ads.TransitionalItemProvider;
import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.impl.FeaturedTopicsConfig;
import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.BodyElement;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Oembed;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.content.news.articles.entities.VrVideo;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.comments.CommentActivity;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.article.contributors.models.ActionTapped;
import com.alravik.android.news.features.article.dig_deeper.view.DigDeeperModule;
import com.alravik.android.news.features.article.utils.ArticlePlusUtils;
import com.alravik.android.news.features.article.utils.LocalHrefLinkClickHandler;
import com.alravik.android.news.features.article.view.ArticleHeadlineView;
import com.alravik.android.news.features.article.view.ArticleImageView;
import com.alravik.android.news.features.base.AdapterInlineGallery;
import com.alravik.android.news.features.base.Themes;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.front.FrontUtils;
import com.alravik.android.news.features.base.tool_tip.SimpleTooltip;
import com.alravik.android.news.features.base.utils.TopicsUtilsKt;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.FollowTopicButton;
import com.alravik.android.news.features.base.view.InlineViewPager;
import com.alravik.android.news.features.base.view.OembedView;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.base.view.PersonalizeContentView;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.GeneralUtilities;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Being abstract without onCreateViewHolder or onBindViewHolder, this class leaves holder creation
 * and binding to subclasses, which use the nested holders below and feed shared state such as
 * adRetrievers and activeOembeds.
 */
public abstract class ArticleAdapter extends RecyclerView.Adapter {

    public static final int PARAMOUNT_HEIGHT = 1;

    public static final int POLAR_HEIGHT = 93;
    public static final int POLAR_MAX_WIDTH = 480;
    public static final int RELATED_CONTENT_HEADER = 8;
    public static final int RELATED_CONTENT = 9;
    public static final int RELATED_TAGS = 10;
    /**
     * The ad view types use values of 101 and up. The AD_POSITION strings name the matching ad
     * slots.
     */
    public static final int TOP_AD_VIEW_TYPE = 101;
    public static final int BOTTOM_AD_VIEW_TYPE = 102;
    public static final int BOTTOM_AD_VIEW_TYPE_HIGH_IMPACT = 109;
    public static final String AD_POSITION_TOP = "article_banner_top";
    public static final String AD_POSITION_BOTTOM = "article_banner_bottom";
    public static final String AD_POSITION_BRANDED_SPIKE = "native-article_link";
    public final static String AD_POSITION_BOTTOM_HIGH_IMPACT = "article_banner_bottom_high_impact";
    // Miscellaneous
    public static final int CONTENT_LIST = 110;
    // Content View Holders (see ArticleViewModel.ArticleItem).
    public static final int HEADLINE = 1;
    /**
     * These constants are compared with ArticleItem.getItemViewType(), as
     * showArticlePlusTopicTooltip does with HEADLINE, and not with getItemViewType(int), which
     * returns the position. Constants in other groups can share a value (HEADLINE and
     * PARAMOUNT_HEIGHT are both 1), so compare item types only against the view-type constants.
     */
    public static final int OEMBED = 2;
    public static final int VIDEO = 3;
    public static final int GALLERY = 4;
    public static final int VIDEOPLAYLIST = 5;
    public static final int VRVIDEO = 6;
    public static final int BRANDED_CONTENT_SPIKE = 7;
    public static final int MELSADEX_INREAD_AD = 107;
    public static final int WEBVIEW = 106;
    public static final int PULLQUOTE = 105;
    public static final int IMAGE = 104;
    public static final int TEXT = 103;
    public static final int BRANDED_CONTENT_HEIGHT = 3;
    public static final int BOTTOM_TIMESTAMP = 14;
    public static final int SHARE_BUTTON = 15;
    public static final int UNKNOWN = 16;
    public static final int RECOMMENDED_CONTENT = 17;
    public static final int FEEDBACK_TEXT = 19;
    public static final int LOCAL_CONTENT_RIBBON = 20;
    public static final int FEATURED_TOPICS_VIEW_TYPE = 21;
    public static final int LANDSCAPE_IMAGE = 201;
    public static final int WRAPPED_TEXT = 202;
    public static final int UNWRAPPED_TEXT = 203;
    //Comment view holder
    public static final int COMMENTS_BUTTON = 23;
    public static final int MORE_LIKE_THIS_VIEW_TYPE = 24;
    public static final int FULL_BLEED_VIDEO = 27;
    public static final int NEWS_NEAR_YOU_VIEW_TYPE = 26;
    public static final int MORE_LIKE_THIS_REC_AI_VIEW_TYPE = 28;
    public static final int STORY_HIGHLIGHTS_VIEW_TYPE = 29;
    public static final int LOCAL_CONTENT_MATCH_VIEW_TYPE = 22;
    public static final int CONTRIBUTORS = 32;
    public static final int STORY_AI_HIGHLIGHTS_VIEW_TYPE = 33;
    public static final int AUTOFRAGMENT_VIEW_TYPE = 25;
    public static final int MOMENTUM_AD_WIDTH_TABLET = 1000;
    public static final int MOMENTUM_AD_HEIGHT_PHONE = 390;
    public static final int LISTICLE_DIVIDER = 30;
    /**
     * Source size in dp for the recommended image on tablets, where it becomes a square edge in
     * pixels.
     */
    public final int RECOMMENDED_IMAGE_HEIGHT_DP = 136;
    /**
     * -1 means the size has not been computed yet. The constructor fills in both pixel fields.
     */
    public int RECOMMENDED_HEIGHT_PX = -1;
    public int RECOMMENDED_WIDTH_PX = -1;
    public static final int MORE_LIKE_THIS_PARSE_LY_VIEW_TYPE = 31;
    protected Article article;
    /**
     * Starts empty and gets filled either from AdUtility right away or later by the asynchronous
     * callback in the constructor. Code that reads it soon after construction may still see the
     * empty string.
     */
    public String adId = "";
    /**
     * Value of the first body element when that element is an asset reference, otherwise null.
     */
    String leadAssetId;
    /**
     * Cleared in destroy so that no ad callbacks outlive the adapter.
     */
    List<AdUtility.AdRequestListener> adRequestListeners = new ArrayList<>();
    /**
     * Every non-null entry is cancelled in destroy. Null entries are skipped, so a list with gaps
     * is allowed.
     */
    List<CancelableRequest> activeRequests;
    PaywallView.InteractionHandler paywallInteractionListener;
    protected AdConfiguration adConfig;
    protected FireflyConfig fireflyConfig;
    /**
     * Passed in by the constructor to record whether the paywall blocker is already on screen.
     */
    protected boolean paywallBlockerShown = false;
    /**
     * Position of a tapped related item, or -1 for none. resumeAds rebinds that row when it is not
     * -1.
     */
    public int relatedClickedPos = -1;
    /**
     * Paused, resumed, cancelled and emptied together by pauseAds, resumeAds and destroy.
     */
    List<DfpAdRetriever> adRetrievers;
    /**
     * Each embed view here is destroyed and the list emptied in destroy.
     */
    protected List<OembedView> activeOembeds = new ArrayList<>();
    String originatingSection;
    String frontAssignment;
    float articleTextSizeFromTheme;
    protected boolean isBrandedContent;
    ArticleViewModel viewModel;
    FollowTopicButton.PreConditionClickListener preConditionClickListener;
    LocalHrefLinkClickHandler localHrefLinkClickHandler;
    AdUtility.AdInteractionListener adInteractionListener;
    /**
     * A single request cancelled and set to null first in destroy, apart from activeRequests.
     */
    private CancelableRequest request;
    private ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener;
    /**
     * One tooltip shared by both Article Plus holders. Each bind either dismisses it or replaces
     * it with the one returned by ArticlePlusUtils.configureView.
     */
    private SimpleTooltip articlePlusToolTip;
    /**
     * Set by GallerySlidesRetriever when gallery slides arrive, so that pauseAds, resumeAds and
     * destroy can reach it. A later gallery response overwrites the earlier reference.
     */
    AdapterInlineGallery adapterInlineGallery;
    ArticleViewListener articleViewListener;

    /**
     * The article must have a non-null body element list, because the constructor reads its size
     * right away. Configuration is read from ApplicationConfiguration for the given context once,
     * at construction.
     */
    public ArticleAdapter(Context context, Article article, String originatingSection, String frontAssignment, FollowTopicButton.PreConditionClickListener preConditionClickListener, LocalHrefLinkClickHandler localHrefLinkClickHandler, boolean paywallBlockerShown) {
        this.article = article;
        activeRequests = new ArrayList<>();
        this.originatingSection = originatingSection;
        this.frontAssignment = frontAssignment;
        this.adConfig = ApplicationConfiguration.getAppConfig(context).getAdConfiguration();
        this.fireflyConfig = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
        this.adRetrievers = new ArrayList<>();
        isBrandedContent = Utils.isBrandedContent(article);
        this.preConditionClickListener = preConditionClickListener;
        this.paywallBlockerShown = paywallBlockerShown;
        this.localHrefLinkClickHandler = localHrefLinkClickHandler;

        // The lead asset is recognised only when it is the very first body element. An empty body,
        // or text first, leaves leadAssetId null.
        if (article.getBodyElements().size() > 0 && article.getBodyElements().get(0).getType() == BodyElement.BodyElementType.ASSET_REFERENCE) {
            leadAssetId = article.getBodyElements().get(0).getValue();
        }

        //if adId is blank, retrieve it using GeneralUtilities. Otherwise, use the current value.
        if (adId.equals("")) {
            // A targeting id already held by AdUtility is used synchronously. Otherwise the id is
            // fetched asynchronously, and a null result leaves adId empty. The anonymous listener
            // keeps a reference to this adapter until it is called.
            if (AdUtility.getDeviceTargetingId() != null) {
                adId = AdUtility.getDeviceTargetingId();
            } else {
                GeneralUtilities.getAdvertisingId(context, new GeneralUtilities.AdIdRetrievalListener() {
                    @Override
                    public void onAdIdRetrieved(String id) {
                        if (id != null) {
                            ArticleAdapter.this.adId = id;
                        }
                    }
                });
            }

        }

        // Tablets get a square of 136 dp turned into pixels with rounding. At a density of 2.0
        // that gives 136 * 2.0 + 0.5 = 272.5, truncated to 272 px for both width and height.
        if (RECOMMENDED_HEIGHT_PX == -1) {
            boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
            if (isTablet) {
                RECOMMENDED_HEIGHT_PX = RECOMMENDED_WIDTH_PX = (int) (RECOMMENDED_IMAGE_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
            } else {
                // On phones the width is the screen width minus twice the article margin.
                // getDimension already returns pixels, so the margin is used as it is. For
                // example, a 1080 px screen with a 16 px margin gives 1080 - (32 + 0.5) = 1047 px
                // after truncation.
                RECOMMENDED_WIDTH_PX = (int) (context.getResources().getDisplayMetrics().widthPixels - (2 * context.getResources().getDimension(R.dimen.article_margin) + 0.5f));
                // The phone height keeps a 4:3 ratio to the width. For example, a width of 1047
                // gives a height of 3141 / 4 = 785, using integer division.
                RECOMMENDED_HEIGHT_PX = (RECOMMENDED_WIDTH_PX * 3) / 4;
            }
        }

    }

    /**
     * Returns the article given to the constructor, typed as Content.
     */
    public Content getArticle() {
        return article;
    }

    public void setArticleViewListener(ArticleViewListener listener) {
        articleViewListener = listener;
    }


    public void setPaywallInteractionListener(PaywallView.InteractionHandler paywallInteractionListener) {
        this.paywallInteractionListener = paywallInteractionListener;
    }

    /**
     * viewModel must be assigned before the RecyclerView asks for the count, or this throws a
     * NullPointerException.
     */
    @Override
    public int getItemCount() {
        return viewModel.getArticleItems().size();
    }

    // Each position gets its own view type.
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public ArticleViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Pauses every registered ad retriever and the inline gallery, if one has been created.
     */
    public void pauseAds() {
        for (DfpAdRetriever adRetriever : adRetrievers) {
            adRetriever.pause();
        }
        if (adapterInlineGallery != null) {
            adapterInlineGallery.onPause();
        }
    }

    /**
     * Besides resuming ads and the gallery, this rebinds the related row that was tapped so it
     * redraws after the user returns.
     */
    public void resumeAds() {
        for (DfpAdRetriever adRetriever : adRetrievers) {
            adRetriever.resume();
        }

        if (adapterInlineGallery != null) {
            adapterInlineGallery.onResume();
        }

        if (relatedClickedPos != -1) {
            notifyItemChanged(relatedClickedPos);
        }
    }

    /**
     * The stored theme string must match a Themes name exactly. With no stored string, the default
     * theme is used.
     */
    public Themes getTheme(Context context) {
        return PreferencesManager.getThemeString(context) != null ?
                Themes.valueOf(PreferencesManager.getThemeString(context)) : Themes.getDefaultTheme();
    }

    // Cancels pending requests and releases ads, galleries and embeds.
    public void destroy() {
        // The single request is cancelled and dropped before the lists, then each retriever is
        // cancelled and the list emptied, so later calls to pauseAds or resumeAds find nothing to
        // act on.
        if (request != null) {
            request.cancel();
            request = null;
        }
        for (CancelableRequest cancelableRequest : activeRequests) {
            if (cancelableRequest != null) {
                cancelableRequest.cancel();
            }
        }

        for (DfpAdRetriever adRetriever : adRetrievers) {
            adRetriever.cancelAdRequest();
        }
        adRetrievers.clear();

        if (adapterInlineGallery != null) {
            adapterInlineGallery.onDestroy();
        }

        adRequestListeners.clear();
        adInteractionListener = null;
        preConditionClickListener = null;

        // Embeds are destroyed before the list is emptied, so each view gets its own destroy call.
        for (OembedView oembedView : activeOembeds) {
            oembedView.destroy();
        }
        activeOembeds.clear();
    }

    public void setOnTopicFollowListener(ManageFollowTopicsActivity.OnTopicFollowListener topicFollowListener) {
        this.onTopicFollowListener = topicFollowListener;
    }

    /**
     * Subclasses return the adapter position of the local anchor for the given Article Plus topper
     * id.
     */
    public abstract int getLocalAnchorRefPosition(String articlePlusTopperId);

    /**
     * Only the first item whose type is HEADLINE is changed, and that item must be an
     * ArticlePlusItem, or the cast fails. The flag is read and reset to false by the Article Plus
     * holders' bindData, so one call shows the tooltip on at most one following bind. With no
     * headline item nothing happens.
     */
    public void showArticlePlusTopicTooltip(boolean show) {
        for (int i = 0; i < viewModel.articleItems.size(); i++) {
            ArticleViewModel.ArticleItem item = viewModel.articleItems.get(i);
            if (item.getItemViewType() == HEADLINE) {
                ((ArticleViewModel.ArticlePlusItem) item).showToolTip = show;
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Callbacks through which rows report taps on images, media, embeds, ads, sharing, links and
     * email to the hosting screen.
     */
    public interface ArticleViewListener {
        void onImageClicked(View v, Image image);

        void onSpikeClicked(View v, Oembed oembed, String transitionName);

        void onVideoClicked(View v, Video video, Article parentArticle);

        void onOembedClicked(View v, Oembed oembed, String transitionName);

        void onGalleryClicked(View v, AssetGallery gallery, String transitionName, boolean adsEnabled, Content article);

        void onVideoPlaylistClicked(View v, VideoPlaylist videoPlaylist, List<String> videoOrder);

        void onVrVideoClicked(View v, VrVideo vrVideo);

        void onNativeAdClicked(boolean adFree, String adUnit, String listPos);

        void onShareClicked(View v, Article article);

        void onExternalLinkClicked(String href, ActionTapped action);

        void onEmailClicked(String email);

        void onAdCollapse();
    }

    /**
     * Holds the R.id.ad_frame container into which ad views are placed.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup adView;

        AdViewHolder(View itemView) {
            super(itemView);
            adView = (ViewGroup) itemView.findViewById(R.id.ad_frame);
        }
    }

    /**
     * All display setup happens once in the constructor through initDisplay. bind() is empty
     * because each position has its own holder, which stays tied to the item it was built with.
     */
    protected static class StorylinesViewHolder extends RecyclerView.ViewHolder {

        DigDeeperModule module;
        ArticleViewModel.ArticleItem item;

        StorylinesViewHolder(DigDeeperModule module, ArticleViewModel.ArticleItem item) {
            super(module);
            this.item = item;
            this.module = module;
            module.initDisplay(this.item);
        }

        public void bind() {
        }

    }

    protected static class FeedbackTextViewHolder extends RecyclerView.ViewHolder {

        protected TextView shareFeedbackText;

        FeedbackTextViewHolder(View itemView) {
            super(itemView);
            shareFeedbackText = (TextView) itemView.findViewById(R.id.share_feedback_text);
        }
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * An inner class, so it reads the outer adapter's article for its section.
     */
    protected class LocalContentMatchViewHolder extends RecyclerView.ViewHolder implements PhoneArticleViewModel.LocalContentMatchItem.DataChangeListener {

        DigDeeperModule module;
        PhoneArticleViewModel.LocalContentMatchItem item;

        /**
         * The holder registers as the item's listener before initDisplay, so data that arrives
         * later reaches onUpdate.
         */
        LocalContentMatchViewHolder(DigDeeperModule module, PhoneArticleViewModel.LocalContentMatchItem item) {
            super(module);
            this.item = item;
            this.module = module;
            item.onDataChangeListener(this);
            this.module.initDisplay(item);
        }

        /**
         * A null or empty list switches the module to its no-data state. Otherwise the contents
         * are shown under the article's section.
         */
        @Override
        public void onUpdate() {
            List<Content> contentList = this.item.getData();
            if (contentList == null || contentList.size() == 0) {
                this.module.noData();
                return;
            }
            this.module.loaded(contentList, article.getSection());
        }

        /**
         * Logs a module impression on every bind, then redraws with whatever data the item holds
         * at that moment.
         */
        public void bind() {
            AnalyticsUtility.gaModuleImpression(itemView.getContext(), "localdigdeeper");

            onUpdate();
        }

    }

    /**
     * Registers itself on its item in the constructor so that update() runs when the
     * recommendation is ready.
     */
    protected class MoreLikeThisViewHolder extends RecyclerView.ViewHolder implements ArticleViewModel.MoreLikeThisItem.MoreLikeThisModuleInterface {

        CardView card;
        FrameLayout layout;
        View gradient;
        TextView header;
        FlexGlideImageView image;
        TextView headline;
        TextView timestamp;
        ArticleViewModel.MoreLikeThisItem item;

        public MoreLikeThisViewHolder(View itemView, ArticleViewModel.MoreLikeThisItem item) {
            super(itemView);
            layout = (FrameLayout) itemView.findViewById(R.id.layout);
            gradient = itemView.findViewById(R.id.gradient);
            header = (TextView) itemView.findViewById(R.id.header);
            card = (CardView) itemView.findViewById(R.id.card);
            image = (FlexGlideImageView) itemView.findViewById(R.id.image);
            headline = (TextView) itemView.findViewById(R.id.headline);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            this.item = item;
            item.setMoreLikeThisModuleInterface(this);
        }

        /**
         * No content hides the whole layout. Any content makes it visible again and fills it.
         */
        @Override
        public void update() {
            Content contentToShow = item.getMoreLikeThisContent();
            if (contentToShow == null) {
                noData();
            } else {
                loaded(contentToShow);
            }
        }


        private void noData() {
            layout.setVisibility(View.GONE);
        }

        /**
         * Readers with subscription access see no gradient and the headline header colour. Others
         * get the gradient with a white header.
         */
        private void loaded(final Content contentToShow) {
            Context context = itemView.getContext();

            AnalyticsUtility.gaModuleImpression(context, "morelikethis");
            layout.setVisibility(View.VISIBLE);

            if (SubscriptionManager.hasSubscriptionAccess(context)) {
                gradient.setVisibility(View.GONE);
                header.setTextColor(ContextCompat.getColor(context, R.color.more_like_this_headline_text));
            } else {
                gradient.setVisibility(View.VISIBLE);
                header.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            image.setImage(contentToShow.getPromoImage());
            image.setVisibility(View.VISIBLE);

            headline.setText(contentToShow.getHeadline());

            // The modified date is tried first and the creation date second. If neither gives a
            // label, the timestamp view is hidden.
            String frontTimeStamp = Utils.getFrontTimeStamp(contentToShow.getDateModified());
            if (frontTimeStamp == null) {
                frontTimeStamp = Utils.getFrontTimeStamp(contentToShow.getDateCreated());
            }
            if (frontTimeStamp != null) {
                timestamp.setText(frontTimeStamp);
            } else {
                timestamp.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The item view itself must be a PersonalizeContentView, since the constructor casts it.
     */
    protected class NewsNearYouViewHolder extends RecyclerView.ViewHolder implements ArticleViewModel.NewsNearYouItem.NewsNearYouModuleInterface {

        PersonalizeContentView view;
        ArticleViewModel.NewsNearYouItem item;

        public NewsNearYouViewHolder(View itemView, ArticleViewModel.NewsNearYouItem item) {
            super(itemView);
            this.item = item;
            view = (PersonalizeContentView) itemView;
            item.setNewsNearYouModuleInterface(this);
        }

        /**
         * An empty content list collapses the row. Otherwise the row is filled from the item.
         */
        @Override
        public void update() {
            if (item.getNewsNearYouContents().isEmpty()) {
                noData();
                return;
            }
            loaded();

        }


        /**
         * The row is collapsed to zero height and its title cleared, instead of being set to GONE,
         * then laid out again.
         */
        private void noData() {
            view.setTitle("");
            view.getLayoutParams().height = 0;
            view.requestLayout();
        }

        /**
         * Restores wrap-content height, which undoes noData, before showing the item's contents
         * and item types.
         */
        private void loaded() {
            view.setTitle(item.getTitle());
            view.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            view.showContents(item.getNewsNearYouContents(), item.getItemTypes(), null, false, false, null, null, false);
        }

    }

    /**
     * Same layout and subscription styling as MoreLikeThisViewHolder, but the content comes from
     * getRecommendedContent and the impression uses its own label.
     */
    protected class MoreLikeThisRecAIViewHolder extends RecyclerView.ViewHolder implements ArticleViewModel.MoreLikeThisItem.MoreLikeThisModuleInterface {

        FrameLayout layout;
        View gradient;
        TextView header;
        CardView card;
        FlexGlideImageView image;
        TextView headline;
        TextView timestamp;
        ArticleViewModel.MoreLikeThisRecAIItem item;

        public MoreLikeThisRecAIViewHolder(View itemView, ArticleViewModel.MoreLikeThisRecAIItem item) {
            super(itemView);
            layout = (FrameLayout) itemView.findViewById(R.id.layout);
            gradient = itemView.findViewById(R.id.gradient);
            header = (TextView) itemView.findViewById(R.id.header);
            card = (CardView) itemView.findViewById(R.id.card);
            image = (FlexGlideImageView) itemView.findViewById(R.id.image);
            headline = (TextView) itemView.findViewById(R.id.headline);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            this.item = item;
            // As MoreLikeThisViewHolder, the holder registers on its item so that update() is
            // called when the recommendation arrives.
            item.moreLikeThisModuleInterface = this;
        }

        @Override
        public void update() {
            Content contentToShow = item.getRecommendedContent();
            if (contentToShow == null) {
                noData();
            } else {
                loaded(contentToShow);
            }
        }

        private void noData() {
            layout.setVisibility(View.GONE);
        }

        private void loaded(final Content contentToShow) {
            Context context = itemView.getContext();

            AnalyticsUtility.gaModuleImpression(context, "morelikethis-grecai");
            layout.setVisibility(View.VISIBLE);

            if (SubscriptionManager.hasSubscriptionAccess(context)) {
                gradient.setVisibility(View.GONE);
                header.setTextColor(ContextCompat.getColor(context, R.color.more_like_this_headline_text));
            } else {
                gradient.setVisibility(View.VISIBLE);
                header.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            image.setImage(contentToShow.getPromoImage());
            image.setVisibility(View.VISIBLE);

            headline.setText(contentToShow.getHeadline());

            // Unlike MoreLikeThisViewHolder, only the modified date is used. When it gives no
            // label, the timestamp keeps its current text and stays visible.
            String frontTimeStamp = Utils.getFrontTimeStamp(contentToShow.getDateModified());
            if (frontTimeStamp != null) {
                timestamp.setText(frontTimeStamp);
            }
        }
    }

    protected static class CommentsViewHolder extends RecyclerView.ViewHolder {

        protected TextView commentsTitle;
        protected Button commentsButton;
        private WeakReference<ArticleAdapter> ref;

        CommentsViewHolder(View itemView) {
            super(itemView);
            commentsTitle = (TextView) itemView.findViewById(R.id.title_comments);
            commentsButton = (Button) itemView.findViewById(R.id.btn_comments);
        }

        /**
         * The click listener is replaced on every bind. Signed-in users open CommentActivity for
         * the article's URL, and everyone else is sent to account creation.
         */
        public void bind(final Article article, boolean isUserLoggedIn) {

            if (isUserLoggedIn) {
                commentsTitle.setText(R.string.comment_title_text_signed_in);
                commentsButton.setText(R.string.comment_button_text_signed_in);
                commentsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        context.startActivity(CommentActivity.getIntent(context, article.getUrl(), "native-web_i_p"));
                    }
                });
            } else {
                commentsTitle.setText(R.string.comment_title_text_anonymous);
                commentsButton.setText(R.string.comment_button_text_anonymous);
                commentsButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SubscriptionManager.launchCreateAccount(v.getContext());
                    }
                });
            }
        }
    }

    /**
     * Looks up its WebView on each update, so every call loads a fresh URL into the same view.
     */
    protected class AutoFragmentViewHolder extends RecyclerView.ViewHolder {

        public AutoFragmentViewHolder(View itemView) {
            super(itemView);
        }

        public void update(ArticleViewModel.AutoFragmentArticleItem item) {
            WebView webView = (WebView) itemView.findViewById(R.id.webview);
            // Dark mode only applies when both the config and the user's night mode allow it.
            boolean darkModeEnabled = ApplicationConfiguration.getAppConfig(itemView.getContext()).getAutoFragmentConfig()
                    .getDarkMode() && PreferencesManager.getNightModeEnabled(itemView.getContext());
            // The DOMAIN entry of the targeting templates is handed to the item to build the URL.
            // A missing key passes null.
            Map<String, String> targetingTemplates = ApplicationConfiguration.getAppConfig(itemView.getContext())
                    .getTargetingTemplates();
            webView.loadUrl(item.getUrl(darkModeEnabled, targetingTemplates.get("DOMAIN")));
        }
    }

    /**
     * Holds the adapter through a WeakReference so that a pending gallery request does not keep a
     * destroyed adapter alive. onResponse does nothing once the adapter has been collected.
     */
    protected static class GallerySlidesRetriever implements ContentRetrievalListener<Content> {

        private final WeakReference<ArticleAdapter> ref;
        private final AssetGallery assetGallery;
        private final View itemView;
        private final InlineViewPager inlineViewPager;
        private final Content parentArticle;
        private AdapterInlineGallery adapter;
        private AdapterInlineGallery.InlineGalleryListener inlineGalleryListener;

        GallerySlidesRetriever(ArticleAdapter articleAdapter, AssetGallery assetGallery, View itemView, Content parentArticle) {
            this.ref = new WeakReference<>(articleAdapter);
            this.assetGallery = assetGallery;
            this.itemView = itemView;
            this.inlineViewPager = (InlineViewPager) itemView.findViewById(R.id.inlineGallery);
            this.parentArticle = parentArticle;
        }

        @Override
        public void onResponse(final Content response) {
            final ArticleAdapter articleAdapter = ref.get();
            if (articleAdapter == null) {
                return;
            }

            // Responses that are not galleries, or galleries with no slides, are dropped without
            // changing the view.
            if (response instanceof AssetGallery) {
                final Context context = itemView.getContext();
                final AssetGallery gallery = (AssetGallery) response;
                if (gallery.getSlides() == null || gallery.getSlides().isEmpty()) {
                    return;
                }

                List slides = gallery.getSlides();
                AdConfiguration adConfig = ApplicationConfiguration.getAppConfig(context).getAdConfiguration();
                boolean isInlineGalleryAdConfigured = AdUtility.isAdConfigured(context, adConfig, "transitional_gallery");
                // Ads run only when the reader lacks the ad-free feature and the gallery allows
                // ads. When the transitional gallery ad is not configured, the frequency passed is
                // 0.
                boolean isAdFree = SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId());

                boolean areAdsEnabled = !isAdFree && assetGallery.areAdsEnabled();

                TransitionalItemProvider itemProvider = new TransitionalItemProvider(
                        slides, 0, adConfig.getInlineGalleryFirstAdAfterSlideNumber(),
                        isInlineGalleryAdConfigured ? adConfig.getInlineGalleryAdFrequency() : 0,
                        areAdsEnabled);

                // The click callback goes through the adapter's listener and passes the original
                // gallery's own ads flag, not areAdsEnabled from above.
                inlineGalleryListener = new AdapterInlineGallery.InlineGalleryListener() {


                    @Override
                    public void onInlineGalleryClick(AssetGallery assetGallery, String previousScreenContext) {
                        if (articleAdapter.articleViewListener != null) {
                            articleAdapter.articleViewListener.onGalleryClicked(itemView, assetGallery,
                                    previousScreenContext, assetGallery.areAdsEnabled(), parentArticle);
                        }
                    }

                    @Override
                    public void skipAdPage() {
                        // during skip ad in inline gallery
                        if (adapter != null) {
                            // When the current page is an ad, the pager moves to the next position
                            // before that ad is removed. Otherwise the next upcoming ad is
                            // removed, and a result of -1 means no ad remains.
                            if (adapter.isAdPosition(adapter.getCurrentPosition())) {
                                int currentPosition = adapter.getCurrentPosition();
                                inlineViewPager.setCurrentItem(adapter.getNextPos());
                                adapter.skipAdAt(currentPosition);
                            } else {
                                int nextAdPosition = adapter.getNextAdPosition();
                                if (nextAdPosition != -1) {
                                    adapter.skipAdAt(nextAdPosition);
                                }
                            }
                        }
                    }
                };

                // The gallery adapter is stored both here and on the article adapter, and is built
                // from the gallery given to the constructor with the response's slides.
                articleAdapter.adapterInlineGallery = adapter = new AdapterInlineGallery(itemView.getContext(), inlineGalleryListener, assetGallery, itemProvider,
                        articleAdapter.originatingSection, false, -1, parentArticle, articleAdapter.frontAssignment);
                inlineViewPager.setAdapter(adapter);

                inlineViewPager.setScreenEventListener(new InlineViewPager.ScreenEventListener() {
                    @Override
                    public void onFragmentScreenEvent() {
                        // Tracks the first slide of the gallery.
                        if (context != null) {
                            adapter.trackGalleryAnalytics(0, context);
                        }
                    }
                });

                // Page 0 is tracked by the screen event listener. This listener tracks a page only
                // after the first move past page 0, and never tracks ad pages. Landing on 0 at
                // start is skipped, a swipe to 1 is tracked, and a return to 0 is then tracked as
                // well.
                inlineViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    int mCurrentPos = -1;
                    boolean hasBeenSwiped = false;

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        //Empty
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (position > 0) {
                            hasBeenSwiped = true;
                        }
                        if (!adapter.isAdPosition(position) && context != null && hasBeenSwiped) {
                            adapter.trackGalleryAnalytics(position, context);
                        }
                        mCurrentPos = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        //Empty
                    }
                });

            }
        }

        @Override
        public void onError(Exception error) {
            // Gallery retrieval errors are ignored.
        }
    }

    /**
     * An inner class, so it uses the outer article and onTopicFollowListener.
     */
    protected class FeaturedTopicsArticleViewHolder extends RecyclerView.ViewHolder {

        RecyclerView featuredTopicsRecyclerView;
        PhoneArticleViewModel.FeaturedTopicsItem item;

        FeaturedTopicsArticleViewHolder(View itemView, PhoneArticleViewModel.FeaturedTopicsItem item) {
            super(itemView);
            this.item = item;
            featuredTopicsRecyclerView = itemView.findViewById(R.id.topics_view);
            featuredTopicsRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            // Registers updateView as the item's callback so the list is rebuilt when the topics
            // change.
            this.item.setTopicsModuleInterface(() -> FeaturedTopicsArticleViewHolder.this.updateView());
            final TextView featuredTopicsModuleTitle = (TextView) itemView.findViewById(R.id.topics_title);
            final FeaturedTopicsConfig config = TopicsUtilsKt.getFeaturedTopicsConfig(itemView.getContext(), article);

            // Without a config the title keeps the text from the layout.
            if (config != null) {
                featuredTopicsModuleTitle.setText(config.getFeaturedTopicsArticleModuleTitle());
            }

            // The adapter takes its tag and see-all text from the item's own featuredTopicsConfig,
            // not from the config looked up above.
            FeaturedTopicsAdapter adapter = new FeaturedTopicsAdapter(itemView.getContext(), this.item.topicList, this.item.featuredTopicsConfig.getFeaturedTopicsTag(),
                    this.item.featuredTopicsConfig.getFeaturedTopicsSeeAllText(), item.contentList, onTopicFollowListener, "article");
            featuredTopicsRecyclerView.setAdapter(adapter);
        }

        /**
         * Detaches the old adapter and attaches a new one built from the item's current topic and
         * content lists, then asks for layout so the row can change height.
         */
        public void updateView() {
            featuredTopicsRecyclerView.setAdapter(null);
            FeaturedTopicsAdapter adapter = new FeaturedTopicsAdapter(itemView.getContext(), item.topicList, item.featuredTopicsConfig.getFeaturedTopicsTag(),
                    item.featuredTopicsConfig.getFeaturedTopicsSeeAllText(), item.contentList, onTopicFollowListener, "article");
            featuredTopicsRecyclerView.setAdapter(adapter);
            featuredTopicsRecyclerView.getAdapter().notifyDataSetChanged();
            itemView.requestLayout();
        }
    }

    /**
     * The asset and the headline spacing are fixed at construction from the item. Binding only
     * attaches data and listeners.
     */
    protected static class ArticlePlusNoImageTopViewHolder extends RecyclerView.ViewHolder {
        ArticleHeadlineView headline;
        ArticleImageView imageView;
        View videoView;
        View galleryView;
        Asset asset;

        public ArticlePlusNoImageTopViewHolder(View v, ArticleViewModel.ArticlePlusItem item) {
            super(v);
            headline = (ArticleHeadlineView) v.findViewById(R.id.headline_view_article_plus_no_top);
            imageView = (ArticleImageView) v.findViewById(R.id.article_plus_image);
            videoView = v.findViewById(R.id.article_plus_video);
            galleryView = v.findViewById(R.id.article_plus_gallery);

            this.asset = item.getAsset();
            ArticlePlusUtils.configureHeadlineSpacing(headline, item.getTopper());

        }

        /**
         * Image assets get the click setup and image data. Video assets get the video view set up.
         * Any other asset type leaves both views as they are.
         */
        public void bindData(final Article article, final ArticleViewListener articleViewListener,
                             FollowTopicButton.PreConditionClickListener preConditionClickListener, boolean isTopicSupported,
                             ArticleViewModel.ArticlePlusItem item, ArticleAdapter adapter, List<CancelableRequest> activeRequests) {

            if (asset instanceof Image) {
                final Image image = (Image) asset;
                ArticlePlusUtils.configureImageAsset(image, imageView, articleViewListener);
                imageView.setData(image, false);

            } else if (asset instanceof Video) {
                ArticlePlusUtils.configureVideoAsset((Video) asset, videoView, itemView, article, articleViewListener);
            }
            // Dismisses the shared tooltip unless this bind is asked to show it. The tooltip from
            // configureView then becomes the shared one, and the flag is reset so later rebinds do
            // not show it again.
            if (adapter.articlePlusToolTip != null && !item.showToolTip) {
                adapter.articlePlusToolTip.dismiss();
            }
            headline.setArticle(article);
            adapter.articlePlusToolTip = ArticlePlusUtils.configureView(itemView, article, preConditionClickListener, item.showToolTip);
            item.showToolTip = false;
        }

    }

    /**
     * The tablet flag is read once in the constructor and passed to the top image on each bind.
     */
    protected static class ArticlePlusImageTopViewHolder extends RecyclerView.ViewHolder {

        ArticleImageView topImage;
        View topVideo;
        View topGallery;

        ArticleHeadlineView headline;
        Asset asset;
        Topper topper;
        boolean isTablet = false;

        public ArticlePlusImageTopViewHolder(View v, ArticleViewModel.ArticlePlusItem item) {
            super(v);
            isTablet = v.getContext().getResources().getBoolean(R.bool.isTablet);
            topImage = (ArticleImageView) v.findViewById(R.id.article_plus_image_top);
            topVideo = v.findViewById(R.id.article_plus_video_top);
            topGallery = v.findViewById(R.id.article_plus_gallery_top);
            headline = (ArticleHeadlineView) v.findViewById(R.id.headline_view_article_plus_top);
            this.asset = item.getAsset();
            this.topper = item.getTopper();
            ArticlePlusUtils.configureHeadlineSpacing(headline, this.topper);

            // Sets the image container's top margin to zero and keeps its other margins. The
            // container's layout params must be FrameLayout.LayoutParams for the cast to hold.
            LinearLayout imageContainer = (LinearLayout) v.findViewById(R.id.layout_nativearticle_image);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
            params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
            imageContainer.setLayoutParams(params);
        }

        public void bindData(final Article article, final ArticleViewListener articleViewListener,
                             FollowTopicButton.PreConditionClickListener preConditionClickListener, boolean isTopicSupported,
                             ArticleViewModel.ArticlePlusItem item, ArticleAdapter adapter, List<CancelableRequest> activeRequests) {

            // The topper and tablet flag go to setImage before setData and click setup. Video
            // assets use the top video view instead.
            if (asset instanceof Image) {
                final Image image = (Image) asset;
                this.topImage.setImage(topper, image, isTablet);
                this.topImage.setData(image, false);
                ArticlePlusUtils.configureImageAsset(image, topImage, articleViewListener);

            } else if (asset instanceof Video) {
                ArticlePlusUtils.configureVideoAsset((Video) asset, topVideo, itemView, article, articleViewListener);
            }
            // Same tooltip hand-off as in ArticlePlusNoImageTopViewHolder: dismiss unless asked to
            // show, replace, then reset the flag.
            if (adapter.articlePlusToolTip != null && !item.showToolTip) {
                adapter.articlePlusToolTip.dismiss();
            }
            headline.setArticle(article);
            adapter.articlePlusToolTip = ArticlePlusUtils.configureView(itemView, article, preConditionClickListener, item.showToolTip);
            item.showToolTip = false;
        }
    }

    /**
     * Reaches the adapter only through a WeakReference, so the delayed text update is skipped once
     * the adapter has been collected.
     */
    protected static class OnFeedbackClickListener implements View.OnClickListener {

        private WeakReference<ArticleAdapter> ref;
        private FeedbackTextViewHolder viewHolder;
        private ArticleAdapter articleAdapter;
        private String articleId;

        public OnFeedbackClickListener(ArticleAdapter articleAdapter, FeedbackTextViewHolder viewHolder, String articleId) {
            this.ref = new WeakReference<>(articleAdapter);
            this.viewHolder = viewHolder;
            this.articleId = articleId;
        }

        @Override
        public void onClick(final View v) {

            // One second after the tap, if the adapter still exists, the feedback text becomes the
            // thank-you message.
            viewHolder.shareFeedbackText.postDelayed(() -> {
                articleAdapter = ref.get();
                if (articleAdapter == null) {
                    return;
                }
                viewHolder.shareFeedbackText.setText(
                        FrontUtils.getFeedbackSpannable(v.getContext(), R.string.feedback_text_thank_you_text));
            }, 1000L);

            // From now on, tapping the feedback text opens settings instead of the feedback flow.
            viewHolder.shareFeedbackText.setOnClickListener(view -> FrontUtils.launchSettingsFromAssetFeedback(view.getContext()));

            // Starts the feedback intent built for this article id right away, before the delayed
            // text change runs.
            Intent i = Utils.getFeedbackIntent(v.getContext(), articleId);
            v.getContext().startActivity(i);
        }
    }
}
