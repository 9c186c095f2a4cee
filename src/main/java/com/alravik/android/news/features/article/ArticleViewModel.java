/*
 * Holds the shared logic for turning an Article into the ordered list of ArticleItem rows that the
 * article adapter renders; concrete subclasses supply the list through assembleArticleItems, which
 * the constructor runs once. The static helpers append optional recirculation rows, such as
 * related content, more-like-this, news near you and recommendation placeholders, and each one
 * first checks app configuration, remote config, branding, site code, paywall state or network
 * availability. Several row types start loading their own data when constructed and then notify a
 * UI callback when results or errors arrive. The offset helpers map paywall offsets onto the
 * rendered character lengths of the body's text elements.
 */
package com.alravik.android.news.features.article;

import android.content.Context;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.configuration.entities.PersonalizeModuleType;
import com.alravik.android.configuration.entities.PersonalizedModuleConfig;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.AutoFragmentItem;
import com.alravik.android.content.news.articles.entities.AutoFragmentItemParameter;
import com.alravik.android.content.news.articles.entities.BodyElement;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.content.news.articles.impl.BodyAssetReference;
import com.alravik.android.content.news.articles.impl.contentapi.Contributor;
import com.alravik.android.content.news.articles.impl.contentapi.SearchParameters;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.news.R;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.article.contributors.ContributorsDisplayUseCase;
import com.alravik.android.news.features.article.contributors.models.ContributorDisplayOptions;
import com.alravik.android.news.features.article.morelikethis.MoreLikeThisItemParseLyItem;
import com.alravik.android.news.features.article.morelikethis.MoreLikeThisParseLyUseCase;
import com.alravik.android.news.features.base.utils.TopicsUtilsKt;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.RemoteConfig;
import com.alravik.android.news.features.front.modules.personalization.RulesKt;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.utils.Network;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Subclasses decide the row layout in assembleArticleItems; this class keeps the assembled list,
 * the article id and the screen metrics used for contributor display.
 */
public abstract class ArticleViewModel {
    public static final int SHORT_PARAGRAPH_LENGTH = 230;
    public static final int CHARACTERS_FROM_ASSET = 250;
    /**
     * Static, so every construction replaces the value that all instances see through getTopper
     * and isArticlePlus, including instances built earlier.
     */
    protected static @Nullable
    Topper topper = null;
    /**
     * Filled by init during construction; setArticleItems can replace it wholesale, and it is the
     * same list object the getter hands out.
     */
    protected List<ArticleItem> articleItems;
    protected Topic aiDisclaimer = null;
    protected String excludeEmbedsTagProd = "fe43aaf7-ca8f-40dd-b431-09031eb02979";
    protected String STORY_HIGHLIGHTS_AI_TAG = "cd03392d-6d37-4421-b8e3-baeefc1cf058";
    protected String excludeEmbedsTagStage = "839502c1-9ccc-40b0-9665-141b789263bf";
    static String SPAN_MARKER_TAG = "<span class=\"marker\">";
    static String REVIEWED_SECTION_TAG = "reviewed";
    /**
     * Captured once in the constructor, so contributor layout keeps using the size and density the
     * display reported at that moment.
     */
    private final DisplayMetrics windowMetrics;
    public final int MAX_AD_COUNT = 30;
    private String articleId;
    protected MoreLikeThisParseLyUseCase moreLikeThisParseLyUseCase;
    protected ContributorsDisplayUseCase contributorsDisplayUseCase;
    protected CoroutineDispatcher backgroundDispatcher;

    /**
     * Reads the default display's metrics through the WINDOW_SERVICE system service into a new
     * DisplayMetrics; the context must be able to provide that service.
     */
    private static DisplayMetrics getWindowMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Called from the superclass constructor, so an implementation runs before its own subclass
     * fields are initialized and before articleId and windowMetrics are set here; it may use
     * topper and the use cases, which are assigned first.
     */
    protected abstract List<ArticleItem> assembleArticleItems(@NotNull Article article,
                                                              List<Content> relatedContent,
                                                              @NotNull Context context,
                                                              boolean shouldFilterCountryFlag,
                                                              boolean isWeekDailySub);

    public List<ArticleItem> getArticleItems() {
        return articleItems;
    }

    public String getArticleId() {
        return articleId;
    }

    public Topic getAiDisclaimer() {
        return aiDisclaimer;
    }

    /**
     * True whenever a topper was passed to the most recent construction of any ArticleViewModel,
     * because the field is static.
     */
    public boolean isArticlePlus() {
        return topper != null;
    }

    public void setArticleItems(List<ArticleItem> articleItems) {
        this.articleItems = articleItems;
    }

    /**
     * Stores whatever assembleArticleItems returns as the row list; calling it again rebuilds the
     * rows and drops the previous list.
     */
    protected void init(@NotNull Article theArticle, List<Content> relatedContent,
                        @NotNull Context context,
                        boolean shouldFilterCountryFlag,
                        boolean isWeekDailySub) {
        articleItems = assembleArticleItems(theArticle, relatedContent, context,
                shouldFilterCountryFlag, isWeekDailySub);
    }

