/*
 * Builds one pager page per position of a TransitionalItemProvider. A page is a standard article,
 * a promo article, a video or playlist landing page, a gallery, an AR landing page or an
 * interstitial ad slot, and getItemViewType decides which. instantiateItem creates and tags the
 * view for that type, and destroyItem tears it down, cancelling the ad request for ad slots.
 * setPrimaryItem records the current and previous positions, pauses the outgoing ArticleView and
 * resumes the incoming one, and tells every PageSelectedListener. Ad slots keep one DfpAdRetriever
 * per position in a shared SparseArray. When an ad reports a flow content id,
 * FlowAdInteractionListener loads that article and puts it into the ad slot's container.
 */
package com.alravik.android.news.features.article;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alravik.android.ads.AdParams;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.DfpAdRetriever;
import com.alravik.android.ads.TransitionalItemProvider;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.extensions.ContextKt;
import com.alravik.android.news.R;
import com.alravik.android.news.features.article.view.ArticleView;
import com.alravik.android.news.features.article.view.MinimalLifecycleLayout;
import com.alravik.android.news.features.article.view.VerticalGalleryContainerView;
import com.alravik.android.news.features.base.PromoViewContainer;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.asset_landing.AssetLandingPage;
import com.alravik.android.news.features.base.front.FrontUtilities;
import com.alravik.android.news.features.base.front.FrontUtils;
import com.alravik.android.news.features.base.utils.MinimalLifecycleListener;
import com.alravik.android.news.features.base.utils.UtilNews;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.FollowTopicButton;
import com.alravik.android.news.features.base.view.HideAdDialogView;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements MinimalLifecycleListener so that the host's pause, resume and destroy calls reach the
 * adapter, which passes them to the current ArticleView or to the ad retrievers.
 */
public class ArticlesPagerAdapter extends PagerAdapter implements MinimalLifecycleListener {

    /**
     * Page type codes returned by getItemViewType and switched on in instantiateItem. Each code
     * must stay distinct, because the switch matches on the value alone.
     */
    public static final int PROMO_ARTICLE = 2;
    public static final int VIDEO = 3;
    public static final int VIDEO_PLAYLIST = 5;
    public static final int AUGMENTED_REALITY = 6;
    public static final int GALLERY = 4;
    private static final int STANDARD_ARTICLE = 0;
    /**
     * Ad position name given to every interstitial DfpAdRetriever this adapter creates.
     */
    public static final String AD_POSITION_TRANSITIONAL = "transitional";
    /**
     * Each page's root view is tagged with this prefix plus its position, for example "POSITION7"
     * for position 7.
     */
    public static final String POSITION_TAG_PREFIX = "POSITION";
    private static final int INTERSTITIAL_AD = 1;
    private LayoutInflater inflater;
    private TransitionalItemProvider itemProvider;
    private AdConfiguration adConfig;
    /**
     * Ad retrievers keyed by page position. A position holds at most one retriever: an older one
     * is cancelled before it is replaced, and the entry is removed in destroyItem.
     */
    private SparseArray<DfpAdRetriever> adRetrievers = new SparseArray<>();
    private String sectionUrl;
    private String sectionCst;
    private Float textSize;
    /**
     * Both positions stay -1 until setPrimaryItem first runs. After that lastPosition holds the
     * previously selected page, which getNextPos uses to tell the swipe direction.
     */
    private int currentPosition = -1;
    private int lastPosition = -1;
    private List<PageSelectedListener> pageSelectedListeners;
    private ArticleView currentArticleView;
    private AdUtility.AdInteractionListener adInteractionListener;
    private String originatingSection;
    private String cstOriginatingSection;
    private Context context;
    private String ssts;
    private ArticleAdapter.ArticleViewListener articleViewListener;
    private AssetLandingPage.AssetLandingPageClickListener assetLandingPageClickListener;
    private PaywallView.InteractionHandler paywallInteractionListener;
    private AdUtility.GetFlowGalleryTouchListener getFlowGalleryTouchListener;
    private AdUtility.AdRequestListener adRequestListener;
    private View adView;
    /**
     * Position of the ad slot built most recently. The ad-retrieved callback reads the retriever
     * stored at this position.
     */
    private int interstitialAdRetrieverPos = -1;
    private ViewGroup innerAdView;
    private View.OnTouchListener paywallMeterMessageOnTouchListener;
    /**
     * Pending scroll restore as a pair of page number and saved RecyclerView state. getArticleView
     * uses it at most once and then clears it.
     */
    private Pair<Integer, Parcelable> pageNumberToScrollState;
    private ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener;
    /**
     * Scroll listeners handed to each ArticleView when it is built. Listeners added later reach
     * only views built after that.
     */
    private List<RecyclerView.OnScrollListener> onScrollListeners;

