/*
 * Turns an article's body elements into the ordered list of view items that a phone article screen
 * shows. assembleArticleItems walks the body once, keeping running character, asset and ad
 * counters that decide where text, assets, ads, the paywall and mid-article modules go. At the
 * last element it appends the end-of-article items, then adds recommendations and related content.
 * It passes the list through MelsadexUtility and inserts an auto fragment into the list that call
 * returns. The nested item classes carry each row's data; LocalContentMatchItem and
 * FeaturedTopicsItem start network loads when constructed and fill in their data later through
 * listeners that notify a registered callback.
 */
package com.alravik.android.news.features.article;

import android.content.Context;
import android.text.Spannable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.configuration.entities.AutoFragmentConfig;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.configuration.entities.LocalContentMatchConfig;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.configuration.entities.SuggestedTopic;
import com.alravik.android.configuration.impl.FeaturedTopicsConfig;
import com.alravik.android.configuration.impl.SuggestedTopicImpl;
import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.AutoFragmentItem;
import com.alravik.android.content.news.articles.entities.BodyElement;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.entities.Topper;
import com.alravik.android.news.features.article.contributors.ContributorsDisplayUseCase;
import com.alravik.android.news.features.article.dig_deeper.LocalContentMatchUtil;
import com.alravik.android.news.features.article.listicle.Listicle;
import com.alravik.android.news.features.article.listicle.ListicleDividerArticleItem;
import com.alravik.android.news.features.article.morelikethis.MoreLikeThisParseLyUseCase;
import com.alravik.android.news.features.article.utils.MelsadexUtility;
import com.alravik.android.news.features.base.utils.TopicsUtilsKt;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.Network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Phone variant of ArticleViewModel: it overrides item assembly and defines the item types that
 * assembly creates.
 */
public class PhoneArticleViewModel extends ArticleViewModel {

    public PhoneArticleViewModel(
            final Article article,
            final List<Content> relatedContent,
            final Context context,
            final boolean isLinkPaywallAppended,
            final boolean isSubscriptionPaywallAppended,
            final Topper topper,
            final MoreLikeThisParseLyUseCase moreLikeThisParseLyUseCase,
            final CoroutineDispatcher dispatcher,
            final ContributorsDisplayUseCase contributorsDisplayUseCase
    ) {
        // The superclass takes the contributors use case before the dispatcher, so the last two
        // arguments swap places here.
        super(article, relatedContent, context, isLinkPaywallAppended, isSubscriptionPaywallAppended, topper, moreLikeThisParseLyUseCase, contributorsDisplayUseCase, dispatcher);
    }