    public ArticleViewModel(@NotNull Article theArticle, List<Content> relatedContent,
                               @NotNull Context context,
                               boolean shouldFilterCountryFlag,
                               boolean isWeekDailySub,
                               @Nullable Topper topper,
                               MoreLikeThisParseLyUseCase moreLikeThisParseLyUseCase,
                               ContributorsDisplayUseCase contributorsDisplayUseCase,
                               CoroutineDispatcher backgroundDispatcher) {
        // Topper and the collaborators are assigned before init because assembleArticleItems may
        // build rows that depend on them, such as the more-like-this item that needs the use case
        // and dispatcher.
        ArticleViewModel.topper = topper;
        this.moreLikeThisParseLyUseCase = moreLikeThisParseLyUseCase;
        this.contributorsDisplayUseCase = contributorsDisplayUseCase;
        this.backgroundDispatcher = backgroundDispatcher;
        init(theArticle, relatedContent, context, shouldFilterCountryFlag, isWeekDailySub);
        // Set only after the rows are assembled, so getArticleId returns null while
        // assembleArticleItems is running.
        articleId = theArticle.getId();
        windowMetrics = getWindowMetrics(context);
    }

    /**
     * Recirculation is allowed only when all of these hold: the article is not branded, its site
     * code equals the app's configured site code, the paywall check does not block it, the
     * related-articles config flag is on, and the device reports a network connection.
     */
    protected static boolean isContentRecircEligible(@NotNull Context context,
                                                     @NotNull Article theArticle,
                                                     boolean shouldFilterCountryFlag,
                                                     boolean isWeekDailySub) {
        FireflyConfig fireFlyConfig = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
        String siteCode = ApplicationConfiguration.getAppConfig(context).getSiteCode();
        boolean isEnabled = (!Utils.isBrandedContent(theArticle)) &&
                theArticle.getSiteCode().equals(siteCode) &&
                !Utils.isPaywallBlock(context, fireFlyConfig,
                        theArticle, shouldFilterCountryFlag, isWeekDailySub);
        // Despite its name, this value comes from the related-articles config flag and not from
        // the network; the real connectivity check is Network.isNetworkAvailable on the next line.
        boolean networkAvailable = ApplicationConfiguration.getAppConfig(context)
                .getRelatedArticlesEnabled();
        return (isEnabled && networkAvailable && Network.isNetworkAvailable(context));
    }

    protected void addMoreLikeThisItem(@NotNull Context context,
                                       List<ArticleItem> articleItems,
                                       @NotNull Article theArticle,
                                       List<Content> relatedContent,
                                       int viewType) {
        // Only view type 0 adds anything; any other value leaves the list unchanged.
        if (viewType == 0) {
            // The recommendation source chosen in remote config selects which more-like-this row
            // is added; any source other than the two named cases falls back to the
            // related-content based item.
            switch (RemoteConfig.INSTANCE.getRecommendationsApiSource()) {
                case PARSE_LY:
                    addMoreLikeThisContentParseLy(context, articleItems, theArticle);
                    break;
                case GOOGLE_REC_AI:
                    addMoreLikeThisContentRecAi(articleItems, theArticle, context);
                    break;
                default:
                    addMoreLikeThisContent(articleItems, relatedContent, context, theArticle);
                    break;
            }
        }
    }

    /**
     * Appends a header row and then one row per related piece of content, and only when
     * recirculation is eligible and the list is non-null and non-empty; otherwise nothing is
     * added, not even the header.
     */
    protected static void addRelatedContent(List<ArticleItem> articleItems,
                                           List<Content> relatedContent,
                                           @NotNull Context context,
                                           @NotNull Article theArticle,
                                           boolean shouldFilterCountryFlag,
                                           boolean isWeekDailySub) {
        if(isContentRecircEligible(context, theArticle, shouldFilterCountryFlag, isWeekDailySub) &&
                relatedContent != null && relatedContent.size() > 0) {
            if (relatedContent != null && relatedContent.size() > 0) {
                articleItems.add(new ArticleItem(ArticleAdapter.RELATED_CONTENT_HEADER));
                // Numbering starts at 1, so with three related items the rows carry positions 1, 2
                // and 3 after the header.
                int position = 1;
                for(Content relatedArticle : relatedContent) {
                    articleItems.add(new RelatedContentItem(relatedArticle, position++));
                }
            }
        }
    }

    /**
     * Unlike isContentRecircEligible, this requires the premium paywall check to return true, so
     * only non-branded, same-site content behind that check qualifies, and only while the network
     * is available.
     */
    protected static boolean isPremiumContentRecircEligible(@NotNull Context context,
                                                     @NotNull Content content) {
        String siteCode = ApplicationConfiguration.getAppConfig(context).getSiteCode();
        boolean isEnabled = (!Utils.isBrandedContent(content)) &&
                content.getSiteCode().equals(siteCode) &&
                Utils.isPremiumPaywallBlock(context, content);
        return (isEnabled && Network.isNetworkAvailable(context));
    }

