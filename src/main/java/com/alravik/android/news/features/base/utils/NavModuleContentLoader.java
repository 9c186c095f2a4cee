/*
 * Builds and serves the content for one navigation module's front: a required main feed plus
 * optional section feeds, all loaded through the MultiLoader base. The Builder picks the main
 * retriever (local, regular or empty) from the module and the front config that matches the
 * current column count. It creates one section retriever per configured section, kept sorted by
 * position, and registers the sections as optional feeds and the main feed as the single required
 * one. Once data arrives, the loader exposes the main feed, merged with secondary market content
 * when that section exists. It also exposes single section feeds, and a cached flat feed that
 * splices section contents into the main list at requested positions.
 */
package com.alravik.android.news.features.base.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.alravik.android.configuration.entities.FrontConfig;
import com.alravik.android.configuration.entities.FrontModuleConfig;
import com.alravik.android.configuration.entities.LocalProperty;
import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.ContentFeed;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.SectionType;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.front.FrontUtilities;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.GeneralUtilities;
import com.alravik.android.utils.MultiLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the main retriever and the position-sorted section retrievers that the Builder produced.
 * Every feed view handed out here is derived from their current data.
 */
public class NavModuleContentLoader extends MultiLoader {

    /**
     * Passed to withPostPrimaryTimeout in the Builder.
     */
    private static final int POST_PRIMARY_TIMEOUT = 10000;
    /**
     * Passed to withFullTimeout in the Builder, so the whole load is allowed longer than the
     * post-primary wait.
     */
    private static final int STANDALONE_SECONDARY_TIMEOUT_MS = 30000;
    private NavModuleFeedRetriever mainFeed;
    private List<SectionFeedRetriever> sectionFeeds;

    /**
     * Cache for getFlatFeed. It is built on first request and dropped by onDataChanged, so it
     * never outlives the data it was built from.
     */
    private ContentFeed flatFeed;


    @Override
    protected void onDataChanged() {
        super.onDataChanged();
        // Any data change makes the spliced list stale, so the next getFlatFeed call rebuilds it
        // from the fresh feeds.
        flatFeed = null;
    }

    /**
     * When the main feed arrives, its data is handed to the editors picks section feed, if there is one.
     */

    @Override
    public void onFeedResponse(FeedRetriever retriever) {
        // Identity comparison: only the single main retriever triggers the hand-off, and section
        // responses go straight to the base class.
        if (retriever == mainFeed) {
            SectionFeedRetriever sectionFeedRetriever = getSecondaryFeedRetriever(SectionType.EDITORSPICKS);
            // Done before the base call, so by the time the base class handles the main response
            // the section already holds the same data.
            if (sectionFeedRetriever != null) sectionFeedRetriever.onResponse(mainFeed.getData());
        }
        super.onFeedResponse(retriever);
    }


    /**
     * Merging starts as soon as a secondary market retriever exists, whether or not it is active
     * or loaded. In that case getFeedRetriever returns an empty list and MergeContentsFeed still
     * dedupes and re-sorts the main contents newest first. A new merged object is built on every
     * call.
     */
    public ContentFeed getMainFeed() {
        //if there is a secondary market content section, merge it with the main feed
        return getSecondaryFeedRetriever(SectionType.SECONDARY_MARKET_CONTENT) != null && mainFeed.getSizedFeed() != null ?
                new MergeContentsFeed(mainFeed.getSizedFeed(), getFeedRetriever(SectionType.SECONDARY_MARKET_CONTENT)) :
                mainFeed.getSizedFeed();
    }

    public boolean loadsMainFeedContent() {
        // False only when the Builder fell back to EmptyFeedRetriever because the module had no
        // usable feed URL suffixes and was not a local module with an app id.
        return !(mainFeed instanceof EmptyFeedRetriever);
    }


    // Returns the last section feed retriever of the specified section type, or null if there is none
    @Nullable
    public SectionFeedRetriever getSecondaryFeedRetriever(SectionType type) {

        SectionFeedRetriever retriever = null;
        // The whole list is scanned without breaking, which is why a later retriever of the same
        // type replaces an earlier one. With the list sorted by position, that means the one with
        // the highest position wins.
        for (SectionFeedRetriever feedRetriever : sectionFeeds) {
            if (feedRetriever.getType() == type) {
                retriever = feedRetriever;
            }
        }
        return retriever;
    }

