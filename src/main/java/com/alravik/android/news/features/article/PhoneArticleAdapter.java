/*
 * Turns one article's content into RecyclerView rows for phone and tablet layouts, driven by the
 * item list of a PhoneArticleViewModel built in the constructor. onCreateViewHolder uses the
 * viewType it receives as an index into viewModel.getArticleItems(), so each holder is made for
 * one item, and most content is filled in at creation. onBindViewHolder then refreshes what can
 * change, such as ad height, related-content clicks and tablet side margins. Ads go through
 * requestAd to a DfpAdRetriever; its AdRequestListener resizes the result, stores it in
 * positionToAdViewMap and calls notifyItemChanged, which reruns binding.
 */
package com.alravik.android.news.features.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.ads.AdParams;
import com.alravik.android.ads.AdUtility;
import com.alravik.android.ads.DfpAdRetriever;
import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Oembed;
import com.alravik.android.content.news.articles.entities.PullQuote;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.content.news.articles.entities.VrVideo;
import com.alravik.android.content.news.articles.impl.contentapi.Contributor;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.news.R;
import com.alravik.android.news.databinding.StoryHighlightsViewBinding;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.article.contributors.ContributorsDisplayUseCase;
import com.alravik.android.news.features.article.contributors.ContributorsViewHolder;
import com.alravik.android.news.features.article.dig_deeper.view.DigDeeperModule;
import com.alravik.android.news.features.article.highlights.StoryHighlightsViewHolder;
import com.alravik.android.news.features.article.listicle.ListicleDividerView;
import com.alravik.android.news.features.article.morelikethis.MoreLikeThisItemParseLyItem;
import com.alravik.android.news.features.article.morelikethis.MoreLikeThisParseLyUseCase;
import com.alravik.android.news.features.article.morelikethis.MoreLikeThisParseLyViewHolder;
import com.alravik.android.news.features.article.utils.Linkifier;
import com.alravik.android.news.features.article.utils.LocalHrefLinkClickHandler;
import com.alravik.android.news.features.article.utils.MelsadexUtility;
import com.alravik.android.news.features.article.view.ArticleBodyParagraphView;
import com.alravik.android.news.features.article.view.ArticleImageView;
import com.alravik.android.news.features.article.view.RelatedContentView;
import com.alravik.android.news.features.base.Themes;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.front.FrontUtils;
import com.alravik.android.news.features.base.utils.LocalPropertiesUtil;
import com.alravik.android.news.features.base.utils.TaboolaUtils;
import com.alravik.android.news.features.base.utils.UtilAsset;
import com.alravik.android.news.features.base.utils.UtilGallery;
import com.alravik.android.news.features.base.utils.UtilNews;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.AssetCaptionTextView;
import com.alravik.android.news.features.base.view.BylineTimestampTextView;
import com.alravik.android.news.features.base.view.FollowTopicButton;
import com.alravik.android.news.features.base.view.HideAdDialogView;
import com.alravik.android.news.features.base.view.IconButton;
import com.alravik.android.news.features.base.view.InlineViewPager;
import com.alravik.android.news.features.base.view.OembedView;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.base.view.PaywallViewBlocking;
import com.alravik.android.news.features.base.view.PersonalizeContentView;
import com.alravik.android.news.features.base.view.RelatedTagsView;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.Network;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;

import tv.melsadex.sdk.MelsadexMediationSettings;
import tv.melsadex.sdk.mediation.MelsadexAdapterListener;
import tv.melsadex.sdk.renderer.InReadAdView;

/**
 * This class is responsible for adapting the Article list to produce rows or cells that can be placed into a
 * RecyclerView.
 */
public class PhoneArticleAdapter extends ArticleAdapter {

    /**
     * Created once from the constructor's context and reused for every row that is inflated from
     * an XML layout, so no row needs to build its own inflater.
     */
    private final LayoutInflater inflater;

    /**
     * Parsed paragraph text keyed by the same viewType that onCreateViewHolder uses as the item
     * index. When a holder is made again for the same text item, the cached Spannable is set
     * directly and the HTML is not parsed a second time.
     */
    private final SparseArray<Spannable> cachedHtmlTextSpans;
    private MelsadexAdapterListener melsadexListener;

    /**
     * Set by the first standard ad request so that later requests are sent without Melsadex settings.
     */
    private boolean hasRequestedMelsadex = false;

    /**
     * Loaded ad views keyed by item position, filled by AdRequestListener.onAdRetrieved. When a
     * holder is created again for a position that has an entry, onCreateViewHolder moves the
     * stored view into the new holder instead of making another ad request, so each position loads
     * its ad at most once while the entry exists.
     */
    private final SparseArray<View> positionToAdViewMap;