    /**
     * The row loads itself through the use case on the background dispatcher, tied to the
     * context's lifecycle.
     */
    protected void addMoreLikeThisContentParseLy(@NotNull Context context,
                                                 List<ArticleItem> articleItems,
                                                 @NotNull Article theArticle) {
        // If the context is not a LifecycleOwner the row is skipped entirely, because load needs a
        // lifecycle to scope its work.
        if (context instanceof LifecycleOwner) {
            MoreLikeThisItemParseLyItem moreLikeThisItemParseLyItem = new MoreLikeThisItemParseLyItem(
                    theArticle.getUrl(),
                    moreLikeThisParseLyUseCase,
                    backgroundDispatcher);
            moreLikeThisItemParseLyItem.load((LifecycleOwner) context);
            articleItems.add(moreLikeThisItemParseLyItem);
        }
    }

    /**
     * The row starts its own recommendation request in its constructor, so adding it here also
     * begins loading.
     */
    protected static void addMoreLikeThisContentRecAi(List<ArticleItem> articleItems, @NotNull Article theArticle, @NotNull Context context) {
        articleItems.add(new MoreLikeThisRecAIItem(theArticle, context));
    }

    /**
     * Builds the related-content based more-like-this row from a filtered copy of relatedContent;
     * the input list itself is not modified.
     */
    protected static void addMoreLikeThisContent(List<ArticleItem> articleItems,
                                                 List<Content> relatedContent,
                                                 @NotNull Context context,
                                                 @NotNull Article theArticle) {
        Boolean premiumRecircModuleEnabled = ApplicationConfiguration.getAppConfig(context).getPremiumRecirculationModuleEnabled();
        // The config flag must be on and the input must be non-empty, otherwise no row is added.
        if (premiumRecircModuleEnabled && relatedContent != null && !relatedContent.isEmpty()) {
            List<Content> filteredContent = new ArrayList<>();
            for(Content recContent : relatedContent) {
                if (isPremiumContentRecircEligible(context,  recContent)) {
                    // A candidate is kept only if it passes premium eligibility, has not been
                    // viewed according to RealmDb, and is TEXT content; for example, from a
                    // premium video, a viewed premium text and an unviewed premium text, only the
                    // last survives.
                    if(!RealmDb.isViewed(recContent.getId()) && recContent.getContentType() == Content.ContentType.TEXT)
                    filteredContent.add(recContent);
                }
            }
            // The row is added even when filtering left nothing; with an empty list the item's
            // constructor falls through to requesting matching content over the network.
            articleItems.add(new MoreLikeThisItem(ArticleAdapter.MORE_LIKE_THIS_VIEW_TYPE,
                    context,
                    theArticle,
                    filteredContent));
        }
    }

    /**
     * relatedContent only gates the module here and is not passed on; the row searches for its own
     * content.
     */
    protected static void addNewsNearYouContent(@NotNull Article theArticle,
                                                List<ArticleItem> articleItems,
                                                List<Content> relatedContent,
                                                @NotNull Context context) {
        if (relatedContent != null && !relatedContent.isEmpty()) {
            List<PersonalizedModuleConfig> personalizedModuleConfigs = ApplicationConfiguration.getAppConfig(context).getPersonalizedModuleConfigs();
            for (PersonalizedModuleConfig personalizedModuleConfig : personalizedModuleConfigs) {
                // Only the first enabled NEWS_NEAR_YOU config is used.
                if (personalizedModuleConfig.getType() == PersonalizeModuleType.NEWS_NEAR_YOU && personalizedModuleConfig.getEnabled()) {
                    List<LocalProperty> nearbyLocalProperties = RulesKt.getNearbyLocalProperties(context);
                    if (!nearbyLocalProperties.isEmpty()) {
                        articleItems.add(new NewsNearYouItem(ArticleAdapter.NEWS_NEAR_YOU_VIEW_TYPE,
                                context,
                                theArticle,
                                nearbyLocalProperties,
                                personalizedModuleConfig));
                    }
                    // The loop stops at the first enabled match even when no nearby local
                    // properties were found, so a later config of the same type is never tried.
                    break;
                }
            }
        }
    }

    /**
     * Adds a single placeholder row whose content is supplied later by the adapter for that view
     * type.
     */
    protected static void addRecommendedContentPlaceHolders(List<ArticleItem> articleItems,
                                                            @NotNull Context context, @NotNull Article theArticle) {
        boolean isRecommendedContentEnabled = isRecommendedContentEnabled(context, theArticle);
        if (isRecommendedContentEnabled) {
            articleItems.add(new ArticleItem(ArticleAdapter.RECOMMENDED_CONTENT));
        }
    }