    // same as getSecondaryFeedRetriever except returns the feed (ContentFeed) wrapped in a list instead of the
    // wrapper object SectionFeedRetriever; the list is empty if no loaded feed is available
    public List<ContentFeed> getFeedRetriever(SectionType type) {
        // The result holds either zero or one feed. getMainFeed passes it straight into
        // MergeContentsFeed, which accepts an empty list.
        List<ContentFeed> result = new ArrayList<>();
        SectionFeedRetriever retriever = getSecondaryFeedRetriever(type);
        if (retriever != null && retriever.isActive() && retriever.getData() != null && retriever.getData().getContents() != null)
            result.add(retriever.getData());

        return result;
    }

    /**
     * Get the contents of a specified Section in a {@link ContentFeed}
     *
     * @param type - the section type of the secondary feed
     * @return - the contents of the section if it is active and has been loaded, else returns null
     */
    @Nullable
    public ContentFeed getSecondaryFeed(SectionType type) {
        // Guards against matching a retriever whose own type is null.
        if (type == null) return null;

        SectionFeedRetriever retriever = getSecondaryFeedRetriever(type);
        if (retriever != null && retriever.isActive() && retriever.getData() != null && retriever.getData().getContents() != null)
            return retriever.getData();
        else
            return null;
    }

    public void loadSecondaryFeed(SectionType type, ContentRetriever.CachePolicy policy, MultiLoaderListener listener) {
        // When no section of this type exists, the method returns without calling the listener at
        // all. Only an inactive section produces an onError callback.
        SectionFeedRetriever feedRetriever = getSecondaryFeedRetriever(type);
        if (feedRetriever != null && feedRetriever.getType() == type) {
            if (feedRetriever.isActive()) {
                loadSingleFeed(feedRetriever, policy, listener);
            } else {
                listener.onError(this, new Exception("Requested feed is not active"));
            }
        }

    }

    /**
     * This method retrieves the feed object and returns its size, or 0 if it is missing or inactive.
     */
    public int getSecondaryFeedSize(SectionType type) {
        SectionFeedRetriever feedRetriever = getSecondaryFeedRetriever(type);
        // Reads the retriever's own size rather than the number of loaded contents.
        if (feedRetriever != null && feedRetriever.isActive()) return feedRetriever.getSize();
        else return 0;
    }


    /**
     * Returns a ContentFeed whose getContents() returns the front contents plus the contents of the active secondary
     * feeds that have a position in the given map, inserted at those positions. Other facets of the front remain unaffected.
     * Both the parent and this combined feed will always match insofar as the methods getHeroSpikes(), getEditorsPicks(), etc.
     *
     * @param truncatePositions insert positions for individual sections. Sections absent from the map are not added.
     */
    public ContentFeed getFlatFeed(Map<SectionType, Integer> truncatePositions) {
        // The map is read only when the cache is empty, so a later call with different positions
        // gets the cached feed until onDataChanged clears it. The main retriever's size is passed
        // as the truncate size, so a merged main feed is cut back to it. For example, with size 10
        // and a merged list of 14, only the first 10 after date sorting are kept.
        if (flatFeed == null && (getMainFeed() != null)) {
            flatFeed = new CombinedFeed(getMainFeed(), mainFeed.getSize(), sectionFeeds, truncatePositions);
        }

        return flatFeed;
    }

    public NavModuleContentLoader(Builder builder) {
        super(builder);
        mainFeed = builder.mainFeed;
        sectionFeeds = builder.sectionFeeds;
    }

    /**
     * Collects the retrievers and timeouts that NavModuleContentLoader copies in its constructor.
     * All setup happens in the four-argument constructor, which the shorter ones delegate to with
     * nulls.
     */
    public static class Builder extends MultiLoader.Builder {

        protected NavModuleFeedRetriever mainFeed;
        protected List<SectionFeedRetriever> sectionFeeds;

        public Builder(Context context, NavModule navModule) {
            this(context, navModule, null, null);
        }

        public Builder(Context context, NavModule navModule, @Nullable Set<String> categories) {
            this(context, navModule, categories, null);
        }

        public Builder(Context context, NavModule navModule, @Nullable String appId) {
            this(context, navModule, null, appId);
        }