    public FollowTopicButton.PreConditionClickListener followTopicPreconditionListener = null;

    //Position at which the ad overlay gets collapsed
    public int skipAdAt = -1;

    //Observable current article view
    private final MutableLiveData<ArticleView> articleMutableLiveData = new MutableLiveData<>(null);
    /**
     * Read-only view of the current ArticleView. It gets a value only when a standard article page
     * becomes primary, and it is not cleared when another page type is selected.
     */
    LiveData<ArticleView> currentArticleViewLiveData = articleMutableLiveData;

    public ArticlesPagerAdapter(Context context, TransitionalItemProvider itemProvider, String sectionCst,
                                String ssts, String cstOriginatingSection, String sectionUrl, Float textSize,
                                List<PageSelectedListener> pageSelectedListeners, AssetLandingPage.AssetLandingPageClickListener
                                        assetLandingPageClickListener, String originatingSection, ArticleAdapter.ArticleViewListener
                                        articleViewListener, PaywallView.InteractionHandler paywallInteractionListener,
                                AdUtility.GetFlowGalleryTouchListener getFlowGalleryTouchListener,
                                FollowTopicButton.PreConditionClickListener followTopicPreconditionListener) {
        inflater = LayoutInflater.from(context);
        this.itemProvider = itemProvider;
        // The ad configuration is read once, here, and reused for every ad slot this adapter
        // builds.
        adConfig = ApplicationConfiguration.getAdConfig(context);
        this.sectionCst = sectionCst;
        this.cstOriginatingSection = cstOriginatingSection;
        this.ssts = ssts;
        this.sectionUrl = sectionUrl;
        this.textSize = textSize;
        this.pageSelectedListeners = pageSelectedListeners;
        this.originatingSection = originatingSection;
        this.context = context;
        this.articleViewListener = articleViewListener;
        this.assetLandingPageClickListener = assetLandingPageClickListener;
        this.paywallInteractionListener = paywallInteractionListener;
        this.getFlowGalleryTouchListener = getFlowGalleryTouchListener;
        // The list must exist before getArticleView runs, because addAllOnScrollListeners receives
        // it for every article page.
        onScrollListeners = new ArrayList<>();
        this.followTopicPreconditionListener = followTopicPreconditionListener;
    }

    @Override
    public int getCount() {
        // The count comes from the provider, whose positions cover content items and ad slots
        // together.
        return itemProvider.getCount();
    }