    /**
     * Requires a non-branded, non-promo TEXT article, the recommendations flag from app config,
     * and a false result from Utils.sstsStartsWith for this article.
     */
    private static boolean isRecommendedContentEnabled(@NotNull Context context, @NotNull Article theArticle) {
        boolean isTaboolaRecommendationsEnabled = ApplicationConfiguration.getAppConfig(context).isTaboolaArticleRecommendationsEnabled(context);
        return (!Utils.isBrandedContent(theArticle)) && isTaboolaRecommendationsEnabled &&
                theArticle.getContentType() == Content.ContentType.TEXT &&
                !theArticle.isPromo() &&
                !Utils.sstsStartsWith(theArticle, context);
    }

    /**
     * Maps an asset content type to the adapter view type that renders it.
     */
    protected static int getViewTypeForContentType(Content.ContentType contentType) {
        // Any content type without a case here, including TEXT, stays UNKNOWN.
        int viewType = ArticleAdapter.UNKNOWN;
        switch (contentType) {
            case IMAGE:
                viewType = ArticleAdapter.IMAGE;
                break;
            case VIDEO:
                viewType = ArticleAdapter.VIDEO;
                break;
            case VRVIDEO:
                viewType = ArticleAdapter.VRVIDEO;
                break;
            case PHOTOS:
                viewType = ArticleAdapter.GALLERY;
                break;
            case OEMBED:
                viewType = ArticleAdapter.OEMBED;
                break;
            case VIDEO_PLAYLIST:
                viewType = ArticleAdapter.VIDEOPLAYLIST;
                break;
            case PULLQUOTE:
                viewType = ArticleAdapter.PULLQUOTE;
                break;
            case CONTENT_LIST:
                viewType = ArticleAdapter.CONTENT_LIST;
                break;
            case SPONSORED_CONTENT_BOTTOM:
                viewType = 11;
                break;
            case FEEDBACK_TEXT:
                viewType = ArticleAdapter.FEEDBACK_TEXT;
        }
        return viewType;
    }

    public Topper getTopper() {
        return topper;
    }

    /**
     * Passes the stored screen width in pixels and density, together with the contributors, to the
     * display use case, which computes the layout options.
     */
    public ContributorDisplayOptions getContributorDisplayOptions(List<Contributor> contributors) {
        return contributorsDisplayUseCase.invoke(contributors, windowMetrics.widthPixels, windowMetrics.density);
    }

    /**
     * Base row type: the view type is fixed at construction and tells the adapter how to render
     * the row.
     */
    public static class ArticleItem {

        public ArticleItem(int viewType) {
            this.viewType = viewType;
        }

        private int viewType;
        /**
         * Public and mutable; subclasses that declare their own position field hide this one
         * rather than set it.
         */
        public int position;

        public int getItemViewType() {
            return viewType;
        }
    }

    /**
     * Always uses the HEADLINE view type, carrying the topper and the asset shown with it.
     */
    public static class ArticlePlusItem extends ArticleItem {

        private Asset asset;
        private Topper topper;
        /**
         * Package-private with no getter here, so only code in this package reads it.
         */
        boolean showToolTip = false;

        public ArticlePlusItem(Topper topper, Asset asset, boolean showToolTip) {
            super(ArticleAdapter.HEADLINE);
            this.topper = topper;
            this.asset = asset;
            this.showToolTip = showToolTip;
        }

        public Asset getAsset() {
            return asset;
        }

        public Topper getTopper() {
            return topper;
        }
    }

    /**
     * Converts a paywall offset measured in rendered text characters into the start offset of the
     * TEXT body element that contains it. Only TEXT elements count, measured after HTML rendering;
     * for example, three text elements of 100, 50 and 80 characters give starts [0, 100, 150],
     * ends [100, 150, 230] and a total of 230.
     */
    int normalizePayWallOffset(OffsetType offsetType, Context context, List<? extends BodyElement> bodyElements, int offset) {
        int normalizedOffset = offset;
        // BEFORE_START and AFTER_END return the offset untouched without rendering anything; NONE
        // does the rendering but also ends up returning the offset unchanged.
        if(offsetType == OffsetType.BEFORE_START ||
                offsetType == OffsetType.AFTER_END) {
            return normalizedOffset;
        }
        List<Integer> textStartOffset = new ArrayList<>();
        List<Integer> textEndOffset = new ArrayList<>();
        int textLength = 0;
        Spannable spanned = null;
        // Non-text elements add no length, so offsets skip over assets and embeds.
        for(int i = 0; i < bodyElements.size(); i++) {
            BodyElement bodyElement = bodyElements.get(i);
            if(bodyElement.getType() == BodyElement.BodyElementType.TEXT) {
                // Each text value is rendered with the article tag handler and link color so the
                // lengths match what is displayed, not the raw HTML length.
                spanned = Utils.getTextFromHtml(bodyElement.getValue(),
                        new ArticleTagHandler(context), ContextCompat.getColor(context, R.color.standard_link_color), null);
                textStartOffset.add(textLength);
                textLength += spanned.length();
                textEndOffset.add(textLength);
            }
        }
        if(offsetType == OffsetType.FROM_END) {
            // A negative offset counts back from the end of the text; with the example above, an
            // offset of -60 gives 170.
            int elementIndex = textLength + offset;
            // When the offset reaches more than one character before the start, for example -300
            // giving -70, the result is the start of the last text element (150 in the example),
            // or 0 when there is no text.
            if(elementIndex < -1) {
                normalizedOffset = textStartOffset.isEmpty() ? 0 : textStartOffset.get(textStartOffset.size() - 1);
            } else {
                // Walking from the last element down and overwriting on each hit leaves the lowest
                // element whose end exceeds the position; for 170 only the third element (end 230)
                // qualifies, so the result is 150, while a position of 0 ends at the first
                // element's start, 0.
                for(int i = textEndOffset.size() - 1; i >= 0; i--) {
                    if(textEndOffset.get(i) > elementIndex) {
                        normalizedOffset = textStartOffset.get(i);
                    }
                }
            }
        }
        // Returns the start of the first element whose end lies past the offset; with offset 120
        // that is the second element, so 100, while an offset of 230 or more matches none and the
        // offset is returned unchanged.
        if(offsetType == OffsetType.FROM_START) {
            for(int i = 0; i < textEndOffset.size(); i++) {
                if(textEndOffset.get(i) > offset) {
                    return textStartOffset.get(i);
                }
            }
        }
        return normalizedOffset;
    }