        public Builder(Context context, NavModule navModule, @Nullable Set<String> categories, @Nullable String appId) {

            // The application context is kept for retrievers that outlive the screen. The raw
            // context is still needed for the Activity cast and for the local and empty
            // retrievers.
            Context applicationContext = context.getApplicationContext();

            // The context must be an Activity, since it is cast directly to get the column count.
            // The column count selects which set of front configs is used, keyed by module name.
            int numberOfColumns = FrontUtilities.getNumberOfFrontColumns((Activity) context);
            FrontConfig frontConfig = ApplicationConfiguration.getAppConfig(applicationContext)
                    .getFrontConfigsByColumnCount(numberOfColumns)
                    .get(navModule.getName());

            // A local module with an explicit app id loads that property's front. Otherwise a
            // regular retriever is used only when both phone and tablet suffixes are non-empty,
            // and the empty retriever covers the rest. A missing front config gives size 0, which
            // means no truncation.
            if (navModule.getNavigationType() == NavModule.NavType.LOCAL && appId != null) {
                this.mainFeed = new LocalModuleFeedRetriever(context, navModule, appId, frontConfig != null ? frontConfig.getContentLength() : 0);
            } else {
                if (!navModule.getFeedUrlSuffixPhone().isEmpty() && !navModule.getFeedUrlSuffixTablet().isEmpty()) {
                    this.mainFeed = new NavModuleFeedRetriever(applicationContext, navModule, frontConfig != null ? frontConfig.getContentLength() : 0);
                } else {
                    this.mainFeed = new EmptyFeedRetriever(context, navModule);
                }
            }

            this.sectionFeeds = new ArrayList<>();

            // When there is no front config or it has no sections, this set stays empty and the
            // loader has only the main feed.
            Set<FeedRetriever<?>> optionalRetrievers = new HashSet<>();
            if (frontConfig != null && frontConfig.getSections() != null) {
                for (FrontModuleConfig config : frontConfig.getSections()) {
                    // getInstance can return null for a section config, and such sections are
                    // skipped entirely.
                    SectionFeedRetriever sectionFeedRetriever = SectionFeedRetriever.getInstance(applicationContext, config, this.mainFeed, categories);
                    if (sectionFeedRetriever != null) {
                        // keep section feeds ordered by position
                        int positionIndex = sectionFeeds.size();
                        // Insertion sort by position. The comparison is strict, so a new retriever
                        // goes after existing ones with an equal position. For example, with
                        // positions [2, 5], a new 3 lands at index 1 and a new 5 at index 2.
                        for (int i = 0; i < sectionFeeds.size(); i++) {
                            if (sectionFeedRetriever.getPosition() < sectionFeeds.get(i).getPosition()) {
                                positionIndex = i;
                                break;
                            }
                        }
                        sectionFeeds.add(positionIndex, sectionFeedRetriever);
                        optionalRetrievers.add(sectionFeedRetriever);
                    }
                }
            }

            // Section feeds are optional, while the main feed set below is the only required one.
            // This is how the base class tells primary from secondary feeds for the two timeouts.
            withOptionalFeeds(optionalRetrievers);

            HashSet primaryFeedSet = new HashSet<FeedRetriever>();
            primaryFeedSet.add(mainFeed);

            withRequiredFeeds(primaryFeedSet);
            withFullTimeout(STANDALONE_SECONDARY_TIMEOUT_MS);
            withPostPrimaryTimeout(POST_PRIMARY_TIMEOUT);

        }

        @Override
        public NavModuleContentLoader build() {
            return new NavModuleContentLoader(this);
        }
    }


    /**
     * Loads one module's front through the content API and keeps both the raw data and a lazily
     * built view truncated to the configured size. The constructor decides moduleName, siteCode
     * and transformer, and subclasses may overwrite these after it runs.
     */
    public static class NavModuleFeedRetriever extends FeedRetriever<ContentFeed> {

        /**
         * Maximum number of main contents to expose, where 0 means no limit.
         */
        private int size;
        protected String moduleName;
        protected String siteCode;
        protected ContentFeedTransformer transformer;
        private boolean hasQuery;