    private boolean isAd(int position) {
        return itemProvider.isAdPosition(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager treat every live page as removed on
        // notifyDataSetChanged, so all visible pages are destroyed and rebuilt.
        return POSITION_NONE;
    }

    public int getItemViewType(int position) {
        // The order of checks decides the type. For example, a promo item whose content type is
        // VIDEO returns PROMO_ARTICLE, because the promo check comes before the content type
        // checks, and an ad position is never asked for its item.
        if (isAd(position)) {
            return INTERSTITIAL_AD;
        } else if (Utils.isActiveARContent(itemProvider.getItem(position))) {
            return AUGMENTED_REALITY;
        } else if (itemProvider.getItem(position).isPromo()) {
            return PROMO_ARTICLE;
        } else if (itemProvider.getItem(position).getContentType() == Content.ContentType.VIDEO ||
                itemProvider.getItem(position).getContentType() == Content.ContentType.VRVIDEO) {
            return VIDEO;
        } else if (itemProvider.getItem(position).getContentType() == Content.ContentType.VIDEO_PLAYLIST) {
            return VIDEO_PLAYLIST;
        } else if (itemProvider.getItem(position).getContentType() == Content.ContentType.PHOTOS) {
            return GALLERY;
        }
        // Every other content type falls through to here, and instantiateItem then casts the item
        // to Article.
        return STANDARD_ARTICLE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the page key, so identity comparison is
        // enough.
        return view == o;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View pagerItemView = null;
        switch (getItemViewType(position)) {
            case STANDARD_ARTICLE:
                // The article screen name is set as each standard article page is built, which
                // includes neighbouring pages built ahead of selection.
                AnalyticsUtility.setScreenName("article");
                Article article = (Article) itemProvider.getItem(position);
                pagerItemView = getArticleView(container.getContext(), article, position, false);
                break;
            case PROMO_ARTICLE:
                Content promoArticle = itemProvider.getItem(position);
                //for promo article, set hasTrackedPreview to true if the paywall is disabled by meter or a previous view
                boolean hasTrackedPreview = false;
                // Unlike getArticleView, the promo case does not check whether login disables the
                // paywall; only the meter or a previous view counts.
                if (Utils.isPaywallDisabledByMeter(context, promoArticle) || Utils.isPaywallDisabledByPreviousView(context, promoArticle)) {
                    hasTrackedPreview = true;
                }
                pagerItemView = inflater.inflate(R.layout.promo_article_view, container, false);
                PromoViewContainer promo = pagerItemView.findViewById(R.id.promo_webview_container);
                promo.setData(promoArticle, hasTrackedPreview);
                // The content id tag goes on the inner promo container, not on the root, so the
                // POSITION tag set at the end of instantiateItem does not overwrite it.
                promo.setTag(itemProvider.getItem(position).getId());
                promo.setPaywallViewInteractionHandler(paywallInteractionListener);
                if (paywallMeterMessageOnTouchListener != null) {
                    promo.setOnTouchListener(paywallMeterMessageOnTouchListener);
                }
                break;
            case VIDEO:
                Video video = (Video) itemProvider.getItem(position);
                // Related items come from the provider's original content list, filtered with this
                // video's id, and are shown on its landing page.
                List<Content> relatedVideos = UtilNews.filterRelatedContent(context, itemProvider.getOriginalContentItems(), video.getId());
                AssetLandingPage assetLandingPageVideo = new AssetLandingPage(container.getContext());
                assetLandingPageVideo.setOnTopicFollowListener(onTopicFollowListener);
                assetLandingPageVideo.addRelatedArticles(relatedVideos);
                assetLandingPageVideo.setAssetLandingPageClickListener(assetLandingPageClickListener);
                assetLandingPageVideo.setVideo(video, true, context);
                pagerItemView = assetLandingPageVideo;
                break;
            case VIDEO_PLAYLIST:
                VideoPlaylist videoPlaylist = (VideoPlaylist) itemProvider.getItem(position);
                List<Content> relatedVideoPlaylist = UtilNews.filterRelatedContent(context,itemProvider.getOriginalContentItems(), videoPlaylist.getId());
                AssetLandingPage assetLandingPageVideoPlaylist = new AssetLandingPage(container.getContext());
                assetLandingPageVideoPlaylist.setOnTopicFollowListener(onTopicFollowListener);
                assetLandingPageVideoPlaylist.addRelatedArticles(relatedVideoPlaylist);
                assetLandingPageVideoPlaylist.setAssetLandingPageClickListener(assetLandingPageClickListener);
                assetLandingPageVideoPlaylist.setVideoPlaylist(videoPlaylist, true);
                pagerItemView = assetLandingPageVideoPlaylist;
                break;
            case GALLERY:
                AssetGallery assetGallery = (AssetGallery) itemProvider.getItem(position);
                // Phones get a vertical gallery view without related content. Tablets get a
                // landing page that also lists related items.
                boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
                if (!isTablet) {
                    VerticalGalleryContainerView view = new VerticalGalleryContainerView(container.getContext());
                    view.setAssetGallery(assetGallery, originatingSection, position, cstOriginatingSection, assetGallery.getSectionPublicationName());
                    pagerItemView = view;
                } else {
                    List<Content> relatedGalleries = UtilNews.filterRelatedContent(context,itemProvider.getOriginalContentItems(), assetGallery.getId());
                    AssetLandingPage assetLandingPageGallery = new AssetLandingPage(container.getContext());
                    assetLandingPageGallery.setOnTopicFollowListener(onTopicFollowListener);
                    assetLandingPageGallery.addRelatedArticles(relatedGalleries);
                    assetLandingPageGallery.setAssetLandingPageClickListener(assetLandingPageClickListener);
                    assetLandingPageGallery.setAssetGallery(assetGallery, true, context, originatingSection);
                    pagerItemView = assetLandingPageGallery;
                }
                break;
            case AUGMENTED_REALITY:
                Content content = itemProvider.getItem(position);
                // AR content uses the same landing page as other assets, but with the paywall
                // listener attached, which the video and gallery landing pages do not get.
                List<Content> relatedContent = UtilNews.filterRelatedContent(context,itemProvider.getOriginalContentItems(), content.getId());
                AssetLandingPage arLanding = new AssetLandingPage(container.getContext());
                pagerItemView = arLanding;
                arLanding.setOnTopicFollowListener(onTopicFollowListener);
                arLanding.addRelatedArticles(relatedContent);
                arLanding.setAssetLandingPageClickListener(assetLandingPageClickListener);
                arLanding.setContent(content, true,true,null, true);
                arLanding.setPaywallInteractionListener(paywallInteractionListener);
                break;
            case INTERSTITIAL_AD:
                pagerItemView = inflater.inflate(R.layout.fragment_articles_view_pager_advertisement, container, false);
                MinimalLifecycleLayout flowAdContainer = (MinimalLifecycleLayout) pagerItemView;

                // Falls back to an empty qqid when no user is returned. getGupUser is called a
                // second time to read the ids.
                String qqid = SubscriptionManager.getGupUser(context) != null ? SubscriptionManager.getGupUser(context).getCommaSeparatedQqid() : "";
                // The ad parameters capture the text size, night mode and subscription state as
                // they are at build time, so a later setTextSize only affects ad slots built
                // afterwards.
                AdParams adParams = new AdParams.MutableBuilder(context)
                        .setQqid(qqid)
                        .setPageType(AdUtility.PageType.STORY)
                        .setContentUrl(sectionUrl)
                        .setFontSize(textSize)
                        .setIsNightMode(PreferencesManager.getNightModeEnabled(context))
                        .setCst(sectionCst)
                        .setSsts(Utils.getCategory(ssts))
                        .setHasEverLoggedIn(SubscriptionManager.isKnownUser())
                        .setLastActiveTimestamp(PreferencesManager.getLastActivityTimestamp(context))
                        .setTestUserTraitsPair(PreferencesManager.getTestUserTraitEnabled(context))
                        .setSubscriberStatus(SubscriptionManager.getLicenseDFP(context))
                        .setUserGuid(SubscriptionManager.getAnonymousId(context))
                        .build();

                // Both listener fields are overwritten for each ad slot built, so they always
                // refer to the slot built last.
                adInteractionListener = new FlowAdInteractionListener(this, flowAdContainer, position);
                adRequestListener = new AdUtility.AdRequestListener() {

                    @Override
                    public void onAdRetrieved(String adUnitPath) {
                        AdManagerAdView adManagerAdView = null;
                        // The retriever is looked up by interstitialAdRetrieverPos rather than by
                        // the position this callback was created for, so it reads the most
                        // recently built ad slot.
                        if (interstitialAdRetrieverPos != -1) {
                            DfpAdRetriever dfpAdRetriever = adRetrievers.get(interstitialAdRetrieverPos);
                            if (dfpAdRetriever != null) {
                                adManagerAdView = dfpAdRetriever.getAdView();
                            }
                        }
                        //only resize an interstitial ad that still has a height of 1
                        if (adManagerAdView != null && adManagerAdView.getAdSize().getHeight() == 1) {

                            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                            int adWidth = 0;
                            int adHeight = 0;
                            // With one column and a width of 1100 px, the height is 1100 * 13 / 11
                            // = 1300 px. With two columns and a screen height of 2100 px, the
                            // height is 2100 * 9 / 21 - 1 = 899 px. Any other count uses the
                            // width: 2100 px wide gives 899 px.
                            int columns = FrontUtilities.getNumberOfFrontColumns((Activity) ContextKt.unwrap(context));
                            switch (columns) {
                                case 1:
                                    adWidth = displayMetrics.widthPixels;
                                    //Ratio of 11:13 for the AD
                                    adHeight = (int) (adWidth * 13f / 11f);
                                    break;
                                case 2:
                                    adWidth = displayMetrics.widthPixels;
                                    //Ratio of 9:21 of the screen height for the AD
                                    adHeight = (int) (displayMetrics.heightPixels * 9f / 21f - 1);
                                    break;
                                default:
                                    adWidth = displayMetrics.widthPixels;
                                    //Ratio 9:21 For the AD
                                    adHeight = (int) (adWidth * 9f / 21f - 1);
                                    break;
                            }
                            //Convert pixels to DP
                            adWidth = FrontUtils.pxToDp(context, adWidth);
                            adHeight = FrontUtils.pxToDp(context, adHeight);
                            //Set the AD size

                            AdSize adSize = new AdSize(adWidth - 1, adHeight - 1);
                            adManagerAdView.setAdSizes(adSize);

                            if (innerAdView != null) {
                                // innerAdView holds the inner layout of the ad slot built last, or
                                // null if no ad view has been produced yet.
                                HideAdDialogView.configureParamount(innerAdView, "articleInterstitial");
                            }

                            AnalyticsUtility.setScreenName("interstitialad");
                        }
                    }

                    @Override
                    public void onAdNotRetrieved(String adUnitPath) {

                    }
                };
                // The cast requires the page view's context to be an Activity; any other context
                // throws ClassCastException here.
                DfpAdRetriever interstitialRetriever = new DfpAdRetriever((Activity) pagerItemView.getContext(),
                        adConfig, AD_POSITION_TRANSITIONAL, sectionCst, adParams, adRequestListener, adInteractionListener, "Interstitial",
                        ApplicationConfiguration.getAppConfig(context).getCriteoConfig());

                // If a page is built again for a position that still has a retriever, the old
                // request is cancelled first so that it does not keep running after it is replaced
                // in the array.
                if (adRetrievers.get(position) != null) {
                    adRetrievers.get(position).cancelAdRequest();
                }
                adRetrievers.put(position, interstitialRetriever);
                interstitialAdRetrieverPos = position;

                //Prepare the AD View
                adView = interstitialRetriever.getAd();
                if (adView != null) {
                    //Inflate the Layout for AD view
                    innerAdView = (ViewGroup) inflater.inflate(R.layout.fullscreen_gallery_view_pager_advertisement_inner, flowAdContainer, false);
                    innerAdView.addView(adView);
                    // The hide-ad control is configured here with a false flag. onAdRetrieved
                    // later calls configureParamount on the same inner view once the ad has been
                    // resized.
                    HideAdDialogView.configure(innerAdView, "articleInterstitial", false);
                    flowAdContainer.addView(innerAdView);
                }
                break;
        }

        //Set the view tag
        if (pagerItemView != null) {
            // The tag is set after the switch, so every page type gets it on its root view.
            pagerItemView.setTag(POSITION_TAG_PREFIX + position);
        }
        container.addView(pagerItemView);
        return pagerItemView;
    }

    /**
     * Returns null whenever the primary page is not a standard article.
     */
    public ArticleView getCurrentArticleView() {
        return currentArticleView;
    }

    public Topic getCurrentArticlePrimaryTag(){
        // Uses currentPosition, so it must be called only after a page has been selected; before
        // that the position is -1.
        return itemProvider.getItem(getCurrentPosition()).getPrimaryTag();
    }

    public void setOnTopicFollowListener(ManageFollowTopicsActivity.OnTopicFollowListener onTopicFollowListener) {
        this.onTopicFollowListener = onTopicFollowListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed first. Ad slots then have their request cancelled and their
        // retriever entry dropped. Other pages are destroyed only if their view implements
        // MinimalLifecycleListener.
        View view = (View) object;
        container.removeView(view);
        if (isAd(position)) {
            DfpAdRetriever dfpAdRetriever = adRetrievers.get(position);
            if (dfpAdRetriever != null) {
                dfpAdRetriever.cancelAdRequest();
            }
            adRetrievers.remove(position);
        } else if (view instanceof MinimalLifecycleListener) {
            ((MinimalLifecycleListener) view).onDestroy();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPrimaryItem(ViewGroup container, int newPosition, Object object) {
        // ViewPager calls setPrimaryItem again and again for the same page, and this guard limits
        // the listener calls, lifecycle switching and tracking to real page changes.
        if (newPosition != currentPosition) {
            // Ad positions give null content, which is passed to the listeners as null and skips
            // setting analytics content.
            Content content = getContent(newPosition);
            if (content != null) {
                AnalyticsUtility.setContent(content.getId(), content.getContentProtectionState());
            }
            for (PageSelectedListener listener : pageSelectedListeners) {
                boolean paywallBlockerShown = false;
                // Only ArticleView pages report a paywall blocker; every other page type passes
                // false.
                if (object instanceof ArticleView) {
                    paywallBlockerShown = ((ArticleView) object).getPaywallBlockerShown();
                }
                listener.onPageSelected(content, newPosition, paywallBlockerShown);
            }


            // lastPosition must be saved before currentPosition is overwritten, or getNextPos
            // would lose the swipe direction.
            lastPosition = currentPosition;
            currentPosition = newPosition;
            // The outgoing article view is paused before the new page is examined, so that at most
            // one ArticleView is resumed at a time.
            if (currentArticleView != null) {
                currentArticleView.onPause();
            }
            if (getItemViewType(newPosition) == STANDARD_ARTICLE) {
                if (currentArticleView != null && currentArticleView.getArticleAdapter() != null) {
                    // The outgoing article's tooltip is hidden only when the incoming page is also
                    // a standard article.
                    currentArticleView.getArticleAdapter().showArticlePlusTopicTooltip(false);
                }

                // This cast relies on standard article pages being the ArticleView that
                // getArticleView returns.
                currentArticleView = (ArticleView) object;
                currentArticleView.onResume();
                articleMutableLiveData.setValue(currentArticleView);

            } else {
                currentArticleView = null;
            }

            // Standard and promo articles count as article views. Galleries have their own event,
            // and the other page types send no event.
            if (getItemViewType(newPosition) == STANDARD_ARTICLE || getItemViewType(newPosition) == PROMO_ARTICLE) {
                AnalyticsUtility.trackAdjustEvent(context, R.string.adjustArticleView);
            } else if (getItemViewType(newPosition) == GALLERY) {
                AnalyticsUtility.trackAdjustEvent(context, R.string.adjustPhotoGalleryView);
            }

            //collapse ad overlay when ad is at position
            if (newPosition == skipAdAt) {
                articleViewListener.onAdCollapse();
            }
        }

        // The superclass call runs on every invocation, including repeat calls for the same
        // position.
        super.setPrimaryItem(container, newPosition, object);
    }

    private Content getContent(int position) {
        // Returns null for ad slots, so callers cannot ask the provider for an item at an ad
        // position.
        if (!isAd(position)) {
            return itemProvider.getItem(position);
        }
        return null;
    }

    private ArticleView getArticleView(Context context, Article article, int articlePos, boolean isFlowArticle) {
        // Setting the article view
        ArticleView view = new ArticleView(context);
        List<Content> relatedArticles = UtilNews.filterRelatedContent(context, itemProvider.getOriginalContentItems(), article.getId());
        // The preview counts as already tracked if any of login, meter or a previous view disables
        // the paywall for this article.
        boolean hasTrackedPreview = Utils.isPaywallDisabledByLogin(context, article)
                || Utils.isPaywallDisabledByMeter(context, article)
                || Utils.isPaywallDisabledByPreviousView(context, article);

        view.setFollowTopicPreConditionListener(followTopicPreconditionListener);
        view.setOnTopicFollowListener(onTopicFollowListener);
        view.setArticleInfo(article, relatedArticles, originatingSection, hasTrackedPreview, isFlowArticle, cstOriginatingSection, onTopicFollowListener, null);
        view.setArticleViewListener(articleViewListener);
        view.setPaywallInteractionListener(paywallInteractionListener);
        // Only the scroll listeners registered before this point are attached to the new view.
        view.addAllOnScrollListeners(onScrollListeners);

        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        // The scroll state is restored only on tablets and only for the page number that was
        // saved, and it is cleared right away. For example, after onRestoreScrollState(4, s) the
        // first page 4 built gets s, and a later rebuild of page 4 does not.
        if (isTablet && pageNumberToScrollState != null && articlePos == pageNumberToScrollState.first) {
            view.restoreRecyclerViewState(pageNumberToScrollState.second);
            pageNumberToScrollState = null;
        }

        return view;
    }

    public void skipAdAt(int pos) {
        skipAdAt = pos;
    }

    public int getNextPos() {
        // Steps one page further in the direction of the last move. With last 3 and current 4 it
        // returns 5, and with last 5 and current 4 it returns 3. After the first selection of page
        // 0, last is -1, so it returns 1.
        if (currentPosition > lastPosition) {
            return currentPosition + 1;
        } else {
            return currentPosition - 1;
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setTextSize(Float textSize) {
        this.textSize = textSize;
    }

    public Float getTextSize() {
        return textSize;
    }

    @Override
    public void onPause() {
        // Only the current article view is paused. Other live pages, including flow articles
        // inside ad slots, are not touched here.
        if (currentArticleView != null) {
            currentArticleView.onPause();
        }
    }

    /**
     * Returns null when the primary page is not a standard article, since only an ArticleView can
     * supply RecyclerView state.
     */
    public Parcelable onSaveScrollState() {
        if (currentArticleView != null) {
            return currentArticleView.getRecyclerViewState();
        }
        return null;
    }

    public void onRestoreScrollState(int pageNumber, Parcelable state) {
        // Nothing is restored here. The pair waits until getArticleView builds that page on a
        // tablet.
        this.pageNumberToScrollState = new Pair<>(pageNumber, state);
    }

    @Override
    public void onResume() {
        if (currentArticleView != null) {
            currentArticleView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Every stored retriever has its request cancelled, but the entries stay in the array.
        for (int i = 0; i < adRetrievers.size(); i++) {
            adRetrievers.valueAt(i).cancelAdRequest();
        }
    }

    public boolean isAdPosition(int i) {
        // Unlike the private isAd, this method tolerates a null provider and returns false in that
        // case.
        return itemProvider != null && itemProvider.isAdPosition(i);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // The listener reaches only article views built after this call, because it is applied
        // when each view is created.
        this.onScrollListeners.add(onScrollListener);
    }

    public interface PageSelectedListener {
        /**
         * The third argument is whether the page's ArticleView reports its paywall blocker as
         * shown, despite the parameter's name.
         */
        void onPageSelected(Content content, int newPosition, boolean hasTrackedPreview);
    }

    public void setPaywallMeterMessageOnTouchListener(View.OnTouchListener paywallMeterMessageOnTouchListener) {
        this.paywallMeterMessageOnTouchListener = paywallMeterMessageOnTouchListener;
    }

    /**
     * Holds the adapter and the ad container through weak references, so that a pending ad or
     * content callback does not keep either one alive. Every callback returns early once either
     * one has been collected.
     */
    private static class FlowAdInteractionListener extends AdUtility.AdInteractionListener {

        private final WeakReference<ArticlesPagerAdapter> adapterRef;
        private final WeakReference<MinimalLifecycleLayout> containerRef;
        private int position;
        private String contentId;

        FlowAdInteractionListener(ArticlesPagerAdapter adapter, MinimalLifecycleLayout adView, int position) {
            adapterRef = new WeakReference<>(adapter);
            containerRef = new WeakReference<>(adView);
            this.position = position;
        }

        @Override
        public void collapseAd(int height) {
            ArticlesPagerAdapter adapter = adapterRef.get();
            if (adapter != null) {
                // The height argument is ignored; any collapse request is simply passed to the
                // article view listener.
                adapter.articleViewListener.onAdCollapse();
            }
        }

        @Override
        public void onFlowAdReceived(String contentId) {
            ArticlesPagerAdapter adapter = adapterRef.get();
            MinimalLifecycleLayout container = containerRef.get();
            if (adapter == null || container == null) {
                return;
            }

            // The id is stored on this listener so that the response handler and the error log can
            // read it later.
            this.contentId = contentId;
            boolean isProduction = ApiEnvironmentManager.isProduction(container.getContext());
            // PREFER_FRESH asks the content retriever to favour a fresh copy of the flow article
            // over a cached one.
            ContentApiKt.loadContent(isProduction, contentId, ContentRetriever.CachePolicy.PREFER_FRESH, new StandaloneNewsRetriever());
        }

        /**
         * As an inner class, this shares the outer listener's weak references, position and
         * contentId.
         */
        private class StandaloneNewsRetriever implements ContentRetrievalListener<Content> {

            @Override
            public void onResponse(Content responseObject) {
                ArticlesPagerAdapter adapter = adapterRef.get();
                MinimalLifecycleLayout container = containerRef.get();
                if (adapter == null || container == null || responseObject == null) {
                    return;
                }

                // Only Article responses replace the ad. Any other content type is silently
                // ignored, which leaves the ad slot as it was.
                if (responseObject instanceof Article) {
                    Article article = (Article) responseObject;
                    AnalyticsUtility.setIsGetFlow();
                    AnalyticsUtility.trackArticle(article, "",
                            article.getSectionPublicationName(), article.getClassification().getSubsection(),
                            position, adapter.context);

                    UtilNews.rememberReadAsset(contentId);

                    // The flow article is built with the ad slot's position and the flow flag set.
                    // It replaces everything in the container and becomes the container's
                    // lifecycle listener.
                    ArticleView articleView = adapter.getArticleView(container.getContext(), article, position, true);
                    container.removeAllViews();
                    container.addView(articleView);
                    container.setLifecycleListener(articleView);
                }
            }

            @Override
            public void onError(Exception exception) {
                // On failure the error is only logged, and the ad container keeps its current
                // content.
                Log.d("ArticlesPagerAdapter", "Failed to retrieve Flow article with ID: " + contentId);
            }
        }
    }
}