    /**
     * False for index 0, since there is no previous element; the caller must keep index within
     * size so the lookup does not go out of bounds.
     */
    static boolean isPreviousBodyElementText(List<? extends BodyElement> bodyElements, int index) {
        int previousIndex = index - 1;
        return previousIndex >= 0 && bodyElements.get(previousIndex).getType() == BodyElement.BodyElementType.TEXT;
    }

    /**
     * With the flag off the offset is ignored (NONE); otherwise 0 means before the start, -1 after
     * the end, positive values count from the start and values below -1 count from the end.
     */
    OffsetType determineOffsetType(int offset, boolean aFalse) {
        if(!aFalse) {
            return OffsetType.NONE;
        } else if(offset == 0) {
            return OffsetType.BEFORE_START;
        } else if(offset == -1) {
            return OffsetType.AFTER_END;
        } else if(offset > 0) {
            return OffsetType.FROM_START;
        } else {
            return OffsetType.FROM_END;
        }
    }

    /**
     * The three-argument constructor leaves hideAdView false; the flag can be changed later
     * through setHideAdView.
     */
    public static class AdItem extends ArticleItem {

        private String adPositionName;
        private int bottomAdCount;
        private boolean hideAdView;

        public AdItem(int viewType, String adPositionName, int bottomAdCount) {
            super(viewType);
            this.adPositionName = adPositionName;
            this.bottomAdCount = bottomAdCount;
        }

        public AdItem(int viewType, String adPositionName, int bottomAdCount,
                      boolean hideAdView) {
            super(viewType);
            this.adPositionName = adPositionName;
            this.bottomAdCount = bottomAdCount;
            this.hideAdView = hideAdView;
        }

        public String getAdPositionName() {
            return adPositionName;
        }

        public int getBottomAdCount() {
            return bottomAdCount;
        }

        public boolean isHideAdView() {
            return hideAdView;
        }

        public void setHideAdView(boolean hideAdView) {
            this.hideAdView = hideAdView;
        }
    }

    /**
     * Carries the paragraph text hidden by the paywall and whether the block is the premium kind;
     * premiumBlock is false unless the constructor is given true.
     */
    public static class BlockingPaywallItem extends ArticleItem {
        private String hiddenParagraphValue;
        private boolean premiumBlock = false;

        public BlockingPaywallItem(String hiddenParagraphValue, boolean premiumBlock) {
            super(12);
            this.hiddenParagraphValue = hiddenParagraphValue;
            this.premiumBlock = premiumBlock;
        }

        public String getHiddenParagraphValue() {
            return hiddenParagraphValue;
        }

        public boolean isPremiumBlock() { return premiumBlock; }
    }

    /**
     * Wraps an auto fragment so the adapter can build the URL of the page it loads.
     */
    public static class AutoFragmentArticleItem extends ArticleItem {
        private AutoFragmentItem autoFragment;

        public AutoFragmentArticleItem(
                AutoFragmentItem autoFragment) {
            super(ArticleAdapter.AUTOFRAGMENT_VIEW_TYPE);
            this.autoFragment = autoFragment;
        }

        /**
         * The URL is the template for the fragment's stub followed by each parameter as
         * key=value&, ending with the fixed token; for example, parameters a=1 and b=2 give the
         * template, then a=1&b=2&prm-napp. The forDarkTheme argument is not used in building the
         * result.
         */
        public String getUrl(Boolean forDarkTheme, String siteCode) {
            StringBuilder builder = getUrlTemplate(siteCode, autoFragment.getMetadata().getId());
            for(AutoFragmentItemParameter autoFragmentItemParameter : autoFragment.getParameters()) {
                builder.append(autoFragmentItemParameter.getKey());
                builder.append("=");
                builder.append(autoFragmentItemParameter.getValue());
                builder.append("&");
            }
            builder.append("prm-napp");
            return builder.toString();
        }