        public NavModuleFeedRetriever(Context context, NavModule navModule, int size) {
            super(context);

            // The local branch applies only when a local property is currently selected. The query
            // branch applies when both URL suffixes are null and a query and content type are set.
            // It leaves moduleName null and starts the branded-content filter from the current
            // ad-free access.
            if (navModule.getNavigationType() == NavModule.NavType.LOCAL && Utils.getCurrentlySelectedLocalProperty(appContext) != null) {
                this.moduleName = UrlProducer.produceCurrentLocalNewsModuleId(appContext);
                this.siteCode = Utils.getCurrentlySelectedLocalProperty(context).getSiteCode();
                this.transformer = new ContentFeedTransformer(SectionType.LOCAL, Utils.getCurrentlySelectedLocalProperty(appContext).getPublicationName(), false);
            } else if (GeneralUtilities.isNull(navModule.getFeedUrlSuffixPhone()) && GeneralUtilities.isNull(navModule.getFeedUrlSuffixTablet()) && navModule.getQuery() != null && navModule.getContentType() != null) {
                hasQuery = true;
                this.siteCode = Utils.getCurrentlySelectedLocalProperty(context) != null ? Utils.getCurrentlySelectedLocalProperty(context).getSiteCode() : null;
                this.transformer = new ContentFeedTransformer(null, null, SubscriptionManager.hasFeatureAccess(context, SubscriptionFeature.AdFree.getId()));
            } else {
                this.moduleName = UrlProducer.getModuleId(appContext, navModule);
                // At this point siteCode has not been assigned in this constructor. For these two
                // navigation types a fixed site code is supplied, and all other types keep a null
                // site code.
                if (siteCode == null && (navModule.getNavigationType() == NavModule.NavType.USATFEATURE || navModule.getNavigationType() == NavModule.NavType.VRVIDEOINDEX)) {
                    siteCode = "USAT";
                }
                this.transformer = new ContentFeedTransformer(null, null, false);
            }

            this.size = size;
        }

        public int getSize() {
            return size;
        }

        @Override
        public CancelableRequest load(ContentRetriever.CachePolicy cachePolicy) {
            // Re-read on each load, so a change in ad-free access since construction is applied to
            // the next response.
            transformer.setShouldFilterBrandedContent(SubscriptionManager.hasFeatureAccess(appContext, SubscriptionFeature.AdFree.getId()));
            return ContentApiKt.loadFront(ApiEnvironmentManager.isProduction(appContext), moduleName, this, transformer, cachePolicy, 300000L, siteCode, appContext.getResources().getBoolean(R.bool.load_front_include_subassets));
        }


        private ContentFeed sizedFeed;

        @Override
        public void onResponse(ContentFeed response) {
            // Cleared before handing the response to the base class, so nothing reading
            // getSizedFeed afterwards sees a feed derived from the previous response.
            sizedFeed = null;
            super.onResponse(response);
        }

        @Override
        public void get() {
            // Synchronous path: reads the front already held by the content API for the same
            // environment, module and site code, then transforms it with the current filter
            // setting.
            ContentFeed front = ContentApiKt.getFront(ApiEnvironmentManager.isProduction(appContext), moduleName, siteCode);
            transformer.setShouldFilterBrandedContent(SubscriptionManager.hasFeatureAccess(appContext, SubscriptionFeature.AdFree.getId()));
            ContentFeed feed = null;
            // If the transform throws InvalidEntityException, feed stays null and data is set to
            // null below.
            try {
                feed = transformer.transform(front);
            } catch (InvalidEntityException e) {

            }

            // If there's a new (we'll assume also different) feed then we want to wipe out any sized feeds derived
            // from the older data.
            if (data != feed) {
                sizedFeed = null;
            }
            data = feed;
        }

        public ContentFeed getSizedFeed() {
            // Built lazily and cached until onResponse or get supplies new data. Requires
            // data.getContents() to be non-null.
            if (sizedFeed == null && data != null) {
                // If there should be a truncation, and if truncation would have an effect, then * truncate *
                // otherwise, just take the data
                if (size != 0 && data.getContents().size() > size) {
                    // Example: with size 10, a front of 25 contents becomes a TruncatedFeed of the
                    // first 10. A front of 8 contents, or any front with size 0, is returned as
                    // is.
                    sizedFeed = new TruncatedFeed(data, size);
                } else {
                    sizedFeed = data;
                }
            }
            return sizedFeed;
        }

        @Override
        public boolean isActive() {
            // The main feed is always active, unlike section retrievers, which report their own
            // state.
            return true;
        }
    }


    /**
     * Main feed facets copied as-is, with a contents list that has the section contents spliced
     * into it. Because insertions happen in section position order on the growing list, each
     * position counts the items already inserted before it.
     */
    private static class CombinedFeed implements ContentFeed {