    /**
     * Builds the list of article items: body text and assets interleaved with ads,
     * the paywall and the article modules, followed by the end-of-article items.
     */
    @Override
    public List<ArticleItem> assembleArticleItems(final Article article, final List<Content> relatedContent, final Context context, final boolean isPaywallAppended, final boolean isSubscriptionPaywallAppended) {

        // An empty body skips the loop entirely, so none of the items added at the last index
        // appear (timestamp, tags, comments, feedback); only the items added after the loop do.
        List<? extends BodyElement> bodyElements = article.getBodyElements();

        final List<ArticleItem> articleItems = new ArrayList<>();

        // Assets are keyed by id because an asset body element's value is looked up here; two
        // assets with the same id leave only the later one.
        Map<String, Asset> assets = new HashMap<>();

        for (Asset asset : article.getAssets()) {
            assets.put(asset.getId(), asset);
        }

        final ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getAppConfig(context);
        final String siteCode = applicationConfiguration.getSiteCode();

        // True only when the app's site code is USAT (in any case) and differs exactly from the
        // article's site code; it suppresses the local content match module and can add the local
        // content ribbon.
        final Boolean crossDeliverysitesByUsa = !siteCode.equals(article.getSiteCode()) && siteCode.equalsIgnoreCase("USAT");
        final AdConfiguration adConfig = ApplicationConfiguration.getAdConfig(context);
        final int DEFAULT_BOTTOM_AD_INTERVAL = 350;
        final int bottomAdCharacterCount = adConfig.getArticleBottomAdCharacterCount();
        // Each spacing value goes through Utils.bestCount with a fallback; 350 is the fallback for
        // the gap between bottom ads.
        int characterCountBetweenBottomAds = Utils.bestCount(bottomAdCharacterCount, DEFAULT_BOTTOM_AD_INTERVAL);
        int characterCountBeforeFirstAd = Utils.bestCount(adConfig.getCharactersBeforeFirstArticleAd(), Utils.DEFAULT_FIRST_AD_CHARACTER_COUNT);
        // With a topper but no article plus config, the gap becomes
        // Utils.DEFAULT_BOTTOM_AD_CHARACTER_COUNT_ARTICLE_PLUS and the first-ad threshold falls
        // back to 350 rather than the usual first-ad default.
        if (topper != null) {
            // article plus uses its own ad spacing
            characterCountBetweenBottomAds = applicationConfiguration.getArticlePlusConfig() == null ? Utils.DEFAULT_BOTTOM_AD_CHARACTER_COUNT_ARTICLE_PLUS : Utils.bestCount(applicationConfiguration.getArticlePlusConfig().getNumberOfCharactersBetweenBottomAds(), DEFAULT_BOTTOM_AD_INTERVAL);
            characterCountBeforeFirstAd = applicationConfiguration.getArticlePlusConfig() != null ? Utils.bestCount(applicationConfiguration.getArticlePlusConfig().getNumberOfCharactersBeforeFirstAd(), DEFAULT_BOTTOM_AD_INTERVAL) : DEFAULT_BOTTOM_AD_INTERVAL;
        }
        FireflyConfig fireflyConfig = ApplicationConfiguration.getAppConfig(context).getFireFlyConfig();
        // Counted down once per text element. With a value of 3, three paragraphs pass and the
        // fourth becomes a BlockingPaywallItem, provided a blocking paywall applies and the
        // premium blocker modal is off.
        int visibleParagraphsUntilPaywall = fireflyConfig.getNumberOfVisibleParagraphs();
        List<Topic> topicList = new ArrayList<>();

        int paywallCharacterCount = fireflyConfig.getPaywallCharacterCount();

        // The offset type depends on whether a paywall is appended. The count is then normalized
        // for that type, and the loop compares it for exact equality with the running text total.
        OffsetType offsetType = determineOffsetType(paywallCharacterCount, Utils.isPaywallAppended(context, fireflyConfig, article, isPaywallAppended, isSubscriptionPaywallAppended));
        paywallCharacterCount = normalizePayWallOffset(offsetType, context, bodyElements, paywallCharacterCount);

        FeaturedTopicsConfig featuredTopicsConfig = TopicsUtilsKt.getFeaturedTopicsConfig(context, article);

        LocalContentMatchConfig localContentMatchConfig = LocalContentMatchUtil.getConfig(context, article);

        int index = 0;

        // characterCountSinceBottomAd is the rendered text length since the last ad of any kind
        // and drives bottom-ad spacing. elementCountSinceAsset sums rendered text characters since
        // the last asset or inserted module and must exceed 250 before a bottom or short-paragraph
        // ad.
        int characterCountSinceBottomAd = 0;
        int elementCountSinceAsset = 0;
        // Counts consecutive assets; every text element resets it to zero.
        int assetCount = 0;
        // Length of the current run of consecutive short paragraphs; any non-text element, longer
        // paragraph, ad or inserted module resets it.
        int elementsWithLessThan230Characters = 0;
        int recommendedContentIndex = 1;
        int articleTotalChars = 0;
        // Keeps the inline paywall item to at most one, whether it is placed by offset or at the
        // end.
        int paywallCount = 0;
        int moreLikelyThisCount = 0;
        int bottomContextualAdCount = 0;
        int adCount = 0;
        // Limits the branded spike ad to at most one per article.
        boolean mediaVoiceAdShown = false;
        boolean isHeadingElement = false;
        boolean hasExcludeTag = false;

        while (index < bodyElements.size()) {
            BodyElement bodyElement = bodyElements.get(index);

            // Adds the featured topics module
            if (featuredTopicsConfig != null && index == bodyElements.size() / 2) {
                // With 9 body elements the module goes before element 4 (9 / 2); with one element
                // it goes before element 0. The counters reset even when the item has no topics
                // and is not added.
                final FeaturedTopicsItem item = new FeaturedTopicsItem(ArticleAdapter.FEATURED_TOPICS_VIEW_TYPE, context, article, applicationConfiguration.getFeaturedTopicArticleModuleSize());
                if (item.topicList.size() > 0) {
                    articleItems.add(item);
                }
                elementCountSinceAsset = 0;
                elementsWithLessThan230Characters = 0;
            }

            if (this.isArticlePlus() && article.hasLeadAsset() && (index == 0 || index == 1)) {
                // if we're showing an article plus lead asset
                if (articleItems.isEmpty() || articleItems.get(0).getItemViewType() != ArticleAdapter.HEADLINE) {
                    // and the first item isn't of view type 1,
                    // add the asset as an article plus item and remove it from the assets
                    Asset asset = assets.get(bodyElement.getValue());
                    // Removing the asset from the map makes the asset lookup below return null for
                    // this element, so the lead asset is not added again as an AssetItem.
                    if (asset != null && (asset.getContentType() == Content.ContentType.IMAGE || asset.getContentType() == Content.ContentType.VIDEO)) {
                        articleItems.add(new ArticlePlusItem(topper, asset, false));
                        assets.remove(bodyElement.getValue());
                        elementCountSinceAsset = 0;
                        elementsWithLessThan230Characters = 0;
                    }
                }
            }

            // This scan runs for every body element, so topicList receives the non-AI related
            // topics once per element; the set built after the loop keeps each disclaimer string
            // once. Finding the AI story highlights tag sets hasExcludeTag, which selects the AI
            // highlights view.
            List<Topic> involvedTopics = new ArrayList<>(article.getRelatedTopics());

            for (Topic topic : involvedTopics) {
                if (topic.getId().equals(STORY_HIGHLIGHTS_AI_TAG)) {
                    aiDisclaimer = topic;
                    hasExcludeTag = true;
                } else {
                    topicList.add(topic);
                }
            }

            // Gives the article the AI tag topic as a tooltip topic when that topic carries a
            // non-empty legal disclaimer; this also repeats for each element.
            if (aiDisclaimer != null && aiDisclaimer.getLegalDisclaimer() != null && !aiDisclaimer.getLegalDisclaimer().isEmpty()) {
                article.updateTopicsWithTooltip(Collections.singletonList(aiDisclaimer));
             }

            if (applicationConfiguration.getStoryHighlightsConfig().getEnabled() && !article.getStoryHighlights().isEmpty()) {
                //Story highlights go under the headline, or after the lead asset when the article starts with one
                if ((index == 0 && bodyElements.get(0).getType() != BodyElement.BodyElementType.ASSET_REFERENCE) ||
                        (index == 1 && bodyElements.get(0).getType() == BodyElement.BodyElementType.ASSET_REFERENCE)) {
                    // Example: a body of [asset, text] places the highlights at index 1, right
                    // after the lead asset, while a body starting with text places them at index
                    // 0. A body made of a single asset gets none.
                    if (hasExcludeTag) {
                        articleItems.add(new ArticleItem(ArticleAdapter.STORY_AI_HIGHLIGHTS_VIEW_TYPE));
                    } else {
                        articleItems.add(new ArticleItem(ArticleAdapter.STORY_HIGHLIGHTS_VIEW_TYPE));
                    }
                    //resets default ad placement
                    elementsWithLessThan230Characters = 0;
                }
            }

            // Needs at least 5 elements; with 10 elements the module goes before element 7 (10 / 2
            // + 2). It is skipped for USAT cross-delivered articles and resets the ad counters.
            if (localContentMatchConfig != null && bodyElements.size() >= 5 && index == (bodyElements.size() / 2) + 2 && !crossDeliverysitesByUsa) {
                // show some content from other cities
                articleItems.add(new LocalContentMatchItem(ArticleAdapter.LOCAL_CONTENT_MATCH_VIEW_TYPE, context, article.getPrimaryTag(), localContentMatchConfig));
                elementsWithLessThan230Characters = 0;
                elementCountSinceAsset = 0;
            }

            if (bodyElement.getType() == BodyElement.BodyElementType.TEXT) {
                visibleParagraphsUntilPaywall -= 1;
                // When the premium paywall blocker modal is enabled, the inline blocking paywall
                // below is skipped and the whole body is laid out.
                boolean shouldSuppressFireflyModal = fireflyConfig.isPremiumPaywallBlockerModalEnabled();

                boolean paywallNeeded = Utils.isPaywallBlock(context, fireflyConfig,
                        article, isPaywallAppended, isSubscriptionPaywallAppended) || Utils.isPremiumPaywallBlock(context, article);
                if (!shouldSuppressFireflyModal) {
                    // The break ends the loop, so later body elements and every end-of-article
                    // item from the last-index block are never added; the items after the loop
                    // still are.
                    if (paywallNeeded && visibleParagraphsUntilPaywall < 0) {
                        articleItems.add(new BlockingPaywallItem(bodyElement.getValue(), Utils.isPremiumPaywallBlock(context, article)));
                        break;
                    }
                }

                // the paywall goes before or after this paragraph depending on the offset type
                boolean shouldInsertPaywallAfter = false;
                // BEFORE_START puts the paywall item before the first text paragraph. FROM_END
                // puts it before the paragraph whose preceding text total equals the normalized
                // count, and FROM_START puts it right after that paragraph. Example: paragraphs of
                // 200 and 300 characters with a count of 200 match on the second paragraph,
                // because the total does not yet include the current one.
                if (paywallCount < 1) {
                    if (offsetType == OffsetType.BEFORE_START || (offsetType == OffsetType.FROM_END && articleTotalChars == paywallCharacterCount)) {
                        articleItems.add(new ArticleItem(13));
                        paywallCount++;
                    } else if (offsetType == OffsetType.FROM_START && articleTotalChars == paywallCharacterCount) {
                        shouldInsertPaywallAfter = true;
                    }
                }

                // A listicle divider goes before the paragraph when Listicle.isListicle matches
                // it.
                if (Listicle.isListicle(article, bodyElement.getValue(), context)) {
                    articleItems.add(ListicleDividerArticleItem.INSTANCE);
                }

                // When buttons are enabled, paragraphs in the reviewed subsection that carry the
                // span marker become ReviewedButtonItems, numbered 1, 2, 3 in order of appearance;
                // all other paragraphs become TextItems.
                if (bodyElement.getValue().contains(SPAN_MARKER_TAG) && article.getSubsection().equals(REVIEWED_SECTION_TAG) && ApplicationConfiguration.getAppConfig(context).isReviewedButtonsEnabled()) {
                    articleItems.add(new ReviewedButtonItem(bodyElement.getValue(), recommendedContentIndex++));
                } else {
                    articleItems.add(new TextItem(bodyElement.getValue()));
                }

                if (shouldInsertPaywallAfter) {
                    // the paywall offset is reached at this paragraph, so it goes right after it
                    articleItems.add(new ArticleItem(13));
                    paywallCount++;
                }

                //Once text is submitted to the layout get its text as sanitize text to count characters
                Spannable text = Utils.getTextFromHtml(bodyElement.getValue(),
                        new ArticleTagHandler(context),
                        ContextCompat.getColor(context, R.color.standard_link_color), null);

                // Lengths come from the rendered text, not the raw HTML, so markup does not count
                // toward ad or paywall spacing.
                articleTotalChars += text.length();
                // for text elements check which ads could be shown

                // top contextual
                characterCountSinceBottomAd += text.length();
                elementCountSinceAsset += text.length();
                // A paragraph whose HTML starts with "<h" counts as a heading. The text-driven ad
                // checks skip such a paragraph, so a pending ad waits for a later element.
                isHeadingElement = bodyElement.getValue().startsWith("<h");

                if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()) && article.areAdsEnabled()) {
                    // The top ad is placed only while no ad exists yet, once the rendered total
                    // reaches the threshold. Example: a threshold of 600 with paragraphs of 250,
                    // 250 and 200 characters gives totals 250, 500 and 700, so the ad follows the
                    // third paragraph.
                    if (articleTotalChars >= characterCountBeforeFirstAd && adCount < 1) {
                        if (!isHeadingElement) {
                            articleItems.add(new AdItem(ArticleAdapter.TOP_AD_VIEW_TYPE, "article_banner_top", -1, false));
                            adCount++;
                            characterCountSinceBottomAd = 0;
                            elementsWithLessThan230Characters = 0;
                        }
                    }
                }

                if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()) && article.areAdsEnabled()) {
                    if (adConfig.getIsMediaVoiceEnabled()) {
                        // Runs before the bottom contextual check. Because it resets
                        // characterCountSinceBottomAd, a bottom ad after it needs the full gap
                        // again. It is never placed after the final body element.
                        if (characterCountSinceBottomAd >= characterCountBetweenBottomAds && index < bodyElements.size() - 1 && elementCountSinceAsset > 250 && adCount < MAX_AD_COUNT && ArticleViewModel.AutoFragmentArticleItem.isAtLeast250CharsFromNextAssetList(context, (List<BodyElement>) bodyElements, index + 1) && !mediaVoiceAdShown) {
                            if (!isHeadingElement) {
                                articleItems.add(new AdItem(ArticleAdapter.BRANDED_CONTENT_SPIKE, "native-article_link", -1, false));
                                adCount++;
                                elementsWithLessThan230Characters = 0;
                                characterCountSinceBottomAd = 0;
                                mediaVoiceAdShown = true;
                            }
                        }
                    }
                }

                // Limits the in-body placement to one and requires isPreviousBodyElementText to
                // hold for this index; the count is passed again to the call after the loop.
                if (moreLikelyThisCount == 0 && isPreviousBodyElementText(bodyElements, index)) {
                    //Before 2100 characters, only add it once the first bottom ad is shown on an ad supported article
                    if (articleTotalChars >= 2100 || (article.areAdsEnabled() && bottomContextualAdCount == 1 && !SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()))) {
                        addMoreLikeThisItem(context, articleItems, article, relatedContent, moreLikelyThisCount);
                        moreLikelyThisCount++;
                        elementsWithLessThan230Characters = 0;
                    }
                }

                //bottom contextual
                if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()) && article.areAdsEnabled()) {
                    // Needs the full gap since the last ad, more than 250 text characters since
                    // the last asset, fewer than MAX_AD_COUNT ads, the helper check on the
                    // elements after this one, and a following body element, so no bottom ad ends
                    // the body.
                    if (characterCountSinceBottomAd >= characterCountBetweenBottomAds && elementCountSinceAsset > 250 && adCount < MAX_AD_COUNT && ArticleViewModel.AutoFragmentArticleItem.isAtLeast250CharsFromNextAssetList(context, (List<BodyElement>) bodyElements, index + 1) && index < (bodyElements.size() - 1)) {
                        //avoid ad after subheading;
                        if (!isHeadingElement) {
                            int adSize = ArticleAdapter.BOTTOM_AD_VIEW_TYPE;
                            String adSection = "article_banner_bottom";
                            // adCount == 2 means two ads already exist, so this one is the third
                            // and uses the high impact size and section; the asset and
                            // short-paragraph placements follow the same rule.
                            if (adCount == 2) { // Third ad
                                adSize = ArticleAdapter.BOTTOM_AD_VIEW_TYPE_HIGH_IMPACT;
                                adSection = "article_banner_bottom_high_impact";
                            }
                            // Incremented before use, so the first bottom ad gets position 1; all
                            // three bottom-ad placements share this count, while the top and spike
                            // ads pass -1.
                            bottomContextualAdCount += 1;
                            articleItems.add(new AdItem(adSize, adSection, bottomContextualAdCount, false));
                            adCount++;
                            elementsWithLessThan230Characters = 0;
                            characterCountSinceBottomAd = 0;
                        }

                    }
                }
                // Any text element ends a run of assets, so asset-driven ads depend only on
                // consecutive assets.
                assetCount = 0;
            } else {
                // if the bodyElement is an asset...
                Asset asset = assets.get(bodyElement.getValue());
                // Asset references with no matching asset, including a lead asset already used as
                // an ArticlePlusItem, add nothing.
                if (asset != null) {
                    // before adding the asset, check the counter and see if we've met the threshold to show a new ad. If so, add it before adding the asset
                    if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()) && article.areAdsEnabled()) {
                        // assetCount counts the earlier assets in the current run, so the ad goes
                        // before the 5th, 9th, 13th consecutive asset. Example: assets 1 to 4
                        // leave assetCount at 4, so the ad precedes asset 5.
                        if ((assetCount >= 4 && (assetCount % 4) == 0) && adCount < MAX_AD_COUNT) {
                            int adSize = ArticleAdapter.BOTTOM_AD_VIEW_TYPE;
                            String adSection = "article_banner_bottom";
                            if (adCount == 2) { // Third ad
                                adSize = ArticleAdapter.BOTTOM_AD_VIEW_TYPE_HIGH_IMPACT;
                                adSection = "article_banner_bottom_high_impact";
                            }
                            bottomContextualAdCount += 1;
                            articleItems.add(new AdItem(adSize, adSection, bottomContextualAdCount, false));
                            adCount++;
                            characterCountSinceBottomAd = 0;
                        }
                    }
                    //count asset elements to base ad placements on ratio of asset and text items not based on character length
                    assetCount++;
                    // Clears the heading flag so that a heading before an asset does not hold back
                    // ads after the asset.
                    isHeadingElement = false;

                    AssetItem assetArticleItem = new AssetItem(asset);
                    articleItems.add(assetArticleItem);

                    elementsWithLessThan230Characters = 0;
                    elementCountSinceAsset = 0;
                }
            }
            // count consecutive text elements under 230 characters and each time the count hits 4 add a contextual ad as long as it is 250 characters from the next asset or the end of the list.
            if (bodyElement.getType() == BodyElement.BodyElementType.TEXT
                    && Utils.getTextFromHtml(bodyElement.getValue(),
                    new ArticleTagHandler(context),
                    ContextCompat.getColor(context, R.color.standard_link_color), null)
                    .length() < SHORT_PARAGRAPH_LENGTH) {
                // SHORT_PARAGRAPH_LENGTH decides what counts as short; the paragraph is rendered a
                // second time here to measure it.
                elementsWithLessThan230Characters = elementsWithLessThan230Characters + 1;
                if (!SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()) && article.areAdsEnabled()) {
                    // Requires at least one earlier ad, so this path never places the first ad.
                    // Example: after a top ad, four consecutive short paragraphs put a bottom ad
                    // after the fourth, provided more than 250 text characters have followed the
                    // last asset.
                    if (elementsWithLessThan230Characters >= 4 && adCount < MAX_AD_COUNT && adCount > 0 && !isHeadingElement && elementCountSinceAsset > 250 && ArticleViewModel.AutoFragmentArticleItem.isAtLeast250CharsFromNextAssetList(context, (List<BodyElement>) bodyElements, index + 1)) {
                        int adSize = ArticleAdapter.BOTTOM_AD_VIEW_TYPE;
                        String adSection = "article_banner_bottom";
                        if (adCount == 2) { // Third ad
                            adSize = ArticleAdapter.BOTTOM_AD_VIEW_TYPE_HIGH_IMPACT;
                            adSection = "article_banner_bottom_high_impact";
                        }
                        bottomContextualAdCount += 1;
                        articleItems.add(new AdItem(adSize, adSection, bottomContextualAdCount, false));
                        adCount++;
                        elementsWithLessThan230Characters = 0;
                        characterCountSinceBottomAd = 0;
                    }
                }
            } else {
                // Any non-text element or long paragraph breaks the run of short paragraphs.
                elementsWithLessThan230Characters = 0;
            }

            // condition to append item
            if (index == bodyElements.size() - 1) {
                // if the paywall was appended make sure it has been added before appending anything else
                if (Utils.isPaywallAppended(context, fireflyConfig, article, isPaywallAppended, isSubscriptionPaywallAppended) && paywallCount < 1) {
                    // Makes sure an appended paywall still appears once when no offset match
                    // placed it during the loop; it lands after the last body item.
                    articleItems.add(new ArticleItem(13));
                }

                // append branded content if necessary
                BodyElement lastElement = bodyElements.get(bodyElements.size() - 1);
                // Adds the view type 11 item for branded content unless the last element is text
                // that already contains the bottom sponsor disclaimer, compared
                // case-insensitively. When the last element is an asset, nothing is added.
                if (Utils.isBrandedContent(article) && (lastElement.getType() == BodyElement.BodyElementType.TEXT) && !lastElement.getValue().toLowerCase().contains(context.getString(R.string.articleSponsorDisclaimerBottom).toLowerCase())) {
                    articleItems.add(new ArticleItem(11));
                }

                // Tells the contributors use case whether the article ends on a paragraph.
                boolean currentBodyElementEndsWithParagraph = isCurrentBodyElementText(bodyElements, index);
                if (contributorsDisplayUseCase.shouldAddContributorItem(article.getContributors(), currentBodyElementEndsWithParagraph)) {
                    articleItems.add(new ArticleItem(ArticleAdapter.CONTRIBUTORS));
                }

                // Footer is always added at the end of an article
                articleItems.add(new ArticleItem(ArticleAdapter.BOTTOM_TIMESTAMP));

                // Needs the isUsat resource flag and either cross-delivery or a content source
                // code that differs from the app's site code.
                if ((crossDeliverysitesByUsa || !siteCode.equals(article.getContentSourceCode())) && (context.getResources().getBoolean(R.bool.isUsat))) {
                    articleItems.add(new ArticleItem(ArticleAdapter.LOCAL_CONTENT_RIBBON));
                }

                // Connectivity is checked once, when the list is assembled.
                if (Network.isNetworkAvailable(context)) {
                    articleItems.add(new ArticleItem(ArticleAdapter.RELATED_TAGS));
                }

                // The comments button needs a configured comment site and comments enabled on the
                // article.
                if (applicationConfiguration.getCommentSite() != null && !article.areReaderCommentsDisabled()) {
                    articleItems.add(new ArticleItem(ArticleAdapter.COMMENTS_BUTTON));
                }


                articleItems.add(new ArticleItem(ArticleAdapter.FEEDBACK_TEXT));
            }
            index++;
        }
        // Collects each distinct legal disclaimer of the non-AI topics gathered in the loop.
        Set<String> aiTopicDisclaimer = new HashSet<>();
        topicList.sort((t1, t2) -> t1.getName().compareToIgnoreCase(t2.getName()));
        for (Topic topic : topicList) {
            if (topic.getLegalDisclaimer() != null && !topic.getLegalDisclaimer().isEmpty()) {
                aiTopicDisclaimer.addAll(topic.getLegalDisclaimer());
            }
        }
        // The disclaimer TextItem is always appended and is empty when no topic has a disclaimer;
        // it also counts as a paragraph for auto fragment placement.
        articleItems.add(new TextItem(String.join("", aiTopicDisclaimer)));

        //no recommended content for branded content or when sstsStartsWith matches
        boolean isRecommendedContentEnabled = ApplicationConfiguration.getAppConfig(context).isTaboolaArticleRecommendationsEnabled(context);
        if (!Utils.isBrandedContent(article) && isRecommendedContentEnabled && !Utils.sstsStartsWith(article, context)) {
            addRecommendedContentPlaceHolders(articleItems, context, article);
        }
        // Receives the in-body count, 0 or 1, from the placement made during the loop.
        addMoreLikeThisItem(context, articleItems, article, relatedContent, moreLikelyThisCount);
        addRelatedContent(articleItems, relatedContent, context, article, isPaywallAppended, isSubscriptionPaywallAppended);
        // The news near you content is added only when the isTablet resource flag is false.
        if (!context.getResources().getBoolean(R.bool.isTablet)) {
            addNewsNearYouContent(article, articleItems, relatedContent, context);
        }
        // MelsadexUtility may return a different list. The auto fragment is inserted into that
        // returned list, which is the one returned to the caller.
        final List<ArticleItem> updatedArticleItems = MelsadexUtility.includeInArticle(ApplicationConfiguration.getAppConfig(context).getMelsadexConfig(), articleItems);
        // The ad-free flag selects which placement rule addAutoFragmentArticleItem uses.
        addAutoFragmentArticleItem(ApplicationConfiguration.getAppConfig(context).getAutoFragmentConfig(), updatedArticleItems, article, SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()));
        return updatedArticleItems;
    }

    /**
     * Inserts at most one AutoFragmentArticleItem. It needs a config, an auto fragment on the
     * article, no exclude embeds tag (prod or stage id) among the related topics, an enabled
     * fragment and ads enabled. The position is counted over the finished item list and kept at or
     * before the bottom timestamp.
     */
    private void addAutoFragmentArticleItem(AutoFragmentConfig config, List<ArticleItem> articleItems, Article article, boolean isAdFree) {
        boolean hasExcludeEmbedsTag = false;
        if (config != null && article.getAutoFragment() != null) {
            for (Topic topic : article.getRelatedTopics()) {
                if (topic.getId().equals(excludeEmbedsTagProd)) {
                    hasExcludeEmbedsTag = true;
                }
                if (topic.getId().equals(excludeEmbedsTagStage)) {
                    hasExcludeEmbedsTag = true;
                }
            }
            AutoFragmentItem afItem = null;
            // When several fragments are enabled, the last one in the list wins.
            for (AutoFragmentItem afi : article.getAutoFragment().getAutofragments()) {
                if (config.isFragmentEnabled(afi.getMetadata().getId())) {
                    afItem = afi;
                }
            }
            if(!hasExcludeEmbedsTag && afItem != null && article.areAdsEnabled()) {
                if (!isAdFree) {
                    // Ad-supported rule: once the configured number of AdItems is seen, TextItems
                    // are counted until the paragraph target is also met.
                    int numAdsRequired = config.getAfterAds();
                    int numParagraphsRequired = config.getParagraphs(false);

                    int numAdsSeen = 0;
                    int numParagraphsSeen = 0;

                    int index = -1;
                    int articleEnd = -1;

                    for (int i = 0; i < articleItems.size(); i++) {
                        // The check runs before item i is counted and repeats on later items until
                        // another ad or paragraph changes a count, so index ends at the last
                        // matching position. Example: with targets of 1 ad and 2 paragraphs and
                        // items Text, Ad, Text, Text, Text, the match comes at i = 4; item 3 is
                        // text, so index is 4, right after the second paragraph that follows the
                        // ad.
                        if (numAdsSeen == numAdsRequired && numParagraphsSeen == numParagraphsRequired) {
                            index = i - 1;
                            //Place the AutoFragment right after a preceding ad or asset
                            if (index < 0 || (!(articleItems.get(index) instanceof AssetItem) && !(articleItems.get(index) instanceof AdItem))) {
                                index = i;
                            }
                        }
                        if (articleItems.get(i) instanceof AdItem) {
                            ++numAdsSeen;
                        }
                        // Paragraphs count only while the ad count equals the target exactly, so a
                        // further ad stops counting; ReviewedButtonItems and other item types are
                        // not counted as paragraphs.
                        if (numAdsSeen == numAdsRequired && articleItems.get(i) instanceof TextItem) {
                            ++numParagraphsSeen;
                        }

                        // If several BOTTOM_TIMESTAMP items exist, the last one is kept.
                        if (articleItems.get(i).getItemViewType() == ArticleAdapter.BOTTOM_TIMESTAMP) {
                            // at the end of the content
                            articleEnd = i;
                        }
                    }
                    // No match, or a match past the timestamp, puts the fragment just before the
                    // timestamp. Without a timestamp, articleEnd stays -1 and the fragment is
                    // appended at the end.
                    if (index > articleEnd || index == -1) {
                        index = articleEnd; // injected at the end
                    }
                    if (index == -1) {
                        articleItems.add(new AutoFragmentArticleItem(afItem));
                    } else {
                        articleItems.add(index, new AutoFragmentArticleItem(afItem));
                    }
                } else {
                    // Ad-free rule: only TextItems are counted, against the ad-free paragraph
                    // setting.
                    int numParagraphsRequired = config.getParagraphs(true);
                    int numParagraphsSeen = 0;

                    int index = -1;
                    int articleEnd = -1;

                    for (int i = 0; i < articleItems.size(); i++) {
                        // index keeps moving over non-text items until the next TextItem; with a
                        // target of 0, it starts at 0 and stops at the first paragraph.
                        if (numParagraphsSeen == numParagraphsRequired) {
                            index = i;
                        }
                        if (articleItems.get(i) instanceof TextItem) {
                            ++numParagraphsSeen;
                        }
                        if (articleItems.get(i).getItemViewType() == ArticleAdapter.BOTTOM_TIMESTAMP) {
                            // at the end of the content
                            articleEnd = i;
                        }
                    }

                    if (index > articleEnd || index == -1) {
                        index = articleEnd; // injected at the end
                    }

                    if (index == -1) {
                        articleItems.add(new AutoFragmentArticleItem(afItem));
                    } else {
                        articleItems.add(index, new AutoFragmentArticleItem(afItem));
                    }
                }
            }
        }
    }

    /**
     * Check to see if the selected body element is text or not.
     **/
    private static boolean isCurrentBodyElementText(List<? extends BodyElement> bodyElements, int currentIndex) {
        // Called with the last index from the end-of-article block to tell the contributors logic
        // whether the article ends on a paragraph.
        BodyElement currentBodyElement = bodyElements.get(currentIndex);
        BodyElement.BodyElementType bodyElementType = currentBodyElement.getType();
        return currentIndex >= 0 && bodyElementType == BodyElement.BodyElementType.TEXT;
    }

    /**
     * Check to see if the next body element which is after the current body element
     * is text or not.
     **/
    private static boolean isNextBodyElementText(List<? extends BodyElement> bodyElements, int currentIndex) {
        // Returns false for the last index, since no next element exists.
        int nextIndex = currentIndex + 1;
        boolean isNextText = false;
        if (nextIndex < bodyElements.size()) {
            BodyElement.BodyElementType nextBodyElementType = bodyElements.get(nextIndex).getType();
            isNextText = nextBodyElementType == BodyElement.BodyElementType.TEXT;
        }
        return isNextText;
    }

    /**
     * Row for a reviewed-product paragraph, always view type 108; buttonCount is its 1-based order
     * among such rows in the article.
     */
    public static class ReviewedButtonItem extends ArticleViewModel.ArticleItem {

        private String url;
        private final String text;
        private final int buttonCount;

        public ReviewedButtonItem(final String text, final String url, final int buttonCount) {
            super(108);
            this.text = text;
            this.url = url;
            this.buttonCount = buttonCount;
        }

        /**
         * Leaves url null; this is the constructor the assembly uses.
         */
        public ReviewedButtonItem(final String text, final int buttonCount) {
            super(108);
            this.text = text;
            this.buttonCount = buttonCount;
        }

        public int getButtonCount() {
            return buttonCount;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Module showing up to three non-premium stories for the article's primary tag from the site
     * mapped to it; data stays null until the load answers.
     */
    public static class LocalContentMatchItem extends ArticleItem {
        String topicDisplay;
        String siteDisplay;

        LocalProperty localProperty;
        List<Content> data;
        DataChangeListener listener;

        /**
         * Holds the item so that the asynchronous response can store data on it and notify its
         * listener.
         */
        private static class LocalContentMatchRetrievalListener implements ContentRetrievalListener<Content[]> {
            LocalContentMatchItem item;

            public LocalContentMatchRetrievalListener (LocalContentMatchItem item) {
                this.item = item;
            }

            @Override
            public void onResponse(Content[] content) {
                // Takes results in order, skips premium items and stops at the third match; fewer
                // usable results give a shorter list.
                List<Content> matches = new ArrayList<>();
                for (Content contentItem : content) {
                    if (!contentItem.isPremiumContent()) {
                        matches.add(contentItem);
                    }
                    if (matches.size() ==3) {
                        break;
                    }
                }
                item.data = matches;
                // The listener may not be set yet when the response arrives; the data is stored
                // either way and is available through getData.
                if (item.listener != null) {
                    item.listener.onUpdate();
                }
            }

            @Override
            public void onError(Exception exception) {
                // On error, data is left as it was, so the view is notified without new results.
                if (item.listener != null) {
                    item.listener.onUpdate();
                }
                exception.printStackTrace();
            }
        }

        public interface DataChangeListener {
            void onUpdate();
        }

        public LocalContentMatchItem(int type, Context context, Topic topic, LocalContentMatchConfig config) {
            super(type);
            // The topic's id picks the site code from the config. That code selects the local
            // property, and when the config has no non-empty display name for it, the property's
            // publication name is shown instead.
            String siteCode = config.getTopicIdSiteCode().get(topic.getId());
            this.topicDisplay = topic.getDisplayName();
            this.localProperty = LocalPropertiesConfiguration.getLocalPropsConfig(context).getLocalPropertyBySiteCode(siteCode);

            String siteDisplayName = config.getSiteCodeDisplay().get(siteCode);
            this.siteDisplay = siteDisplayName;
            if (siteDisplayName == null || siteDisplayName.isEmpty()) {
                this.siteDisplay = localProperty.getPublicationName();
            }

            // Loading starts in the constructor with an uncached policy, so each new item makes a
            // fresh request.
            LocalContentMatchUtil.loadData(context, topic.getId(), siteCode, ContentRetriever.CachePolicy.UNCACHED, new LocalContentMatchRetrievalListener(this));
        }

        public String getTopicDisplay() {
            return this.topicDisplay;
        }

        public String getSiteDisplay() {
            return this.siteDisplay;
        }

        public List<Content> getData() {
            return data;
        }

        public LocalProperty getLocalProperty() {
            return this.localProperty;
        }

        /**
         * Registering replaces any earlier listener; only the latest one hears later updates.
         */
        public void onDataChangeListener (DataChangeListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Module of suggested topics the reader does not follow, each paired asynchronously with one
     * story; contentList maps a topic's current index in topicList to its story.
     */
    public static class FeaturedTopicsItem extends ArticleViewModel.ArticleItem {

        FeaturedTopicsModuleInterface topicsModuleInterface;

        public List<SuggestedTopic> topicList;
        public HashMap<Integer, Content> contentList = new HashMap<>();
        public FeaturedTopicsConfig featuredTopicsConfig;

        public interface FeaturedTopicsModuleInterface {
            void update();
        }

        public FeaturedTopicsItem(int featuredTopicsViewType, Context context, Article article, int numberOfFoundModules) {

            super(featuredTopicsViewType);

            this.featuredTopicsConfig = TopicsUtilsKt.getFeaturedTopicsConfig(context, article);

            // Candidate order: the primary tag first when it has an id, then featured, all
            // featured and trending topics; removeDuplicates then drops repeats.
            List<SuggestedTopic> contentTopics = new ArrayList<>();

            // if there is a primary tag add it
            if (article.getPrimaryTag().getId() != null) {
                SuggestedTopicImpl primaryTag = new SuggestedTopicImpl();
                primaryTag.setId(article.getPrimaryTag().getId());
                primaryTag.setDisplayName(article.getPrimaryTag().getDisplayName());
                contentTopics.add(primaryTag);
            } else {
                Log.d(PhoneArticleViewModel.class.getName(), "no topic");
            }

            contentTopics.addAll(this.featuredTopicsConfig.getFeaturedTopics());
            contentTopics.addAll(this.featuredTopicsConfig.getAllFeaturedTopics());
            contentTopics.addAll(this.featuredTopicsConfig.getFeaturedTrendingTopics());
            //remove any duplicates
            contentTopics = TopicsUtilsKt.removeDuplicates(contentTopics);

            List<FollowedTopic> followedTopicsList = PreferencesManager.getFollowedTopicsList(context);

            //remove topics that are already followed
            List<SuggestedTopic> topicsFilteredList = new ArrayList<>(contentTopics);
            // Topics are removed by matching ids against followed topics; looping over the
            // unfiltered list lets removals happen without changing the list being iterated.
            for (SuggestedTopic suggestedTopic : contentTopics) {
                for (FollowedTopic followedTopic : followedTopicsList) {
                    if (suggestedTopic.getId().equals(followedTopic.getId())) {
                        topicsFilteredList.remove(suggestedTopic);
                        break;
                    }
                }
            }

            this.topicList = new ArrayList<>(topicsFilteredList);

            // Example: 7 candidates with a module size of 4 keep the first 4.
            if (topicList.size() > numberOfFoundModules) {
                topicList = topicList.subList(0, numberOfFoundModules);
            }
            requestFeaturedContent(topicList, context);
        }

        public void setTopicsModuleInterface(FeaturedTopicsModuleInterface topicsModuleInterface) {
            this.topicsModuleInterface = topicsModuleInterface;
        }

        private void requestFeaturedContent(List<SuggestedTopic> topics, Context context) {

            List<Content.ContentType> contentTypes = new ArrayList<>();
            contentTypes.add(Content.ContentType.TEXT);

            // Each listener is given position i and records the topic at that position when it is
            // created.
            for (int i = 0; i < topics.size(); i++) {
                TopicsUtilsKt.loadSuggestedTopicContent(context, topics.get(i), ContentRetriever.CachePolicy.UNCACHED, new TrendingContentRetrievalListener(this, i));
            }
        }

        private class TrendingContentRetrievalListener implements ContentRetrievalListener<Content[]> {
            FeaturedTopicsItem item;
            int position;
            SuggestedTopic topic;

            public TrendingContentRetrievalListener(final FeaturedTopicsItem item, final int position) {
                this.item = item;
                this.position = position;
                this.topic = item.topicList.get(position);
            }

            @Override
            public void onResponse(Content[] content) {
                // Content is keyed by the topic's current position in topicList. A topic with no
                // content is removed from topicList instead of being given an entry.
                int current = item.topicList.indexOf(topic);
                if (content.length > 0) {
                    if (current >= 0) {
                        item.contentList.put(current, content[0]);
                    }
                } else if (current >= 0) {
                    item.topicList.remove(current);
                    HashMap<Integer, Content> shifted = new HashMap<>();
                    for (Map.Entry<Integer, Content> entry : item.contentList.entrySet()) {
                        int key = entry.getKey();
                        if (key != current) {
                            // Example: topics A, B, C have stories at keys 0 and 2; if B returns
                            // nothing, B is removed and C's story moves from key 2 to key 1.
                            shifted.put(key > current ? key - 1 : key, entry.getValue());
                        }
                    }
                    item.contentList.clear();
                    item.contentList.putAll(shifted);
                }
                // The callback fires after every response, whether or not it had content.
                if (topicsModuleInterface != null){
                    topicsModuleInterface.update();
                }
            }

            @Override
            public void onError(Exception exception) {
                // Errors only log; the topic stays in topicList with no contentList entry.
                Log.d(PhoneArticleViewModel.class.getName(), "onError: ");
            }
        }
    }

    public static class TextItem extends ArticleViewModel.ArticleItem {

        private String text;

        public TextItem(final String text) {
            // The view type is TEXT when Utils.containsKnownHtmlTags is true and WEBVIEW
            // otherwise.
            super(Utils.containsKnownHtmlTags(text) ? ArticleAdapter.TEXT : ArticleAdapter.WEBVIEW);
            this.text = text;
        }

        /**
         * Leaves text null; it is used for rows chosen by view type alone.
         */
        public TextItem(int type) {
            super(type);
        }

        public String getText() {
            return text;
        }
    }

    public static class AssetItem extends ArticleViewModel.ArticleItem {
        private Asset asset;

        public AssetItem(Asset asset) {
            // The view type comes from the asset's content type through the inherited mapping.
            super(ArticleViewModel.getViewTypeForContentType(asset.getContentType()));
            this.asset = asset;
        }

        public Asset getAsset() {
            return asset;
        }
    }
}