        /**
         * Starting at index, adds up the rendered length of TEXT elements and returns true once
         * the total passes CHARACTERS_FROM_ASSET or the last element is reached, and false if a
         * BodyAssetReference comes first. For example, texts of 120 and 140 characters give 260
         * and return true, while texts of 120 and 100 followed by an asset reference return false.
         */
        static boolean isAtLeast250CharsFromNextAssetList(@NotNull Context context,
                                                          List<? extends BodyElement> bodyElements,
                                                          int index) {
            boolean retVal = false;
            int charCount = 0;
            // An index at or past the end never enters the loop, so the result is false.
            for(int i = index; i < bodyElements.size(); i++) {
                if(bodyElements.get(i).getType() == BodyElement.BodyElementType.TEXT) {
                    charCount += Utils.getTextFromHtml(bodyElements.get(i).getValue(),
                            new ArticleTagHandler(context),
                            ContextCompat.getColor(context, R.color.standard_link_color), null).length();
                } else if(bodyElements.get(i) instanceof BodyAssetReference){
                    break;
                }
                // Reaching the final element counts as success whatever the total, so a short text
                // at the end of the body returns true.
                if(i + 1 == bodyElements.size()) {
                    retVal = true;
                    break;
                }
                // The comparison is strictly greater, so a total of exactly 250 characters keeps
                // scanning.
                if(charCount > CHARACTERS_FROM_ASSET) {
                    retVal = true;
                    break;
                }
            }
            return retVal;
        }

        /**
         * Add more cases as necessary here, based on the stub url
         */
        private StringBuilder getUrlTemplate(String siteCode, String stub) {
            StringBuilder builder = new StringBuilder();
            // Only the bet-best stub has a template; for any other stub the builder starts empty,
            // so getUrl returns just the parameter string.
            if(stub.equals("bet-best")) {
                builder.append("https://");
                if(siteCode == null || siteCode.isEmpty()) {
                    builder.append("www.news-site.example");
                } else {
                    builder.append(siteCode);
                }
                builder.append("/tangfrag/sports/gaming/bet-best/?");
            }
            return builder;
        }
    }

    /**
     * Also stores its own position, which hides the public position field of ArticleItem;
     * getPosition returns this one, set by addRelatedContent starting at 1.
     */
    public static class RelatedContentItem extends ArticleItem {

        private Content relatedContent;
        private int position;

        public RelatedContentItem(Content relatedContent, int position) {
            super(ArticleAdapter.RELATED_CONTENT);
            this.relatedContent = relatedContent;
            this.position = position;
        }

        public Content getRelatedContent() {
            return relatedContent;
        }

        public int getPosition()  { return position; }
    }

    /**
     * Picks one more-like-this article from the related content and falls back to a network
     * search; the UI registers a MoreLikeThisModuleInterface to be told when the choice changes.
     */
    public static class MoreLikeThisItem extends ArticleItem {

        Article currentArticle;
        List<Content> relatedContent;
        Topic topic;
        Content moreLikeThisContent;
        MoreLikeThisModuleInterface moreLikeThisModuleInterface;
        Context context;

        public MoreLikeThisItem(int viewType, Context context, Article currentArticle,
                List<Content> relatedContent) {
            super(viewType);
            this.context = context;
            this.currentArticle = currentArticle;
            this.relatedContent = relatedContent;
            this.topic = currentArticle.getPrimaryTag();
            // Runs while no callback is registered yet, so the search happens at construction and
            // any network result arrives later through the listener.
            findMoreLikeThis();
        }

        /**
         * Search order: first a primary-tag match, then any content whose related topics include
         * this article's topic.
         */
        public void findMoreLikeThis() {
            if (relatedContent != null && !relatedContent.isEmpty()) {
                findPrimaryTagMatch(relatedContent);
                if (moreLikeThisContent == null) {
                    for (Content content : relatedContent) {
                        List<String> relatedTopics = new ArrayList<>();
                        for (Topic topic : content.getRelatedTopics()) {
                            relatedTopics.add(topic.getId());
                        }
                        if (relatedTopics.contains(topic.getId())) {
                            moreLikeThisContent = content;
                            break;
                        }
                    }
                }
                // A registered callback is notified and the method returns even when no match was
                // found, so in that case no network request is made.
                if (moreLikeThisModuleInterface != null) {
                    moreLikeThisModuleInterface.update();
                    return;
                }
            }
            // Reached when the related list is empty, or when no callback is set and neither local
            // search found a match.
            if (moreLikeThisContent == null) {
                requestMoreLikeThisContent();
            }
        }