        private String sectionCst;
        private String cstOriginatingSection;
        private String layout;
        private String logoUrl;
        private List<Content> heroSpikes;
        private List<Content> editorsPicks;
        private List<Content> bigStoryCollection;
        private Map<String, String> contentsFrontHeadlines;
        private Map<String, String> heroSpikesFrontHeadlines;
        private Map<String, String> editorsPicksFrontHeadlines;
        private Map<String, String> bigStoryFrontHeadlines;
        private Map<String, Image> contentsPromoImages;
        private Map<String, Image> heroSpikesPromoImages;
        private Map<String, Image> editorsPicksPromoImages;
        private Map<String, Image> bigStoryPromoImages;
        private List<Content> contents;
        private String ssts;

        // truncateSize: 0 if no truncation
        public CombinedFeed(ContentFeed parent, int truncateSize, List<SectionFeedRetriever> sectionFeeds, Map<SectionType, Integer> truncatePositions) {
            this.sectionCst = parent.getSectionCst();
            this.cstOriginatingSection = parent.getCstOriginatingSection();
            this.layout = parent.getLayout();
            this.logoUrl = parent.getLogoUrl();
            this.heroSpikes = parent.getHeroSpikes();
            this.editorsPicks = parent.getEditorsPicks();
            this.bigStoryCollection = parent.getBigStoryCollection();
            this.contentsFrontHeadlines = parent.getContentsFrontHeadlines();
            this.heroSpikesFrontHeadlines = parent.getHeroSpikesFrontHeadlines();
            this.editorsPicksFrontHeadlines = parent.getEditorsPicksFrontHeadlines();
            this.bigStoryFrontHeadlines = parent.getBigStoryFrontHeadlines();
            this.contentsPromoImages = parent.getContentsPromoImages();
            this.heroSpikesPromoImages = parent.getHeroSpikesPromoImages();
            this.editorsPicksPromoImages = parent.getEditorsPicksPromoImages();
            this.bigStoryPromoImages = parent.getBigStoryPromoImages();

            // A fresh list, so the splicing below never modifies the parent's contents.
            this.contents = new ArrayList<>();
            this.ssts = parent.getSsts();


            // First add the actual core contents of the feed itself.
            if (truncateSize == 0)
                this.contents.addAll(parent.getContents());
            else
                this.contents.addAll(parent.getContents().subList(0, Math.min(truncateSize, parent.getContents().size())));


            // Example: 10 main items, section A at position 3 with 2 items, section B at position
            // 5. A goes in at index 3, giving 12 items, and B then goes in at index 5, one main
            // item after A's block. A position past the end appends, since it is clamped to the
            // current size.
            for (int i = 0; i < sectionFeeds.size(); i++) {
                SectionFeedRetriever feedRetriever = sectionFeeds.get(i);
                // A section is added only if its type has a position in the map, it is active, and
                // getSizedContents returns a list. getSizedContents receives the list built so
                // far, so its result can depend on what is already there.
                if (truncatePositions.get(feedRetriever.getType()) != null && feedRetriever.isActive() && feedRetriever.getSizedContents(this.contents) != null) {
                    List<Content> contents = feedRetriever.getSizedContents(this.contents);
                    this.contents.addAll(Math.min(truncatePositions.get(feedRetriever.getType()), this.contents.size()), contents);
                }
            }
        }

        @Override
        public List<Content> getBigStoryCollection() {
            return bigStoryCollection;
        }

        @Override
        public List<Content> getContents() {
            return contents;
        }

        @Override
        public List<Content> getHeroSpikes() {
            return heroSpikes;
        }

        @Override
        public List<Content> getEditorsPicks() {
            return editorsPicks;
        }

        @Override
        public Map<String, String> getContentsFrontHeadlines() {
            return contentsFrontHeadlines;
        }

        @Override
        public Map<String, String> getHeroSpikesFrontHeadlines() {
            return heroSpikesFrontHeadlines;
        }

        @Override
        public Map<String, String> getEditorsPicksFrontHeadlines() {
            return editorsPicksFrontHeadlines;
        }

        @Override
        public Map<String, String> getBigStoryFrontHeadlines() {
            return bigStoryFrontHeadlines;
        }

        @Override
        public Map<String, Image> getContentsPromoImages() {
            return contentsPromoImages;
        }

        @Override
        public Map<String, Image> getHeroSpikesPromoImages() {
            return heroSpikesPromoImages;
        }

        @Override
        public Map<String, Image> getEditorsPicksPromoImages() {
            return editorsPicksPromoImages;
        }

        @Override
        public Map<String, Image> getBigStoryPromoImages() {
            return bigStoryPromoImages;
        }