    /**
     * Passes the shared article data, listeners and the branded-content flag to ArticleAdapter,
     * then builds the PhoneArticleViewModel whose item list every later create and bind call
     * reads. The use cases and coroutine dispatcher are handed to the view model and are not kept
     * by this class.
     */
    public PhoneArticleAdapter(Context context, Article article, List<Content> assets, boolean premiumArticle,
                               boolean paywallEnabled, boolean isBrandedContent, String sourceUrl, String sourceName,
                               Topper topper, FollowTopicButton.PreConditionClickListener preConditionListener,
                               LocalHrefLinkClickHandler localHrefLinkClickHandler,
                               MoreLikeThisParseLyUseCase moreLikeThisParseLyUseCase,
                               ContributorsDisplayUseCase contributorsDisplayUseCase, CoroutineDispatcher dispatcher) {
        super(context, article, sourceUrl, sourceName, preConditionListener, localHrefLinkClickHandler,
              isBrandedContent);

        viewModel = new PhoneArticleViewModel(article, assets, context, premiumArticle, paywallEnabled, topper,
                                              moreLikeThisParseLyUseCase, dispatcher, contributorsDisplayUseCase);

        inflater = LayoutInflater.from(context);
        cachedHtmlTextSpans = new SparseArray<>();

        // The body text size comes from the saved theme name, or from the default theme when no
        // name is stored. Text rows use this size unless an article-plus topper supplies its own
        // font size in onCreateViewHolder.
        articleTextSizeFromTheme =
                (PreferencesManager.getThemeString(context) != null ? Themes.valueOf(
                        PreferencesManager.getThemeString(context)) : Themes.getDefaultTheme()).getArticleTextSize(
                        context);

        // Starts at -1 because no related item has been tapped yet; the click listener set in
        // onBindViewHolder for RELATED_CONTENT rows overwrites it with a computed position.
        relatedClickedPos = -1;

        // Starts empty; entries appear only after an ad request succeeds.
        positionToAdViewMap = new SparseArray<>();
    }
    /**
     * Builds and mostly fills one holder per item. The viewType is used as the index into
     * viewModel.getArticleItems(), and the switch runs on that item's own getItemViewType(), so
     * the holder always matches the item at that position and ad requests and caches can be keyed
     * by viewType. Every case assigns holder, and unmatched types fall to an empty View so
     * RecyclerView never receives null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final ArticleViewModel.ArticleItem item = viewModel.getArticleItems().get(viewType);
        RecyclerView.ViewHolder holder;

        switch (item.getItemViewType()) {
            case HEADLINE:
                ArticleViewModel.ArticlePlusItem articlePlusItem = (ArticleViewModel.ArticlePlusItem) item;
                // The topper decides the header layout: one places the image above the headline,
                // the other has no top image. Both holders keep the article-plus item and are
                // filled later by bindData in onBindViewHolder.
                if (articlePlusItem.getTopper().getImageOnTop()) {
                    holder = new ArticlePlusImageTopViewHolder(
                            inflater.inflate(R.layout.article_plus_image_top, parent, false), articlePlusItem);
                } else {
                    holder = new ArticlePlusNoImageTopViewHolder(
                            inflater.inflate(R.layout.article_plus_no_image_top, parent, false), articlePlusItem);
                }
                break;
            case OEMBED: // oembed view stuff
                // The oEmbed view is filled with its data and listener right away and added to the
                // base-class activeOembeds list, so the adapter can reach every embed it has
                // created.
                OembedView oembedView = new OembedView(parent.getContext());
                Oembed oembed = (Oembed) ((PhoneArticleViewModel.AssetItem)item).getAsset();
                oembedView.setArticleViewListener(articleViewListener);
                oembedView.setData(oembed);
                activeOembeds.add(oembedView);
                // On tablets the embed is wrapped in a FrameLayout given match-parent width and
                // wrap-content height margin params, so the holder root carries margin-capable
                // layout params; on phones the OembedView is the holder root itself.
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    FrameLayout wrapper = new FrameLayout(parent.getContext());
                    RecyclerView.MarginLayoutParams marginLayoutParams =
                            new RecyclerView.MarginLayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                    RecyclerView.LayoutParams.WRAP_CONTENT);

                    wrapper.setLayoutParams(marginLayoutParams);
                    wrapper.addView(oembedView);

                    holder = new OembedViewHolder(wrapper);
                } else {
                    holder = new OembedViewHolder(oembedView);
                }

                break;
            case VIDEO: // Video
                // The full-bleed video layout is used only for the first item of an article-plus
                // page, since viewType 0 here is position 0; every other video uses the regular
                // layout.
                boolean isFullBleed = viewType == 0 && viewModel.isArticlePlus();
                VideoViewHolder videoViewHolder;
                if (isFullBleed) {
                    videoViewHolder = new VideoViewHolder(
                            inflater.inflate(R.layout.nativearticle_video_full_bleed, parent, false));
                } else {
                    videoViewHolder = new VideoViewHolder(inflater.inflate(R.layout.nativearticle_video, parent, false));
                }
                Video video = (Video) ((PhoneArticleViewModel.AssetItem)item).getAsset();

                videoViewHolder.videoThumb.setImageUrl(video.getVideostill());
                videoViewHolder.videoThumb.setDegradation(0.7f);
                // Taps forward the view, the video and the article to articleViewListener, which
                // the base adapter holds.
                videoViewHolder.videoThumb.setOnClickListener(v -> articleViewListener.onVideoClicked(v, video, article));
                // The badge shows a white video icon and "Play | " followed by the length from
                // Utils.formatVideoLength, while the content description below uses the talkback
                // form of the same length for screen readers.
                videoViewHolder.auxInfo.setData(ResourcesCompat.getDrawable(videoViewHolder.itemView.getResources(),
                                                                            R.drawable.ic_video_white,
                                                                            videoViewHolder.itemView.getContext().getTheme()),
                                                "Play | " + Utils.formatVideoLength(video.getLength()));
                videoViewHolder.videoThumb.setContentDescription(
                        "Video with " + video.getHeadline() + " length " + Utils.getTalkbackTime(
                                video.getLength()));

                // Plain short description for now; onBindViewHolder replaces it with the
                // HTML-parsed rich caption.
                videoViewHolder.videoDescription.setText(video.getShortDescription());
                // Only the full-bleed layout has the showCaption toggle; tapping it hides the
                // toggle and shows the description, so the caption starts hidden in that layout.
                if (isFullBleed) {
                    LinearLayout showCaption = videoViewHolder.itemView.findViewById(R.id.showCaption);
                    showCaption.setOnClickListener(v -> {
                        showCaption.setVisibility(View.GONE);
                        videoViewHolder.videoDescription.setVisibility(View.VISIBLE);
                    });
                }
                videoViewHolder.videoTitle.setText(video.getHeadline());
                holder = videoViewHolder;
                break;
            case GALLERY: // gallery
                GalleryViewHolder galleryViewHolder =
                        new GalleryViewHolder(inflater.inflate(R.layout.article_gallery_asset,
                                parent,
                                false));

                AssetGallery assetGallery =
                        (AssetGallery)((PhoneArticleViewModel.AssetItem)item).getAsset();
                // The pager gets a fixed content description for accessibility, and the title
                // comes from the gallery headline.
                galleryViewHolder.inlineViewPager.setContentDescription("Gallery");

                galleryViewHolder.title.setText(assetGallery.getHeadline());

                // On tablets the pager gets UtilGallery's peek width setting before any slides
                // arrive.
                if (context.getResources().getBoolean(R.bool.isTablet)) {
                    UtilGallery.setGalleryPeekWidth(galleryViewHolder.inlineViewPager);
                }
                // Slides are fetched asynchronously with a prefer-fresh cache policy, against
                // production or non-production depending on ApiEnvironmentManager.
                // GallerySlidesRetriever receives this adapter, the gallery, the holder's item
                // view and the article to fill when the result arrives. The request is kept in
                // activeRequests with the adapter's other cancelable requests; because filling
                // happens here, onBindViewHolder returns early for galleries.
                CancelableRequest sr = ContentApiKt.populateContent(ApiEnvironmentManager.isProduction(parent.getContext()),
                                                       assetGallery, assetGallery.getSiteCode(),
                                                       ContentRetriever.CachePolicy.PREFER_FRESH,
                                                       new GallerySlidesRetriever(this, assetGallery,
                                                                                  galleryViewHolder.itemView, article));
                activeRequests.add(sr);

                holder = galleryViewHolder;
                break;
            case VIDEOPLAYLIST: // video playlist
                VideoViewHolder playlistViewHolder =
                        new VideoViewHolder(inflater.inflate(R.layout.nativearticle_video, parent, false));
                VideoPlaylist playlist = (VideoPlaylist)((PhoneArticleViewModel.AssetItem)item).getAsset();
                String urlToLoad = playlist.getImageUrl();

                // The playlist's own image is preferred; when it is null the still of the first
                // video is used, and when the playlist is also empty the null URL is passed on.
                // Example: no image and three videos shows video 0's still and the badge "3
                // Videos".
                if (urlToLoad == null && playlist.getAssetVideos().size() > 0) {
                    urlToLoad = ((Video) playlist.getAssetVideos().get(0)).getVideostill();
                }
                playlistViewHolder.videoThumb.setImageUrl(urlToLoad);
                // Clicks pass the playlist and the article's ad exclusions to the listener rather
                // than the article itself.
                playlistViewHolder.videoThumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        articleViewListener.onVideoPlaylistClicked(v, playlist, article.getExclusions());
                    }
                });
                playlistViewHolder.auxInfo.setData(ResourcesCompat.getDrawable(
                                                           playlistViewHolder.itemView.getResources(),
                                                           R.drawable.ic_video_white,
                                                           playlistViewHolder.itemView.getContext().getTheme()),
                                                   String.format("%s Videos", playlist.getAssetVideos().size()));

                // The content description gives the video count, for example "Video Playlist 3
                // videos".
                playlistViewHolder.videoThumb.setContentDescription(
                        "Video Playlist " + playlist.getAssetVideos().size() + " videos");
                playlistViewHolder.videoDescription.setText(playlist.getDescription());
                playlistViewHolder.videoTitle.setText(playlist.getHeadline());

                holder = playlistViewHolder;
                break;
            case VRVIDEO: // 360 video
                VideoViewHolder vrVideoViewHolder =
                        new VideoViewHolder(inflater.inflate(R.layout.nativearticle_video, parent, false));
                VrVideo vrVideo = (VrVideo)((PhoneArticleViewModel.AssetItem)item).getAsset();

                vrVideoViewHolder.videoThumb.setImageUrl(vrVideo.getVideostill());
                vrVideoViewHolder.videoThumb.setDegradation(0.7f);
                vrVideoViewHolder.videoThumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        articleViewListener.onVrVideoClicked(v, vrVideo);
                    }
                });
                // Unlike the regular video case, the badge appends the length value as returned by
                // getLength without formatting, while the content description below uses the
                // talkback time.
                vrVideoViewHolder.auxInfo.setData(ResourcesCompat.getDrawable(
                                                          vrVideoViewHolder.itemView.getResources(),
                                                          R.drawable.ic_video_white,
                                                          vrVideoViewHolder.itemView.getContext().getTheme()),
                                                  "Play | " + vrVideo.getLength());
                vrVideoViewHolder.videoDescription.setText(vrVideo.getShortDescription());
                vrVideoViewHolder.videoTitle.setText(vrVideo.getHeadline());
                vrVideoViewHolder.videoThumb.setContentDescription("360 Video " + vrVideo.getHeadline() + " with length " + Utils.getTalkbackTime(vrVideo.getLength()));
                holder = vrVideoViewHolder;
                break;
            case BRANDED_CONTENT_SPIKE: // Ad
                final AdViewHolder bsViewHolder =
                        new AdViewHolder(inflater.inflate(R.layout.nativearticle_ad_branded_spike, parent, false));

                // Branded articles get no spike ad: the ad area is set GONE and nothing is
                // requested. For other articles a loaded view stored for this position is reused,
                // and only a position with nothing stored triggers requestAd.
                if (!isBrandedContent) {
                    final ArticleViewModel.AdItem bsItem = (ArticleViewModel.AdItem)item;
                    if (positionToAdViewMap.get(viewType) != null) {
                        View childAction = positionToAdViewMap.get(viewType);
                        // A View may have only one parent and addView throws when the child
                        // already has one, so the stored ad is first removed from the holder that
                        // held it before.
                        if (childAction.getParent() != null) {
                            ((ViewGroup)childAction.getParent()).removeView(childAction);
                        }
                        bsViewHolder.adView.addView(childAction);

                    } else {
                        // Passing null skips Melsadex settings, and the last argument marks the
                        // request as a branded spike.
                        requestAd(null, bsItem.getAdPositionName(), bsItem.getBottomAdCount(), bsViewHolder,
                                viewType, true);
                    }

                } else {
                    bsViewHolder.adView.setVisibility(View.GONE);
                }
                holder = bsViewHolder;
                break;
            case RELATED_CONTENT_HEADER: // Related Articles Heading
                // Without a network connection at creation time the header becomes an empty
                // placeholder View; the check is not repeated when the row is bound later.
                if (!Network.isNetworkAvailable(context)) {
                    View view = new View(parent.getContext());
                    holder = new ViewHolder(view);
                } else {
                    View relatedArticlesHeader = LayoutInflater.from(context).inflate(R.layout.related_articles_header_view, parent, false);

                    TextView headingTitle = relatedArticlesHeader.findViewById(R.id.heading_title);
                    // The heading is the recirc format string filled with the configured
                    // publication name in upper case.
                    headingTitle.setText(context.getString(R.string.article_recirc_module_heading_format,
                                                           ApplicationConfiguration.getAppConfig(context)
                                                                                   .getPublicationName()
                                                                                   .toUpperCase()));

                    holder = new ViewHolder(relatedArticlesHeader);
                }
                break;
            case RELATED_CONTENT: // Related articles view
                // Offline, an empty View stands in for the related item, as with the header above.
                if (!Network.isNetworkAvailable(context)) {
                    View view = new View(parent.getContext());
                    holder = new ViewHolder(view);
                } else {
                    final RelatedContentView relatedContentView = new RelatedContentView(parent.getContext());
                    relatedContentView.setCurrentSection(article.getSection());
                    final ArticleViewModel.RelatedContentItem item1 = (ArticleViewModel.RelatedContentItem) item;

                    // Content whose type is TEXT is shown as an article, any other type as an
                    // asset; both calls also pass the item's position within the related set.
                    if (item1.getRelatedContent().getContentType().equals(Content.ContentType.TEXT)) {
                        relatedContentView.setArticle((Article)item1.getRelatedContent(), item1.getPosition());
                    } else {
                        relatedContentView.setAsset((Asset)item1.getRelatedContent(), item1.getPosition());
                    }

                    holder = new ViewHolder(relatedContentView);
                }
                break;
            case RELATED_TAGS: // Related tags
                View relatedTagsView = LayoutInflater.from(context).inflate(R.layout.related_tags_view, parent, false);
                RelatedTagsView relatedTagsContainer = relatedTagsView.findViewById(R.id.related_tags_view);

                // Tags combine the article's related tags with the user's followed topics. When
                // the container ends up empty the row is set GONE but its holder is still
                // returned.
                relatedTagsContainer.setTags(UtilNews.getRelatedAndFollowedTags(context,
                                                                                article,
                                                                                PreferencesManager.getFollowedTopicsList(
                                                                                        context)));
                if (relatedTagsContainer.isEmpty()) {
                    relatedTagsView.setVisibility(View.GONE);
                }
                holder = new ViewHolder(relatedTagsView);
                break;
            case 11: // sponsor disclaimer
                final SponsorDisclaimerViewHolder sponsorDisclaimerViewHolder =
                        new SponsorDisclaimerViewHolder(inflater.inflate(R.layout.article_body_sponsor_disclaimer_text_view,
                                parent,
                                false));
                sponsorDisclaimerViewHolder.sponsorText.setText(context.getString(R.string.articleSponsorDisclaimerBottom));
                holder = sponsorDisclaimerViewHolder;
                break;
            case 12:
                PaywallViewBlocking blockingPaywallView = new PaywallViewBlocking(context);
                ArticleViewModel.BlockingPaywallItem blockingPaywall = (ArticleViewModel.BlockingPaywallItem) item;

                // The hidden paragraph value and premium flag come from the blocking paywall item.
                // Premium blocks report screen "paywall-premium" and metered ones
                // "articleRoadblockMetered"; both send the "articlesnippet" label and hand taps to
                // the base-class paywallInteractionListener.
                String value = blockingPaywall.getHiddenParagraphValue();
                boolean isPremium = blockingPaywall.isPremiumBlock();

                String screenId = isPremium ? "paywall-premium" : "articleRoadblockMetered";
                blockingPaywallView.setData(PaywallViewBlocking.ViewModel.Mapper.map(value,
                                                                 fireflyConfig,
                                                                 SubscriptionManager.isLoggedIn(context),
                                                                 "articlesnippet",
                                                                 isPremium,
                                                                 context,
                                                                 screenId));
                blockingPaywallView.setInteractionHandler(paywallInteractionListener);
                holder = new ViewHolder(blockingPaywallView);
                break;
            case 13:
                PaywallView inlinePaywallView = new PaywallView(context);

                // The inline paywall card is built from fireflyConfig with the login state, the
                // "freearticlepromocard" label, whether registration views were used, screen
                // "paywall-inline" and the article's content protection state; the three literal
                // flags are passed as shown.
                inlinePaywallView.setData(PaywallView.ViewModel.Mapper.map(fireflyConfig,
                                                                           SubscriptionManager.isLoggedIn(context),
                                                                           "freearticlepromocard",
                                                                           true,
                                                                           false,
                                                                           false,
                                                                           Utils.hasUsedRegistrationViews(context),
                                                                           context,
                                                                           "paywall-inline", article.getContentProtectionState()));
                inlinePaywallView.setInteractionHandler(paywallInteractionListener);
                holder = new ViewHolder(inlinePaywallView);
                break;
            case BOTTOM_TIMESTAMP:
                // Creation and modification dates are formatted into a two-element array shown as
                // a pair on the timestamp view; a null result hides the timestamp while keeping
                // the row.
                String timestamp[] = Utils.getArticleTimestampBottom(article.getDateCreated(),
                                                                     article.getDateModified());
                BottomTimestampViewHolder bottomTimestampViewHolder =
                        new BottomTimestampViewHolder(inflater.inflate(R.layout.article_bottom_timestamp,
                                parent,
                                false));
                if (timestamp != null) {
                    bottomTimestampViewHolder.txtArticleTimestamp.setStrings(timestamp[0], timestamp[1]);
                    bottomTimestampViewHolder.txtArticleTimestamp.setVisibility(View.VISIBLE);
                } else {
                    bottomTimestampViewHolder.txtArticleTimestamp.setVisibility(View.GONE);
                }
                holder = bottomTimestampViewHolder;
                break;
            case SHARE_BUTTON:
                View view = inflater.inflate(R.layout.nativearticle_sharebutton, parent, false);
                final ShareButtonViewHolder shareButtonViewHolder = new ShareButtonViewHolder(view);
                // The share button gets a content description because it is an icon without text.
                shareButtonViewHolder.btnShare.setContentDescription("Share Button");
                shareButtonViewHolder.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        articleViewListener.onShareClicked(v, article);
                    }
                });
                holder = shareButtonViewHolder;
                break;
            case TEXT: // Text
            case UNKNOWN: {
                TextViewHolder textViewHolder =
                        new TextViewHolder(inflater.inflate(R.layout.fragment_articles_body_paragraph_text_view,
                                parent,
                                false));
                // HTML is parsed only the first time a holder is made for this position; the
                // resulting Spannable is cached under viewType and set directly on later holders.
                // UNKNOWN items that are not TextItem parse nothing and cache nothing, leaving the
                // paragraph empty.
                Spannable parentText = cachedHtmlTextSpans.get(viewType);
                if (parentText == null) {
                    if (item instanceof PhoneArticleViewModel.TextItem) {
                        PhoneArticleViewModel.TextItem textItem = (PhoneArticleViewModel.TextItem) item;

                        // Local link taps inside the paragraph go to localHrefLinkClickHandler,
                        // which was given when the adapter was built.
                        textViewHolder.articleBodyParagraphView.setTextFromHtml(textItem.getText(),
                                                                                localHrefLinkClickHandler);
                        parentText = textViewHolder.articleBodyParagraphView.getSpannable();
                        textViewHolder.articleBodyParagraphView.setTextSize(articleTextSizeFromTheme);
                        cachedHtmlTextSpans.put(viewType, parentText);
                    }
                } else {
                    textViewHolder.articleBodyParagraphView.setTextSize(articleTextSizeFromTheme);
                    textViewHolder.articleBodyParagraphView.setText(parentText);
                }

                if (viewModel.isArticlePlus() && viewModel.getTopper() != null) {
                    float fontSize =
                            getTheme(parent.getContext()).getArticleTextSize(parent.getContext(),
                                    viewModel.getTopper().getBodyFont().getPhoneFontSize());
                    if (context.getResources().getBoolean(R.bool.isTablet)) {
                        fontSize = getTheme(parent.getContext()).getArticleTextSize(parent.getContext(),
                                viewModel.getTopper().getBodyFont().getTabletFontSize());
                    }
                    textViewHolder.articleBodyParagraphView.setLineSpacing(
                            FrontUtils.toSp(viewModel.getTopper().getBodyFont().getPhoneLineSpaceExtra(),
                                    parent.getContext()), 1);
                    if (context.getResources().getBoolean(R.bool.isTablet)) {
                        textViewHolder.articleBodyParagraphView.setLineSpacing(
                                FrontUtils.toSp(viewModel.getTopper().getBodyFont().getTabletLineSpaceExtra(),
                                        parent.getContext()), 1);
                    }
                    textViewHolder.articleBodyParagraphView.setTextSize(fontSize);
                } else {
                    textViewHolder.articleBodyParagraphView.setTextSize(articleTextSizeFromTheme);
                }
                holder = textViewHolder;
                break;
            }

            case RECOMMENDED_CONTENT: // Taboola
                FrameLayout container = new FrameLayout(context);
                // When hosted by ActivityArticle, its prebuilt classicUnit is detached from any
                // previous parent and moved into a new FrameLayout; if that unit is null the
                // container stays empty. Any other context builds a new placement through
                // TaboolaUtils for this article's URL and section.
                if (context instanceof ActivityArticle) {
                    if (((ActivityArticle)context).classicUnit != null) {
                        ViewParent par = ((ActivityArticle)context).classicUnit.getParent();
                        if (par != null) {
                            ((ViewGroup)par).removeView(((ActivityArticle)context).classicUnit);
                        }
                        container.addView(((ActivityArticle)context).classicUnit);
                    }
                } else {
                    container = TaboolaUtils.setupPlacement(context,
                                                            article.getUrl(),
                                                            "article",
                                                            "Below Article Thumbnails",
                                                            "thumbnails-a",
                                                            2,
                                                            article.getClassification().getSection());
                }
                // Tablets use the article side margin as horizontal padding. Phones use
                // article_margin left and right and half of it top and bottom; the int cast
                // happens before the division, so a 33.0 px dimension gives 33 px sides and 16 px
                // top and bottom.
                if (parent.getContext().getResources().getBoolean(R.bool.isTablet)) {
                    int margin = UtilAsset.getMarginForTabletArticle(parent.getContext());
                    container.setPadding(margin, 0, margin, 0);
                } else {
                    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                         ViewGroup.LayoutParams.WRAP_CONTENT));
                    int paddingLeftRight = (int) context.getResources().getDimension(R.dimen.article_margin);
                    int paddingTopBottom = (int) context.getResources().getDimension(R.dimen.article_margin) / 2;
                    container.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
                }
                holder = new ViewHolder(container);
                break;

            case 18: // unsupported
                View tempView = new View(parent.getContext());
                holder = new ViewHolder(tempView);
                break;
            case FEEDBACK_TEXT: // Feedback link
                FeedbackTextViewHolder feedbackViewHolder = new FeedbackTextViewHolder(inflater.inflate(R.layout.feedback_text, parent, false));
                feedbackViewHolder.shareFeedbackText.setText(FrontUtils.getFeedbackSpannable(context, R.string.feedback_text), TextView.BufferType.SPANNABLE);
                feedbackViewHolder.shareFeedbackText
                        .setOnClickListener(new OnFeedbackClickListener(this, feedbackViewHolder, viewModel.getArticleId()));
                holder = feedbackViewHolder;
                break;
            case LOCAL_CONTENT_RIBBON:
                // Articles whose site code is USAT, ignoring case, look up the local property by
                // their content source code instead of the site code.
                String site = article.getSiteCode();
                if (article.getSiteCode().equalsIgnoreCase("USAT")){
                    site = article.getContentSourceCode();
                }
                final LocalProperty localProperty = LocalPropertiesConfiguration.getLocalPropsConfig(context)
                                                                                .getLocalPropertyBySiteCode(site);
                // When no local property matches, an empty View takes the row so the item still
                // has a holder.
                if (localProperty == null)  {
                    View dummyLocal = new View(parent.getContext());
                    holder = new ViewHolder(dummyLocal);
                } else {
                    View localContentRibbon =
                            LayoutInflater.from(context).inflate(R.layout.local_content_ribbon, parent, false);

                    TextView localContentTitle = localContentRibbon.findViewById(R.id.local_content_ribbon_text);
                    // The label is the download prompt, a space, the publication name and " app";
                    // that trailing publication phrase and the white color are passed separately
                    // to getUnderlinedSpannable.
                    localContentTitle.setText(FrontUtils.getUnderlinedSpannable(context,
                                                                                context.getString(R.string.for_more_local_stores_download)
                                                                                        + " "
                                                                                        + localProperty.getPublicationName()
                                                                                        + " app",
                                                                                localProperty.getPublicationName()
                                                                                        + " app",
                                                                                R.color.white));

                    // Tapping records the nearby-news analytics event and then hands the property
                    // to LocalPropertiesUtil.downloadApp.
                    localContentRibbon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsUtility.trackNearbyNewsMoreStoriesArticle(context);
                            LocalPropertiesUtil.downloadApp(localProperty, context);
                        }
                    });

                    holder = new ViewHolder(localContentRibbon);
                }
                break;
            case FEATURED_TOPICS_VIEW_TYPE: // Featured Topics Article
                PhoneArticleViewModel.FeaturedTopicsItem featuredTopicsItem = (PhoneArticleViewModel.FeaturedTopicsItem) item;
                FeaturedTopicsArticleViewHolder viewHolder =
                        new FeaturedTopicsArticleViewHolder(inflater.inflate(R.layout.topics_article_view,
                                                                             parent,
                                                                             false),
                                                            featuredTopicsItem);

                // The module impression is sent once per holder creation, tagged with the featured
                // topics tag followed by "|article"; onBindViewHolder only calls updateView.
                AnalyticsUtility.gaModuleImpression(parent.getContext(),
                                                    featuredTopicsItem.featuredTopicsConfig.getFeaturedTopicsTag()
                                                            + "|" + "article");

                holder = viewHolder;
                break;

            case LOCAL_CONTENT_MATCH_VIEW_TYPE: // article within articles
                // On tablets the DigDeeperModule card's own left and right margins are set to 0
                // when it has margin params, so the side inset comes from the margins
                // onBindViewHolder later puts on the whole item view.
                if(context.getResources().getBoolean(R.bool.isTablet)) {
                    DigDeeperModule localContentView = new DigDeeperModule(parent.getContext());
                    View localContentCard = localContentView.findViewById(R.id.card);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)localContentCard.getLayoutParams();
                    if(params != null) {
                        params.leftMargin = 0;
                        params.rightMargin = 0;
                        localContentCard.setLayoutParams(params);
                    }
                    holder = new LocalContentMatchViewHolder(localContentView, (PhoneArticleViewModel.LocalContentMatchItem) item);
                } else {
                    holder = new LocalContentMatchViewHolder(new DigDeeperModule(context), (PhoneArticleViewModel.LocalContentMatchItem) item);
                }
                break;
            case COMMENTS_BUTTON:
                holder = new CommentsViewHolder(inflater.inflate(R.layout.comments_button, parent, false));
                break;
            case MORE_LIKE_THIS_VIEW_TYPE: // More like this
                ArticleViewModel.MoreLikeThisItem moreLikeThisItem = (ArticleViewModel.MoreLikeThisItem) item;
                View moreLikeThisView = inflater.inflate(R.layout.more_like_this, parent, false);
                // Tapping the card records a "morelikethis" module tap for this article and opens
                // the recommended article by its id through ActivityStandaloneNews.
                moreLikeThisView.findViewById(R.id.card)
                        .setOnClickListener(v -> {
                            AnalyticsUtility.gaModuleArticleTap(context, "morelikethis", article, null);
                            context.startActivity(ActivityStandaloneNews.getRelatedArticleLaunchIntent(context,
                                                                                                       moreLikeThisItem.getMoreLikeThisContent()
                                                                                                               .getId()));
                        });
                holder = new MoreLikeThisViewHolder(moreLikeThisView, moreLikeThisItem);
                break;

            case AUTOFRAGMENT_VIEW_TYPE: // auto fragment
                View autoFragmentArticleView = inflater.inflate(R.layout.autofragment_article_item, parent, false);
                holder = new AutoFragmentViewHolder(autoFragmentArticleView);
                break;
            case NEWS_NEAR_YOU_VIEW_TYPE: // news near you module
                ArticleViewModel.NewsNearYouItem newsNearYouItem = (ArticleViewModel.NewsNearYouItem) item;

                // The view is built in code with the article's cst value and no attribute set.
                PersonalizeContentView personalizeContentView = new PersonalizeContentView(context, null, 0, 0,
                        article.getCst());
                // The close button sends dismiss and generic analytics events tagged with the
                // item's analytics tag, removes the item from the list at index viewType, hides
                // the view, reports the removal at that index and disables the item's config.
                personalizeContentView.getCloseButton().setOnClickListener(v -> {
                    AnalyticsUtility.gaModuleDismiss(context, "personalizedModule" + newsNearYouItem.getAnalyticsTag());
                    AnalyticsUtility.trackGenericEvent("module" + "|" + newsNearYouItem.getAnalyticsTag() + "|" + "x|", context);
                    viewModel.getArticleItems().remove(viewType);
                    personalizeContentView.setVisibility(View.GONE);
                    PhoneArticleAdapter.this.notifyItemRemoved(viewType);
                    newsNearYouItem.getConfig().setEnabled(false);
                });

                holder = new NewsNearYouViewHolder(personalizeContentView, newsNearYouItem);
                break;

            case MORE_LIKE_THIS_REC_AI_VIEW_TYPE: // More like this rec-ai view type
                ArticleViewModel.MoreLikeThisRecAIItem recAiItem = (ArticleViewModel.MoreLikeThisRecAIItem) item;

                View recAiView = inflater.inflate(R.layout.more_like_this, parent, false);
                // Same as the more-like-this card above but tracked as "morelikethis-grecai" and
                // opening the recommended content's id.
                recAiView.findViewById(R.id.card)
                    .setOnClickListener(v -> {
                        AnalyticsUtility.gaModuleArticleTap(context, "morelikethis-grecai", article, null);
                        context.startActivity(ActivityStandaloneNews.getRelatedArticleLaunchIntent(context,
                                                                                                   recAiItem.getRecommendedContent()
                                                                                                            .getId()));
                    });

                holder = new MoreLikeThisRecAIViewHolder(recAiView, recAiItem);
                break;
            case STORY_HIGHLIGHTS_VIEW_TYPE:
            case STORY_AI_HIGHLIGHTS_VIEW_TYPE:
                // Both highlight types share one holder built from view binding; the highlights
                // and AI disclaimer are bound in onBindViewHolder.
                holder = new StoryHighlightsViewHolder(StoryHighlightsViewBinding.inflate(LayoutInflater.from(context),
                                                                                          parent,
                                                                                          false));
                break;
            case LISTICLE_DIVIDER:
                ListicleDividerView listView = new ListicleDividerView(parent.getContext());

                holder = new ViewHolder(listView);
                break;
            case MORE_LIKE_THIS_PARSE_LY_VIEW_TYPE: // More like this parsely
                View moreLikeThisParseLyView = inflater.inflate(R.layout.more_like_this, parent, false);
                // Left empty here; onBindViewHolder binds it only when the item is a
                // MoreLikeThisItemParseLyItem.
                holder = new MoreLikeThisParseLyViewHolder(moreLikeThisParseLyView);
                break;
            case CONTRIBUTORS:
                View contributorsView = inflater.inflate(R.layout.article_byline_contributors, parent, false);

                // Contributors are bound later in onBindViewHolder from the article's contributor
                // list.
                holder = new ContributorsViewHolder(contributorsView);
                break;

            case WEBVIEW: {
                PhoneArticleViewModel.TextItem textItem = (PhoneArticleViewModel.TextItem)item;
                WebViewHolder newsStandKitHolder =
                        new WebViewHolder(inflater.inflate(R.layout.nativearticle_webview, parent, false));
                // Background color 0 is fully transparent, so the page behind shows through the
                // WebView.
                newsStandKitHolder.webView.setBackgroundColor(0);
                // The app's user-agent token is appended to the WebView's default string rather
                // than replacing it.
                String userAgent = newsStandKitHolder.webView.getSettings().getUserAgentString();
                userAgent += " " + context.getString(R.string.app_user_agent);
                newsStandKitHolder.webView.getSettings().setUserAgentString(userAgent);
                // The item's text is wrapped in an HTML document according to the night-mode
                // preference and loaded as UTF-8 text/html.
                newsStandKitHolder.webView.loadData(Utils.wrapContentWithHtmlTag(textItem.getText(), PreferencesManager.getNightModeEnabled(context)), "text/html", "utf-8");
                holder = newsStandKitHolder;
                break;
            }

            case TOP_AD_VIEW_TYPE:
            case BOTTOM_AD_VIEW_TYPE:
            case BOTTOM_AD_VIEW_TYPE_HIGH_IMPACT: // AdViewHolder
                // All three ad types share one layout. A stored ad for this position is moved in;
                // otherwise a new request is made and the view is filled later by
                // AdRequestListener.
                final AdViewHolder viewHolder1 = new AdViewHolder(inflater.inflate(R.layout.nativearticle_ad, parent,
                                                                                   false));
                final ArticleViewModel.AdItem adItem1 = (ArticleViewModel.AdItem)item;

                if (positionToAdViewMap.get(viewType) != null) {
                    View childAction = positionToAdViewMap.get(viewType);
                    if (childAction.getParent() != null) {
                        ((ViewGroup)childAction.getParent()).removeView(childAction);
                    }
                    viewHolder1.adView.addView(childAction);

                } else {

                    // Melsadex settings are built on every request but sent only with the first one,
                    // which is marked by hasRequestedMelsadex.
                    MelsadexMediationSettings.Builder melsadexAdSettings =
                            MelsadexUtility.getMelsadexAdSettings(article,
                                                            ApplicationConfiguration.getAppConfig(context)
                                                                                    .getMelsadexConfig());
                    // Only the first ad request carries the Melsadex settings.
                    if (hasRequestedMelsadex) {
                        melsadexAdSettings = null;
                    } else {
                        hasRequestedMelsadex = true;
                    }
                    // The last argument marks the request as not a branded spike.
                    requestAd(melsadexAdSettings, adItem1.getAdPositionName(), adItem1.getBottomAdCount(), viewHolder1,
                            viewType, false);
                }
                holder = viewHolder1;
                break;

            case MELSADEX_INREAD_AD: // Melsadex ad
                View melsadexAdView = inflater.inflate(R.layout.nativearticle_ad, parent, false);
                // Only the position is stored here; the in-read ad is attached in bind(), which
                // onBindViewHolder calls for this type.
                MelsadexAdViewHolder melsadexAdViewHolder = new MelsadexAdViewHolder(melsadexAdView, viewType);
                holder = melsadexAdViewHolder;
                break;
            case IMAGE:
                Image image = (Image)((PhoneArticleViewModel.AssetItem)item).getAsset();
                // The image is flagged as the lead asset when its id equals leadAssetId. Because
                // the view is built in code, it gets RecyclerView layout params with full width
                // and wrap-content height.
                ArticleImageView iv = new ArticleImageView(parent.getContext(),
                                                       viewModel.isArticlePlus(),
                                                       image.getId().equals(leadAssetId));
                iv.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                                                 RecyclerView.LayoutParams.WRAP_CONTENT));
                iv.setData(image);
                iv.setContentDescription("Image");
                // Taps forward the view and image to articleViewListener.onImageClicked.
                iv.setImageClickListener(v -> this.articleViewListener.onImageClicked(v, image));
                holder = new ViewHolder(iv);
                break;

            case PULLQUOTE:
                PullQuoteViewHolder pullQuoteViewHolder =
                        new PullQuoteViewHolder(inflater.inflate(R.layout.nativearticle_pullquote, parent, false));
                PullQuote pullQuote = (PullQuote)((PhoneArticleViewModel.AssetItem)item).getAsset();

                pullQuoteViewHolder.tvBlurb.setText(pullQuote.getPullQuote());
                // The byline is the attribution prefixed with a dash, for example "-Jane Doe" for
                // the attribution "Jane Doe".
                pullQuoteViewHolder.tvByline.setText(String.format("-%s", pullQuote.getAttribution()));

                holder = pullQuoteViewHolder;
                break;

            case 108: // Reviewed button
                holder = new ViewHolder(inflater.inflate(R.layout.reviewed_button, parent, false));
                final PhoneArticleViewModel.ReviewedButtonItem buttonItem = (PhoneArticleViewModel.ReviewedButtonItem)item;
                final TextView button = holder.itemView.findViewById(R.id.reviewed_button);
                // The reviewed button text is HTML parsed with ArticleTagHandler and white text
                // color.
                Spannable buttonSpannable = Utils.getTextFromHtml(buttonItem.getText(),
                                                                  new ArticleTagHandler(context),
                                                                  ContextCompat.getColor(context, R.color.white),
                                                                  null);


                // The URL of the first Linkifier span becomes the click target; with no such span
                // it is an empty string. Example: text with one link opens that link, while text
                // with no link leaves url as "" and hides the row below.
                Linkifier.LinkifierURLSpan[] urlSpans = buttonSpannable.getSpans(0, buttonSpannable.length(),
                                                                       Linkifier.LinkifierURLSpan.class);
                final String url = urlSpans != null && urlSpans.length > 0
                                   ? urlSpans[0].getURL()
                                   : "";
                button.setOnClickListener(v -> {
                    // The analytics label is the shown text and the button count joined by "|",
                    // for example "Check price|2".
                    String label = button.getText().toString() + "|" + buttonItem.getButtonCount();
                    AnalyticsUtility.gaReviewedButtonClick(context, label, article);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                });

                button.setText(buttonSpannable);
                if (url.isEmpty()) {
                    holder.itemView.setVisibility(View.GONE);
                }
                break;

            case CONTENT_LIST: // Storylines view
                // Storylines use the same DigDeeperModule view as the local content match rows,
                // built with the item as an asset item.
                holder = new StorylinesViewHolder(new DigDeeperModule(context), (PhoneArticleViewModel.AssetItem) item);
                break;

            default:
                // Unmatched types get an empty View so RecyclerView always receives a holder.
                View tempViewDefault = new View(parent.getContext());
                holder = new ViewHolder(tempViewDefault);
        }

        return holder;
    }

    /**
     * Rebinds only what can change after creation, since most content was set in
     * onCreateViewHolder. The item is read by position here, matching the viewType index used at
     * creation. Cases that return early, namely gallery, ad rows whose holder is an AdViewHolder,
     * types 12 and 13, recommended content and images, skip the tablet margin step at the end;
     * every other case reaches it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ArticleViewModel.ArticleItem item = viewModel.getArticleItems().get(position);

        switch (item.getItemViewType()) {
            case HEADLINE:
                // The header holder chosen at creation decides which bindData runs; both receive
                // the paywall state, this adapter and activeRequests.
                if (holder instanceof ArticlePlusImageTopViewHolder) {
                    ArticlePlusImageTopViewHolder viewHolder = (ArticlePlusImageTopViewHolder) holder;
                    ArticleViewModel.ArticlePlusItem articlePlusItem = (ArticleViewModel.ArticlePlusItem) item;
                    viewHolder.bindData(article,
                                        articleViewListener,
                            preConditionClickListener,
                            paywallBlockerShown,
                            articlePlusItem,
                            this,
                            activeRequests);
                } else if (holder instanceof ArticlePlusNoImageTopViewHolder) {
                    ArticlePlusNoImageTopViewHolder viewHolder = (ArticlePlusNoImageTopViewHolder) holder;
                    viewHolder.bindData(article,
                                        articleViewListener,
                                        preConditionClickListener,
                                        paywallBlockerShown,
                                        (ArticleViewModel.ArticlePlusItem) item,
                                        this,
                                        activeRequests);
                }
                break;
            case OEMBED: //oembed View
                // onResume runs only when the holder's root is the OembedView itself, which is the
                // phone layout; the tablet FrameLayout wrapper does not match this check.
                if (holder.itemView instanceof OembedView) {
                    ((OembedView)holder.itemView).onResume();
                }
                break;
            case VIDEO: // Video
                Log.d(PhoneArticleAdapter.class.getName(), item.toString());
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                Video video = (Video)((PhoneArticleViewModel.AssetItem)item).getAsset();

                // The plain description set at creation is replaced by the HTML short description
                // parsed with the standard link color.
                videoViewHolder.videoDescription.setRichCaption(Utils.getTextFromHtml(video.getShortDescription(),
                                                                                      ContextCompat.getColor(holder.itemView.getContext(),
                                                                                                             R.color.standard_link_color)));
                break;
            case GALLERY: // Gallery
                // Bound in onCreateViewHolder
                return;
            case BRANDED_CONTENT_SPIKE:
            case TOP_AD_VIEW_TYPE:
            case BOTTOM_AD_VIEW_TYPE:
            case MELSADEX_INREAD_AD:
            case BOTTOM_AD_VIEW_TYPE_HIGH_IMPACT: // AdViewHolder
                // Ad rows collapse to zero height on both the ad container and the row when the
                // item is flagged hidden, and return to wrap-content otherwise. AdRequestListener,
                // collapseAd and the Melsadex holder change that flag and call notifyItemChanged,
                // which lands here.
                if (holder instanceof AdViewHolder) {
                    AdViewHolder viewHolder  = (AdViewHolder) holder;
                    final ArticleViewModel.AdItem adItem = (ArticleViewModel.AdItem)item;

                    if (adItem.isHideAdView()) {
                        ((AdViewHolder) holder).adView.getLayoutParams().height = 0;
                        ((AdViewHolder) holder).itemView.getLayoutParams().height = 0;
                    } else {
                        ((AdViewHolder) holder).adView.getLayoutParams().height =
                                ViewGroup.LayoutParams.WRAP_CONTENT;
                        ((AdViewHolder) holder).itemView.getLayoutParams().height =
                                ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    // Vertical ad margins are reset to 0 on every bind.
                    setAdViewHolderMargins(viewHolder, 0);

                    // Melsadex holders attach their own ad. For others the hide-ad dialog is set
                    // up in Paramount form when the first child of adViewContainer is an ad of
                    // PARAMOUNT_HEIGHT, and in the regular form otherwise, marked as branded when
                    // the item is a branded spike.
                    if (holder instanceof MelsadexAdViewHolder) {
                        ((MelsadexAdViewHolder) holder).bind();
                    } else {
                        ViewGroup layout = viewHolder.itemView.findViewById(R.id.adViewContainer);
                        if (layout != null) {
                            AdManagerAdView adView = (AdManagerAdView) layout.getChildAt(0);
                            if (adView != null && adView.getAdSize().getHeight() == PARAMOUNT_HEIGHT) {
                                HideAdDialogView.configureParamount(viewHolder.itemView, "article");
                            } else {
                                HideAdDialogView.configure(viewHolder.itemView, "article", adItem.isHideAdView(),
                                        item.getItemViewType() == BRANDED_CONTENT_SPIKE ? true : false);
                            }
                        } else {
                            HideAdDialogView.configure(viewHolder.itemView, "article", adItem.isHideAdView(),
                                    item.getItemViewType() == BRANDED_CONTENT_SPIKE ? true : false);
                        }
                    }
                    return;
                }
                break;

            case 108:
                break;

            case 12:
            case 13:
                return;

            case TEXT:
                break;

            case RELATED_CONTENT:
                if (holder.itemView instanceof RelatedContentView) {
                    RelatedContentView view = (RelatedContentView) holder.itemView;
                    view.setClickListener(new RelatedContentView.RelatedContentClickListener() {
                        @Override
                        public void clicked(int position) {
                            // The stored position counts back from the end of the item list: with
                            // 30 items and a tapped position of 2 it becomes 30 - 5 + 2 = 27.
                            relatedClickedPos = viewModel.getArticleItems().size() - 5 + position;
                        }
                    });
                }
                break;
            case RECOMMENDED_CONTENT: // taboola
            case IMAGE:
                // There's nothing to bind here
                return;
            case WEBVIEW:
                break;
            case FEATURED_TOPICS_VIEW_TYPE: // featured topics article
                FeaturedTopicsArticleViewHolder topicsViewHolder =
                        (FeaturedTopicsArticleViewHolder)holder;
                topicsViewHolder.updateView();
                break;

            case LOCAL_CONTENT_MATCH_VIEW_TYPE: // article within articles
                LocalContentMatchViewHolder localContentMatchViewHolder =
                        (LocalContentMatchViewHolder)holder;
                localContentMatchViewHolder.bind();
                break;

            case STORY_AI_HIGHLIGHTS_VIEW_TYPE:
            case STORY_HIGHLIGHTS_VIEW_TYPE:
                StoryHighlightsViewHolder viewHolder1 = (StoryHighlightsViewHolder)holder;
                // The highlights come from the article and the disclaimer from the view model, for
                // both highlight types.
                viewHolder1.bind(article.getStoryHighlights(), viewModel.getAiDisclaimer());
                break;
            case CONTRIBUTORS:
                if (holder instanceof ContributorsViewHolder) {
                    // Display options are computed by the view model from the same contributor
                    // list that is bound.
                    List<Contributor> contributors = this.article.getContributors();

                    ((ContributorsViewHolder)holder).bind(contributors,
                                                          articleViewListener,
                                                          viewModel.getContributorDisplayOptions(contributors));
                }
                break;
            case COMMENTS_BUTTON:
                if (holder instanceof CommentsViewHolder) {
                    CommentsViewHolder commentsViewHolder = (CommentsViewHolder) holder;
                    // Comments are shown when the configuration allows unregistered viewing or the
                    // user is logged in; otherwise the holder is bound as not visible.
                    boolean toBeVisible = ApplicationConfiguration.getAppConfig(holder.itemView.getContext()).getAllowViewCommentsUnregistered() ||
                                          SubscriptionManager.isLoggedIn(holder.itemView.getContext()) ? true : false;
                    commentsViewHolder.bind(article, toBeVisible);
                }
                break;
            case MORE_LIKE_THIS_VIEW_TYPE: // more like this
                if (holder instanceof MoreLikeThisViewHolder) {
                    ((MoreLikeThisViewHolder) holder).update();
                }
                break;
            case AUTOFRAGMENT_VIEW_TYPE: // auto fragment
                if (holder instanceof AutoFragmentViewHolder) {
                    ((AutoFragmentViewHolder) holder).update((ArticleViewModel.AutoFragmentArticleItem) item);
                }
                break;
            case NEWS_NEAR_YOU_VIEW_TYPE:
                if (holder instanceof NewsNearYouViewHolder) {
                    NewsNearYouViewHolder viewHolder = (NewsNearYouViewHolder) holder;

                    viewHolder.update();
                }
                break;
            case MORE_LIKE_THIS_REC_AI_VIEW_TYPE:
                if (holder instanceof MoreLikeThisRecAIViewHolder) {
                    MoreLikeThisRecAIViewHolder viewHolder = (MoreLikeThisRecAIViewHolder) holder;

                    viewHolder.update();
                }
                break;
            case MORE_LIKE_THIS_PARSE_LY_VIEW_TYPE: // More like this parsely
                if (holder instanceof MoreLikeThisParseLyViewHolder && item instanceof MoreLikeThisItemParseLyItem) {
                    MoreLikeThisParseLyViewHolder viewHolder = (MoreLikeThisParseLyViewHolder) holder;

                    // The tap callback records a "morelikethis-parsely" tap and opens the related
                    // article by the given id, returning null as the callback's result.
                    viewHolder.bind((MoreLikeThisItemParseLyItem) item, id -> {
                        Context context = holder.itemView.getContext();

                        AnalyticsUtility.gaModuleArticleTap(context, "morelikethis-parsely", article, null);
                        context.startActivity(ActivityStandaloneNews.getRelatedArticleLaunchIntent(context, id));
                        return null;
                    });
                }
                break;
            case LISTICLE_DIVIDER: // Listicle divider
                break;
            case RELATED_CONTENT_HEADER: // related articles header
                break;
            case CONTENT_LIST: // STORYLINES
                break;

            case 18: // Non-supported content
            default:
                break;
        }

        // Tablet rows get symmetric side margins here; rows whose case returned above keep their
        // own layout.
        if (holder.itemView.getContext().getResources().getBoolean(R.bool.isTablet)) {
            setTabletLayoutParams(holder.itemView);
        }
    }

    /**
     * Finds the first TextItem whose raw HTML contains id="<anchorId>" with double quotes and
     * returns its index, or -1 when none matches or the list is empty. Example: anchorId "part2"
     * matches a paragraph containing id="part2" but not one containing id='part2'.
     */
    @Override
    public int getLocalAnchorRefPosition(String anchorId) {
        int position = -1;

        for (int i = 0; i < viewModel.articleItems.size(); i++) {
            ArticleViewModel.ArticleItem item = viewModel.articleItems.get(i);

            if (item instanceof PhoneArticleViewModel.TextItem) {
                if (((PhoneArticleViewModel.TextItem) item).getText().contains("id=\"" + anchorId + "\"")) {

                    position = i;
                    break;
                }
            }
        }

        return position;
    }