        /**
         * Keeps the first content whose primary tag id equals this item's topic id; content
         * without a primary tag is skipped, and when nothing matches the field is left as it was.
         */
        private void findPrimaryTagMatch(List<Content> contentList) {
            for (Content content : contentList) {
                Topic contentTopic = content.getPrimaryTag();
                if (contentTopic != null && contentTopic.getId().equals(topic.getId())) {
                    moreLikeThisContent = content;
                    break;
                }
            }
        }

        /**
         * Asks for content on the same topic with a fixed startDate string, bypassing the cache,
         * and hands the result to the listener, which updates this item.
         */
        private void requestMoreLikeThisContent() {
            List<String> viewedContentIdStrings = RealmDb.viewedContentIdStrings();
            // The current article's id joins the viewed ids so the search cannot recommend the
            // article being read.
            viewedContentIdStrings.add(currentArticle.getId());
            final String startDate = "1M";
            TopicsUtilsKt.loadMoreLikeThisContent(context, topic, viewedContentIdStrings,
                    startDate, ContentRetriever.CachePolicy.UNCACHED,
                    new MoreLikeThisContentRetrievalListener(this));
        }

        public Article getCurrentArticle() {
            return currentArticle;
        }

        public List<Content> getRelatedContent() {
            return relatedContent;
        }

        public Topic getTopic() {
            return topic;
        }

        public Content getMoreLikeThisContent() {
            return moreLikeThisContent;
        }

        public void setMoreLikeThisContent(Content moreLikeThisContent) {
            this.moreLikeThisContent = moreLikeThisContent;
        }

        public void setMoreLikeThisModuleInterface(
                MoreLikeThisModuleInterface moreLikeThisModuleInterface) {
            this.moreLikeThisModuleInterface = moreLikeThisModuleInterface;
        }

        /**
         * Implemented by the view showing the module; update is called whenever a selection
         * attempt finishes, successfully or not.
         */
        public interface MoreLikeThisModuleInterface {
            void update();
        }

        /**
         * Holds the item directly and writes its fields from the response.
         */
        private static class MoreLikeThisContentRetrievalListener implements
                ContentRetrievalListener<Content[]> {

            MoreLikeThisItem item;

            public MoreLikeThisContentRetrievalListener(MoreLikeThisItem item) {
                this.item = item;
            }

            @Override
            public void onResponse(Content[] content) {
                // A primary-tag match is preferred; otherwise the first returned item is used, so
                // any non-empty response produces a selection.
                if (content != null && content.length > 0) {
                    List<Content> relatedContent = Arrays.asList(content);
                    item.findPrimaryTagMatch(relatedContent);
                    if (item.moreLikeThisContent == null) {
                        item.moreLikeThisContent = content[0];
                    }
                }
                // The callback is notified even for a null or empty response, letting the view
                // redraw with whatever selection exists.
                if (item.moreLikeThisModuleInterface != null) {
                    item.moreLikeThisModuleInterface.update();
                }
            }

            @Override
            public void onError(Exception error) {
                // Notifies the view before logging, so it can update its state when loading fails.
                if (item.moreLikeThisModuleInterface != null) {
                    item.moreLikeThisModuleInterface.update();
                }
                error.printStackTrace();
            }
        }
    }

    /**
     * Loads nearby news for the sites named by the user's nearby local properties and keeps two
     * parallel lists for the adapter: the content and one item type per rendered entry.
     */
    public static class NewsNearYouItem extends ArticleItem {

        List<String> siteCodes;
        List<Content> newsNearYouContents;

        PersonalizedModuleConfig config;
        /**
         * Filled by the listener: one 0 per content item followed by a single trailing 2, so five
         * results give six entries.
         */
        List<Integer> itemTypes;

        NewsNearYouModuleInterface newsNearYouModuleInterface;

        Context context;
        Article currentArticle;
        List<String> tagIds;

        /**
         * Starts the request at construction, before any callback can be registered; the results
         * become visible through the getters once the callback fires.
         */
        public NewsNearYouItem(int viewType, Context context, Article currentArticle,
                List<LocalProperty> localProperties, PersonalizedModuleConfig config) {
            super(viewType);
            this.context = context;
            this.currentArticle = currentArticle;
            this.config = config;
            this.siteCodes = new ArrayList<>();
            this.newsNearYouContents = new ArrayList<>();
            this.itemTypes = new ArrayList<>();
            this.tagIds = new ArrayList<>();
            // Properties without a site code are skipped, so siteCodes may end up empty.
            for (LocalProperty localProperty : localProperties) {
                if (localProperty.getSiteCode() != null) {
                    siteCodes.add(localProperty.getSiteCode());
                }
            }
            requestNewsNearYou();
        }