        @Override
        public String getSectionCst() {
            return sectionCst;
        }

        // Return the the main front's cstOriginatingSection
        @Override
        public String getCstOriginatingSection() {
            return cstOriginatingSection;
        }

        @Override
        public String getLayout() {
            return layout;
        }

        @Override
        public String getLogoUrl() {
            return logoUrl;
        }

        @Override
        public String getSsts() {
            return ssts;
        }

        @Override
        public void updateCstNames(String cst) {
            // All three identifiers are set to the same value, replacing what was copied from the
            // parent.
            sectionCst = cst;
            ssts = cst;
            cstOriginatingSection = cst;
        }

        @Override
        public boolean checkAndClearDeepModified() {
            return false;
        }

        @Override
        public boolean isBigStoryOn() {
            return false;
        }

        /**
         * Marks this feed as the spliced variant. The truncated and date-merged feeds report
         * false.
         */
        @Override
        public boolean isMergedFeed() {
            return true;
        }
    }

    /**
     * The parent's facets with only the main contents cut to a maximum length. getSizedFeed uses
     * it when truncation actually shortens the list.
     */
    private static class TruncatedFeed implements ContentFeed {

        private String sectionCst;
        private String cstOriginatingSection;
        private String layout;
        private String logoUrl;
        protected List<Content> contents;
        private List<Content> heroSpikes;
        private List<Content> editorsPicks;
        private List<Content> bigStoryCollection;
        private Map<String, String> contentsFrontHeadlines;
        private Map<String, String> heroSpikesFrontHeadlines;
        private Map<String, String> editorsPicksFrontHeadlines;
        private Map<String, String> bigStoryFrontHeadlines;
        private Map<String, Image> contentsPromoImages;
        private Map<String, Image> heroSpikesPromoImages;
        private Map<String, Image> editorsPicksPromoImages;
        private Map<String, Image> bigStoryPromoImages;
        private String ssts;

        public TruncatedFeed(ContentFeed parent, int truncate) {
            this.sectionCst = parent.getSectionCst();
            this.cstOriginatingSection = parent.getCstOriginatingSection();
            this.layout = parent.getLayout();
            this.logoUrl = parent.getLogoUrl();
            // subList returns a view backed by the parent's list, not a copy. Writes through the
            // view reach the parent, and a structural change to the parent afterwards makes the
            // view fail.
            this.contents = parent.getContents().subList(0, Math.min(truncate, parent.getContents().size()));
            this.heroSpikes = parent.getHeroSpikes();
            this.editorsPicks = parent.getEditorsPicks();
            this.bigStoryCollection = parent.getBigStoryCollection();
            this.contentsFrontHeadlines = parent.getContentsFrontHeadlines();
            this.heroSpikesFrontHeadlines = parent.getHeroSpikesFrontHeadlines();
            this.editorsPicksFrontHeadlines = parent.getEditorsPicksFrontHeadlines();
            this.bigStoryFrontHeadlines = parent.getBigStoryFrontHeadlines();
            this.contentsPromoImages = parent.getContentsPromoImages();
            this.heroSpikesPromoImages = parent.getHeroSpikesPromoImages();
            this.editorsPicksPromoImages = parent.getEditorsPicksPromoImages();
            this.bigStoryPromoImages = parent.getBigStoryPromoImages();
            this.ssts = parent.getSsts();
        }

        @Override
        public List<Content> getContents() {
            return contents;
        }

        @Override
        public List<Content> getHeroSpikes() {
            return heroSpikes;
        }

        @Override
        public List<Content> getEditorsPicks() {
            return editorsPicks;
        }

        @Override
        public List<Content> getBigStoryCollection() {
            return bigStoryCollection;
        }

        @Override
        public Map<String, String> getContentsFrontHeadlines() {
            return contentsFrontHeadlines;
        }

        @Override
        public Map<String, String> getHeroSpikesFrontHeadlines() {
            return heroSpikesFrontHeadlines;
        }

        @Override
        public Map<String, String> getEditorsPicksFrontHeadlines() {
            return editorsPicksFrontHeadlines;
        }

        @Override
        public Map<String, String> getBigStoryFrontHeadlines() {
            return bigStoryFrontHeadlines;
        }

        @Override
        public Map<String, Image> getContentsPromoImages() {
            return contentsPromoImages;
        }

        @Override
        public Map<String, Image> getHeroSpikesPromoImages() {
            return heroSpikesPromoImages;
        }