    /**
     * Sets the same top and bottom margin, truncated to int, on the ad container; the container
     * must have margin layout params for the cast to hold.
     */
    private void setAdViewHolderMargins(AdViewHolder viewHolder, float margin) {
        ((ViewGroup.MarginLayoutParams)viewHolder.adView.getLayoutParams()).bottomMargin = (int)margin;
        ((ViewGroup.MarginLayoutParams)viewHolder.adView.getLayoutParams()).topMargin = (int)margin;
    }

    /**
     * Builds ad params for this article and ad count, then creates a DfpAdRetriever wired to a new
     * request listener and a new interaction listener for adapterPosition. The request listener is
     * kept in adRequestListeners and the retriever in adRetrievers; the shared
     * adInteractionListener field is replaced by each request. A view returned at once by getAd is
     * added to the holder, and the request listener later resizes and stores it.
     */
    private void requestAd(MelsadexMediationSettings.Builder melsadexSettings, String adPosition, int adCount,
                           AdViewHolder adViewHolder, int adapterPosition, boolean isRequestingBrandedSpike) {
        AdParams adParams =
                Utils.buildAdParamsForArticle(adViewHolder.adView.getContext(), article, adCount, frontAssignment);

        adInteractionListener = new NativeAdInteractionListener(adapterPosition);
        AdRequestListener adRequestListener = new AdRequestListener(adapterPosition, adViewHolder);
        adRequestListeners.add(adRequestListener);
        // The holder's context is cast to Activity, so the ad holder must have been inflated
        // within an Activity.
        DfpAdRetriever adRetriever = new DfpAdRetriever((Activity)adViewHolder.adView.getContext(), adConfig,
                                                        adPosition, article.getCst(), adParams,
                                                        adRequestListener, adInteractionListener, "Article",
                                                        ApplicationConfiguration.getAppConfig(adViewHolder.adView.getContext()).getCriteoConfig());
        // The article's category exclusions are applied before getAd is called.
        adRetriever.setCategoryExclusions(article.getExclusions());

        adRetrievers.add(adRetriever);
        View view = adRetriever.getAd(melsadexSettings);
        if (view != null) {
            adViewHolder.adView.addView(view);
        }
    }