        /**
         * Excludes viewed content and the current article, then chooses the search type from the
         * article.
         */
        private void requestNewsNearYou() {
            List<String> viewedContentIds = RealmDb.viewedContentIdStrings();
            viewedContentIds.add(currentArticle.getId());
            String assetSearchType = "asset_by_tag_id";
            boolean isLocalContent = Utils.isLocalContent(context, currentArticle);
            Topic primaryTag = currentArticle.getPrimaryTag();
            // Local content searches recent assets by site without tag ids; other articles search
            // by tag using the primary tag, and if there is none the tag list stays empty.
            if (isLocalContent) {
                assetSearchType = "asset_recent_by_site";
            } else if (primaryTag != null) {
                tagIds.add(primaryTag.getId());
            }
            // Only TEXT content is requested, filtered by the tag ids, the site codes and the
            // excluded viewed ids, with the remaining filters left null.
            SearchParameters searchParameters = new SearchParameters(
                    Content.ContentType.TEXT.getCanonicalName(),
                    null,
                    null,
                    tagIds,
                    5,
                    null,
                    siteCodes,
                    null,
                    null,
                    null,
                    null,
                    "1M",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    viewedContentIds
            );
            // Targets production or non-production according to ApiEnvironmentManager, uses the
            // default site code and an uncached policy, and reports to this item's listener.
            ContentApiKt.loadAssetSearch(ApiEnvironmentManager.isProduction(context),
                    ContentApiKt.getDefaultSiteCode(),
                    assetSearchType,
                    searchParameters,
                    ContentRetriever.CachePolicy.UNCACHED,
                    0L,
                    new NewsNearYouContentRetrievalListener(this));
        }

        public List<Content> getNewsNearYouContents() {
            return newsNearYouContents;
        }

        public List<Integer> getItemTypes() {
            return itemTypes;
        }

        public PersonalizedModuleConfig getConfig() {
            return config;
        }

        public String getTitle() {
            return config.getTitle();
        }

        public String getAnalyticsTag() {
            return config.getAnalyticsTag();
        }

        public void setNewsNearYouModuleInterface(
                NewsNearYouModuleInterface newsNearYouModuleInterface) {
            this.newsNearYouModuleInterface = newsNearYouModuleInterface;
        }

        /**
         * Called once the request completes, with or without results.
         */
        public interface NewsNearYouModuleInterface {
            void update();
        }

        private static class NewsNearYouContentRetrievalListener implements
                ContentRetrievalListener<Content[]> {

            NewsNearYouItem item;

            public NewsNearYouContentRetrievalListener(NewsNearYouItem item) {
                this.item = item;
            }

            /**
             * Results are appended to the existing lists rather than replacing them.
             */
            @Override
            public void onResponse(Content[] content) {
                if (content != null && content.length > 0) {
                    for (Content newsNearYouContent : content) {
                        item.newsNearYouContents.add(newsNearYouContent);
                        item.itemTypes.add(0);
                    }
                    // The trailing 2 is added only when at least one result arrived, so an empty
                    // response leaves both lists empty.
                    item.itemTypes.add(2);
                }
                if (item.newsNearYouModuleInterface != null) {
                    item.newsNearYouModuleInterface.update();
                }
            }

            /**
             * Notifies the view so it can react to a failed load, then prints the stack trace.
             */
            @Override
            public void onError(Exception error) {
                if (item.newsNearYouModuleInterface != null) {
                    item.newsNearYouModuleInterface.update();
                }
                error.printStackTrace();
            }
        }
    }

    /**
     * Gets one recommended content item through MoreLikeThisRecAIUseCase, which calls back into
     * setRecommendedContent as the module.
     */
    public static class MoreLikeThisRecAIItem extends ArticleItem implements MoreLikeThisRecAIUseCase.Module {

        Content content;
        MoreLikeThisItem.MoreLikeThisModuleInterface moreLikeThisModuleInterface;

        public MoreLikeThisRecAIItem(Article article, Context context) {
            super(ArticleAdapter.MORE_LIKE_THIS_REC_AI_VIEW_TYPE);
            String personalizationGuid = PreferencesManager.getPersonalizationGuid(context);
            // Without a stored personalization id no request is made, so getRecommendedContent
            // stays null.
            if (personalizationGuid != null && !personalizationGuid.isEmpty()) {
                MoreLikeThisRecAIUseCase moreLikeThisRecAIUseCase = new MoreLikeThisRecAIUseCase(
                        this,
                        ApplicationConfiguration.getAppConfig(context).getMoreLikeThisRecAIConfig());
                moreLikeThisRecAIUseCase.load(
                        article,
                        personalizationGuid,
                        context,
                        ApiEnvironmentManager.isProduction(context),
                        ApplicationConfiguration.getAppConfig(context).getRecAiBaseUrl());
            }
        }

        /**
         * Stores the recommendation and notifies the view if a callback has been assigned to the
         * package-visible field; a result that arrives before a callback is set is kept and
         * returned by getRecommendedContent.
         */
        @Override
        public void setRecommendedContent(Content content) {
            this.content = content;
            if (moreLikeThisModuleInterface != null) {
                moreLikeThisModuleInterface.update();
            }
        }

        @Override
        public Content getRecommendedContent() {
            return content;
        }
    }
}