        @Override
        public Map<String, Image> getEditorsPicksPromoImages() {
            return editorsPicksPromoImages;
        }

        @Override
        public Map<String, Image> getBigStoryPromoImages() {
            return bigStoryPromoImages;
        }

        @Override
        public String getSectionCst() {
            return sectionCst;
        }

        // Return the the main front's cstOriginatingSection
        @Override
        public String getCstOriginatingSection() {
            return cstOriginatingSection;
        }

        @Override
        public String getLayout() {
            return layout;
        }

        @Override
        public String getLogoUrl() {
            return logoUrl;
        }

        @Override
        public String getSsts() {
            return ssts;
        }

        @Override
        public void updateCstNames(String cst) {
            // Only this wrapper's copies change. The parent feed keeps its own names.
            sectionCst = cst;
            ssts = cst;
            cstOriginatingSection = cst;
        }

        @Override
        public boolean checkAndClearDeepModified() {
            return false;
        }

        @Override
        public boolean isBigStoryOn() {
            return false;
        }

        @Override
        public boolean isMergedFeed() {
            return false;
        }
    }

    /**
     * Builds the main retriever for a specific local property chosen by app id rather than the
     * currently selected one.
     */
    public static class LocalModuleFeedRetriever extends NavModuleFeedRetriever {

        public LocalModuleFeedRetriever(Context context, NavModule navModule, String appId, int size) {
            super(context, navModule, size);

            // The super constructor has already run, possibly with values from the currently
            // selected property. These are overwritten only when the app id resolves to a property
            // and the module is local, and otherwise the inherited values stay.
            LocalProperty property = LocalPropertiesConfiguration.getLocalPropsConfig(context).getLocalPropertyByAppId(appId);

            if (navModule.getNavigationType() == NavModule.NavType.LOCAL && property != null) {
                this.moduleName = UrlProducer.produceLocalNewsModuleId(appContext, property);
                this.siteCode = property.getSiteCode();
                this.transformer = new ContentFeedTransformer(SectionType.LOCAL, property.getPublicationName(), false);
            }
        }
    }


    /**
     * Stands in as the main retriever when a module has no feed to fetch. It answers every load at
     * once with an empty feed, so the required-feed logic in the base class still completes.
     */
    public static class EmptyFeedRetriever extends NavModuleFeedRetriever {

        /**
         * This private field is separate from the parent's sizedFeed and is never cleared, so
         * getSizedFeed always returns the same empty feed.
         */
        private ContentFeed sizedFeed = ContentFeed.getEmptyFeed();

        public EmptyFeedRetriever(Context context, NavModule navModule) {
            super(context, navModule, 0);
        }

        @Override
        public ContentFeed getSizedFeed() {
            return sizedFeed;
        }

        @Override
        public void get() {
        }

        @Override
        public CancelableRequest load(ContentRetriever.CachePolicy cachePolicy) {
            // Delivers the empty feed synchronously through the parent's onResponse, then returns
            // a request that has nothing to cancel.
            super.onResponse(sizedFeed);
            return new ContentRetriever.NullCancelableRequest();
        }
    }


    // Merges the contents of the main feed with the given secondary feeds, without duplicates, newest first
    private static class MergeContentsFeed implements ContentFeed {
        private String sectionCst;
        private String cstOriginatingSection;
        private String layout;
        private String logoUrl;
        private List<Content> heroSpikes;
        private List<Content> editorsPicks;
        private List<Content> bigStoryCollection;
        private Map<String, String> contentsFrontHeadlines;
        private Map<String, String> heroSpikesFrontHeadlines;
        private Map<String, String> editorsPicksFrontHeadlines;
        private Map<String, String> bigStoryFrontHeadlines;
        private Map<String, Image> contentsPromoImages;
        private Map<String, Image> heroSpikesPromoImages;
        private Map<String, Image> editorsPicksPromoImages;
        private Map<String, Image> bigStoryPromoImages;
        private List<Content> contents;
        private String ssts;