    /**
     * Applies the tablet article margin to both sides of the view. Null layout params are skipped,
     * and params without margins raise ClassCastException, which is caught; in both cases the view
     * keeps its layout.
     */
    private void setTabletLayoutParams(View v) {
        int margin = UtilAsset.getMarginForTabletArticle(v.getContext());

        try {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
            if (marginLayoutParams != null) {
                marginLayoutParams.leftMargin = margin;
                marginLayoutParams.rightMargin = margin;
                v.setLayoutParams(marginLayoutParams);
            }
        } catch (ClassCastException e) {
            // Layout params without margins are left as they are
        }
    }

    /**
     * Shared by video, playlist and 360-video rows, so both the full-bleed and the regular video
     * layout must define these four ids.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        private final FlexGlideImageView videoThumb;
        private final IconButton auxInfo;
        private final AssetCaptionTextView videoDescription;
        private final TextView videoTitle;

        VideoViewHolder(View itemView) {
            super(itemView);

            videoThumb = itemView.findViewById(R.id.img_video_thumb);
            auxInfo = itemView.findViewById(R.id.aux_info_container);
            videoDescription = itemView.findViewById(R.id.video_description);
            videoTitle = itemView.findViewById(R.id.video_title);
        }

    }

    /**
     * Holds the inline pager and title; slides are filled by GallerySlidesRetriever once the
     * gallery request completes.
     */
    private static class GalleryViewHolder extends RecyclerView.ViewHolder {
        private final InlineViewPager inlineViewPager;
        private final TextView title;

        GalleryViewHolder(View itemView) {
            super(itemView);

            inlineViewPager = itemView.findViewById(R.id.inlineGallery);
            title = itemView.findViewById(R.id.title);
        }

    }

    /**
     * The paragraph layout's root must itself be an ArticleBodyParagraphView, since the
     * constructor casts itemView.
     */
    private static class TextViewHolder extends RecyclerView.ViewHolder {
        private final ArticleBodyParagraphView articleBodyParagraphView;

        TextViewHolder(View itemView) {
            super(itemView);

            articleBodyParagraphView = (ArticleBodyParagraphView)itemView;
        }

    }

    /**
     * Plain holder for rows that need no extra view references, including the empty placeholder
     * Views.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Inner rather than static because bind() reads viewModel and calls notifyItemChanged on this
     * adapter; adapterPosition is the viewType it was created with.
     */
    private class MelsadexAdViewHolder extends AdViewHolder {
        public int adapterPosition;

        MelsadexAdViewHolder(View itemView, int adapterPosition) {
            super(itemView);
            this.adapterPosition = adapterPosition;
        }

        /**
         * If no Melsadex ad is available, the item is marked hidden and a change is posted. Posting
         * moves notifyItemChanged out of the current bind pass.
         */
        public void bind() {
            InReadAdView melsadexAd = MelsadexUtility.getMelsadexAd();
            // When an in-read ad exists, it and the tracker view are both added to adView through
            // Utils.addView.
            if (melsadexAd != null) {
                Utils.addView(adView, melsadexAd);
                Utils.addView(adView, MelsadexUtility.getTrackerView());
            } else {
                if (adapterPosition >= 0) {
                    // The alreadyHidden check stops a rebind loop: the posted notifyItemChanged
                    // rebinds this row, bind() runs again with no ad, finds the item already
                    // hidden and posts nothing further.
                    ArticleViewModel.ArticleItem item = viewModel.getArticleItems().get(adapterPosition);
                    boolean alreadyHidden = item instanceof ArticleViewModel.AdItem
                            && ((ArticleViewModel.AdItem)item).isHideAdView();
                    if (item instanceof ArticleViewModel.AdItem) {
                        ((ArticleViewModel.AdItem)item).setHideAdView(true);
                        viewModel.getArticleItems().set(adapterPosition, item);
                    }
                    if (!alreadyHidden) {
                        adView.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(adapterPosition);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * The disclaimer layout's root is the ArticleBodyParagraphView itself.
     */
    private static class SponsorDisclaimerViewHolder extends RecyclerView.ViewHolder {
        private final ArticleBodyParagraphView sponsorText;

        SponsorDisclaimerViewHolder(View itemView) {
            super(itemView);

            sponsorText = (ArticleBodyParagraphView) itemView;
        }

        public ArticleBodyParagraphView getSponsorText() {
            return sponsorText;
        }
    }

    private static class ShareButtonViewHolder extends RecyclerView.ViewHolder {
        private final ImageButton btnShare;

        ShareButtonViewHolder(View itemView) {
            super(itemView);

            btnShare = (ImageButton)itemView.findViewById(R.id.btn_nativearticle_share);
        }

    }

    private static class PullQuoteViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvBlurb;
        private final TextView tvByline;

        PullQuoteViewHolder(View itemView) {
            super(itemView);

            this.tvBlurb = itemView.findViewById(R.id.txt_pull_quote);
            this.tvByline = itemView.findViewById(R.id.txt_pull_quote_byline);
        }

    }

    private static class WebViewHolder extends RecyclerView.ViewHolder {
        private final WebView webView;

        WebViewHolder(View view) {
            super(view);

            webView = view.findViewById(R.id.webview);
        }
    }

    /**
     * Holds either the OembedView or, on tablets, the FrameLayout that wraps it.
     */
    private static class OembedViewHolder extends RecyclerView.ViewHolder {
        OembedViewHolder(View view) {
            super(view);
        }
    }
    private static class BottomTimestampViewHolder extends RecyclerView.ViewHolder {
        private final BylineTimestampTextView txtArticleTimestamp;

        BottomTimestampViewHolder(View itemView) {
            super(itemView);

            txtArticleTimestamp = itemView.findViewById(R.id.articleTimestamp);
        }

    }

    /**
     * Receives the outcome of one ad request for a fixed position and holder. Both outcomes update
     * the item's hidden flag and call notifyItemChanged so onBindViewHolder resizes the row;
     * negative positions are ignored.
     */
    private class AdRequestListener implements AdUtility.AdRequestListener {
        int adapterPosition;
        AdViewHolder adViewHolder;

        AdRequestListener(int adapterPosition, AdViewHolder adViewHolder) {
            this.adapterPosition = adapterPosition;
            this.adViewHolder = adViewHolder;
        }

        @Override
        public void onAdRetrieved(String data) {
            if (adapterPosition >= 0) {
                // The ad container gets article_margin above and below before the size checks.
                setAdViewHolderMargins(adViewHolder, adViewHolder.itemView.getResources().getDimension(R.dimen.article_margin));
                ArticleViewModel.ArticleItem item = viewModel.getArticleItems().get(adapterPosition);
                ViewGroup layout = adViewHolder.itemView.findViewById(R.id.adViewContainer);
                AdManagerAdView adView = (AdManagerAdView) layout.getChildAt(0);
                // The first child of adViewContainer decides the sizing: BRANDED_CONTENT_HEIGHT
                // ads get a wrap-content frame and a capped width, PARAMOUNT_HEIGHT ads are
                // resized from the row width, and any other result keeps its size with a
                // wrap-content frame.
                if ( adView != null && adView.getAdSize().getHeight() == BRANDED_CONTENT_HEIGHT ) {
                    ViewGroup frame = adViewHolder.itemView.findViewById(R.id.ad_frame);
                    ViewGroup.LayoutParams params = frame.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    frame.setLayoutParams(params);

                    // Cap the width at 480 dp.
                    int currentDeviceWidthDp = (int) Math.floor((double) adViewHolder.itemView.getMeasuredWidth() / adViewHolder.itemView.getContext().getResources().getDisplayMetrics().density);
                    // Example: a 1440 px row at density 2.0 measures 720 dp, which is above the
                    // cap and is replaced by it; a 900 px row at density 2.625 floors 342.86 to
                    // 342 dp, which is used as is.
                    int bumpWidth = currentDeviceWidthDp > POLAR_MAX_WIDTH ? POLAR_MAX_WIDTH : currentDeviceWidthDp;
                    adView.setAdSizes(new AdSize(bumpWidth, POLAR_HEIGHT));

                    HideAdDialogView.configure(adViewHolder.itemView, "article", false, true);
                } else if ( adView != null && adView.getAdSize().getHeight() == PARAMOUNT_HEIGHT ) {
                    if (adView.getContext().getResources().getBoolean(R.bool.isTablet)) {
                        setTabletLayoutParams(adViewHolder.itemView);
                        int margin = UtilAsset.getMarginForTabletArticle(adView.getContext());
                        // Tablet Paramount ads fill the row width minus both margins at 9:16
                        // height. Example: a 1200 px row with 60 px margins gives 1080 px wide and
                        // (1080 * 9) / 16.0 = 607.5, truncated to 607 px tall; both become dp
                        // through pxToDp with 1 subtracted, the height also losing 1 px before
                        // conversion.
                        int ad_height = (int) (((adViewHolder.itemView.getWidth() - margin * 2) * 9) / 16.0f);
                        int ad_width = adViewHolder.itemView.getWidth() - margin * 2;
                        adView.setAdSizes(new AdSize(FrontUtils.pxToDp(adViewHolder.itemView.getContext(), ad_width) - 1,
                                FrontUtils.pxToDp(adViewHolder.itemView.getContext(), ad_height - 1) - 1));
                    } else {
                        // Phone Paramount ads use the full row width with height = width * 13 /
                        // 11: a 1100 px row gives 1300 px, and each side is converted to dp and
                        // reduced by 1.
                        int ad_height = (int) ((adViewHolder.itemView.getWidth() * 13) / 11.0f);
                        int ad_width = adViewHolder.itemView.getWidth();
                        adView.setAdSizes(new AdSize(FrontUtils.pxToDp(adViewHolder.itemView.getContext(), ad_width) - 1,
                                FrontUtils.pxToDp(adViewHolder.itemView.getContext(), ad_height) - 1));
                    }
                    HideAdDialogView.configureParamount(adViewHolder.itemView, "article");
                } else {
                    ViewGroup frame = adViewHolder.itemView.findViewById(R.id.ad_frame);
                    ViewGroup.LayoutParams params = frame.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    frame.setLayoutParams(params);

                    // Ads whose data string is "native-article_link" are marked as branded for the
                    // hide-ad dialog.
                    HideAdDialogView.configure(adViewHolder.itemView, "article", false,
                            data.equals("native-article_link"));
                }

                // Marking the item shown, storing the loaded view for this position and then
                // notifying lets the rebind restore wrap-content height and lets a recreated
                // holder reuse the ad without a new request.
                if (item instanceof ArticleViewModel.AdItem) {
                    ((ArticleViewModel.AdItem) item).setHideAdView(false);
                    viewModel.getArticleItems().set(adapterPosition, item);
                }
                positionToAdViewMap.put(adapterPosition, adViewHolder.adView.getChildAt(0));
                notifyItemChanged(adapterPosition);
            }
        }

        @Override
        public void onAdNotRetrieved(String data) {
            // A failed request marks the item hidden so the rebind collapses the row to zero
            // height.
            if (adapterPosition >= 0) {
                ArticleViewModel.ArticleItem item = viewModel.getArticleItems().get(adapterPosition);
                if (item instanceof ArticleViewModel.AdItem) {
                    ((ArticleViewModel.AdItem) item).setHideAdView(true);
                    viewModel.getArticleItems().set(adapterPosition, item);
                }
                notifyItemChanged(adapterPosition);
            }
        }
    }

    /**
     * One instance per ad request, tied to that request's position.
     */
    private class NativeAdInteractionListener extends AdUtility.AdInteractionListener {

        private int adapterPosition;

        public NativeAdInteractionListener(int adapterPosition) {
            this.adapterPosition = adapterPosition;
        }

        @Override
        public void onBrandedContentAdClicked(boolean showTapIndicatorOnLeft, String linkText, String adPositionName) {
            // Branded ad clicks reach articleViewListener only when this article is branded
            // content and a listener is set.
            if (articleViewListener != null && isBrandedContent) {
                articleViewListener.onNativeAdClicked(showTapIndicatorOnLeft, linkText, adPositionName);
            }
        }

        @Override
        public void collapseAd(int linePosition) {
            if (adapterPosition >= 0) {
                ArticleViewModel.ArticleItem item = viewModel.getArticleItems().get(adapterPosition);
                if (item instanceof ArticleViewModel.AdItem) {
                    ((ArticleViewModel.AdItem) item).setHideAdView(true);
                    viewModel.getArticleItems().set(adapterPosition, item);
                }
                notifyItemChanged(adapterPosition);
            }
        }
    }
}