        /**
         * Only the contents differ from the main feed. The main list comes first, then the
         * secondary lists, deduped and sorted by creation date.
         */
        MergeContentsFeed(ContentFeed mainFeed, List<ContentFeed> paymentContentFeeds) {
            this.heroSpikes = mainFeed.getHeroSpikes();
            this.editorsPicks = mainFeed.getEditorsPicks();
            this.bigStoryCollection = mainFeed.getBigStoryCollection();
            this.contentsFrontHeadlines = mainFeed.getContentsFrontHeadlines();
            this.heroSpikesFrontHeadlines = mainFeed.getHeroSpikesFrontHeadlines();
            this.editorsPicksFrontHeadlines = mainFeed.getEditorsPicksFrontHeadlines();
            this.bigStoryFrontHeadlines = mainFeed.getBigStoryFrontHeadlines();
            this.contentsPromoImages = mainFeed.getContentsPromoImages();
            this.heroSpikesPromoImages = mainFeed.getHeroSpikesPromoImages();
            this.editorsPicksPromoImages = mainFeed.getEditorsPicksPromoImages();
            this.bigStoryPromoImages = mainFeed.getBigStoryPromoImages();
            this.sectionCst = mainFeed.getSectionCst();
            this.cstOriginatingSection = mainFeed.getCstOriginatingSection();
            this.layout = mainFeed.getLayout();
            this.logoUrl = mainFeed.getLogoUrl();
            this.ssts = mainFeed.getSsts();
            List<Content> mergedContentList = new ArrayList<>();
            if (paymentContentFeeds != null && !paymentContentFeeds.isEmpty()) {
                for (ContentFeed feed : paymentContentFeeds) {
                    mergedContentList.addAll(feed.getContents());
                }
            }
            // Insertion order is kept and duplicates are detected through Content equality. Main
            // contents go in first, so when an item appears in both, the main feed's instance is
            // the one kept.
            Set<Content> contentsSet = new LinkedHashSet<>();
            if (mainFeed.getContents() != null)
                contentsSet.addAll(mainFeed.getContents());
            contentsSet.addAll(mergedContentList);

            this.contents = new ArrayList<>(contentsSet);

            // Items with no creation date sort ahead of everything, and the rest sort newest
            // first. For example, creation times 3, null, 5 come out as null, 5, 3. The sort is
            // stable, so items with equal dates keep the main-first order from the set.
            Collections.sort(this.contents, (o1, o2) -> {
                if (o1.getDateCreated() == null) {
                    return (o2.getDateCreated() == null) ? 0 : -1;
                }
                if (o2.getDateCreated() == null) {
                    return 1;
                }
                return o2.getDateCreated().compareTo(o1.getDateCreated());
            });
        }

        @Override
        public List<Content> getContents() {
            return contents;
        }

        @Override
        public List<Content> getHeroSpikes() {
            return heroSpikes;
        }

        @Override
        public List<Content> getEditorsPicks() {
            return editorsPicks;
        }

        @Override
        public List<Content> getBigStoryCollection() {
            return bigStoryCollection;
        }

        @Override
        public Map<String, String> getContentsFrontHeadlines() {
            return contentsFrontHeadlines;
        }

        @Override
        public Map<String, String> getHeroSpikesFrontHeadlines() {
            return heroSpikesFrontHeadlines;
        }

        @Override
        public Map<String, String> getEditorsPicksFrontHeadlines() {
            return editorsPicksFrontHeadlines;
        }

        @Override
        public Map<String, String> getBigStoryFrontHeadlines() {
            return bigStoryFrontHeadlines;
        }

        @Override
        public Map<String, Image> getContentsPromoImages() {
            return contentsPromoImages;
        }

        @Override
        public Map<String, Image> getHeroSpikesPromoImages() {
            return heroSpikesPromoImages;
        }

        @Override
        public Map<String, Image> getEditorsPicksPromoImages() {
            return editorsPicksPromoImages;
        }

        @Override
        public Map<String, Image> getBigStoryPromoImages() {
            return bigStoryPromoImages;
        }

        @Override
        public String getSectionCst() {
            return sectionCst;
        }

        // Return the the main front's cstOriginatingSection
        @Override
        public String getCstOriginatingSection() {
            return cstOriginatingSection;
        }

        @Override
        public String getLayout() {
            return layout;
        }

        @Override
        public String getLogoUrl() {
            return logoUrl;
        }

        @Override
        public String getSsts() {
            return ssts;
        }

        @Override
        public void updateCstNames(String cst) {
            sectionCst = cst;
            ssts = cst;
            cstOriginatingSection = cst;
        }

        @Override
        public boolean checkAndClearDeepModified() {
            return false;
        }

        @Override
        public boolean isBigStoryOn() {
            return false;
        }

        @Override
        public boolean isMergedFeed() {
            // Reports false even though the contents are merged. Only CombinedFeed reports true.
            return false;
        }
    }
}
