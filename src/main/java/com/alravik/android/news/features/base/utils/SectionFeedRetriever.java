/*
 * Picks a feed loader for each front-page section type and trims the loaded feed down to what that
 * section shows. getInstance maps a config or SectionType to one of four nested retrievers. Each
 * retriever supplies isActive, an asynchronous load and a synchronous get, and these fill the
 * inherited data field. onResponse, and the get overrides that check whether a different feed
 * object arrived, call feedChanged to drop the cached slice; getSizedContents rebuilds it from
 * data, the excluded ids and the caller's featured articles. The editors-picks retriever makes no
 * request of its own: it wraps the editors-picks part of a main feed in a ListContentFeed, and
 * EmptyRequest stands in for a request when there is nothing to load.
 */
package com.alravik.android.news.features.base.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alravik.android.configuration.entities.FrontModuleConfig;
import com.alravik.android.content.CancelableRequest;
import com.alravik.android.content.nav.entities.NavModule;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.ContentFeed;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.SectionType;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.features.SubscriptionFeature;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.MultiLoader;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses set type in their constructors; position and size come from the factory and stay
 * fixed for the retriever's life.
 */
public abstract class SectionFeedRetriever extends MultiLoader.FeedRetriever<ContentFeed> {
    protected SectionType type;
    /**
     * Last slice built by getSizedContents; it is null after feedChanged until getSizedContents
     * runs again with data present.
     */
    private List<Content> sectionContents=null;
    /**
     * Ids dropped by getSizedContents. Only LocalContentRetriever is given a set, so for the other
     * types this stays null and nothing is excluded.
     */
    protected Set<String> excludedIds;
    private int position, size;

    /**
     * The constructors are private, so only the nested retrievers can extend this class and
     * instances come only from getInstance.
     */
    private SectionFeedRetriever(Context context, int position, int size) {
        super(context);
        this.position=position;
        this.size=size;
    }

    public static SectionFeedRetriever getInstance(Context context, FrontModuleConfig config, NavModuleContentLoader.NavModuleFeedRetriever editorsPickSectionContent, Set<String> excludedIds)
    {
        // Unpacks the config: its content-url suffix becomes the secondary front id, and its site
        // code and api key go to the secondary retriever.
        return getInstance(context, config.getType().toSectionType(), config.getPosition(), config.getItemCount(), config.getFrozenMinutes(),
                                editorsPickSectionContent, excludedIds, config.getContentUrlSuffix(), config.getSiteCode(), config.getApiKey());
    }

    public static SectionFeedRetriever getInstance(Context context, SectionType type, int position, int size, int maxSecondaryAgeInMinutes, NavModuleContentLoader.NavModuleFeedRetriever editorsPickSectionContent,
                                                   Set<String> excludedIds, String secondaryFrontHeadline, String siteCodeName, String apiKey) {
        SectionFeedRetriever retriever=null;
        // A type with no case here leaves retriever null, since there is no default, so callers
        // must handle a null result.
        switch (type)
        {
            case LOCAL:
                retriever = new LocalContentRetriever(context, position, size, excludedIds);
                break;
            case YOURSECTIONS:
                retriever= new YourSectionsRetriever(context, position, size);
                break;
            case EDITORSPICKS:
                // editorsPickSectionContent is used only by this type; if it is null, get() in
                // that retriever does nothing.
                retriever = new EditorsPicksContentRetriever(context, position, size, editorsPickSectionContent);
                break;
            case SECONDARY_MARKET_CONTENT:
                retriever = new SecondaryFeedContentRetriever(context, position, size, secondaryFrontHeadline, siteCodeName,apiKey);
                break;
        }
        return retriever;
    }

    private SectionFeedRetriever(Context context, int position, int size, Set<String> excludedIds) {
        this(context, position, size);
        this.excludedIds= excludedIds;
    }

    public Set<String> getExcludedIds() {
        return excludedIds;
    }

    public SectionType getType(){
        return type;
    }

    public int getPosition() {
        return position;
    }

    public int getSize() {
        return size;
    }

    /**
     * Works on a copy of the feed's list, so getData().getContents() is left as it is. The order
     * is: drop excluded ids, then drop featured articles, then cap at size. With 10 items, 2
     * excluded, 1 featured and size 5, this returns the first 5 of the 7 left.
     */
    public List<Content> getSizedContents(List<Content> featuredArticles) {
        // With no data or no contents, the previous slice is returned unchanged, or null after
        // feedChanged.
        if(getData()!=null && getData().getContents()!=null) {
            sectionContents = new ArrayList<>(getData().getContents());

           Set<String> excludedIds = getExcludedIds();
            if (excludedIds != null) {
                // Matches are collected first and removed afterwards, because removing from
                // sectionContents while iterating it with for-each would throw
                // ConcurrentModificationException.
                List<Content> deleteList = new ArrayList<>();
                for (Content content : sectionContents) {
                    if (excludedIds.contains(content.getId())) {
                        deleteList.add(content);
                    }
                }
                for (Content content : deleteList) {
                    sectionContents.remove(content);
                }
            }
            // remove(Object) relies on Content.equals and removes only the first equal item;
            // featuredArticles must not be null, since it is iterated.
            for (Content content: featuredArticles) {
                sectionContents.remove(content);
            }
            // size 0 yields an empty list.
            if (sectionContents != null && sectionContents.size() > size) {
                // The subList is a view backed by the copy made above, not by the feed's own list.
                sectionContents = sectionContents.subList(0, size);
            }
        }
        return sectionContents;
    }

    @Override
    public void onResponse(@Nullable ContentFeed data) {
        // The slice is dropped before the base class takes the new feed, so getSizedContents
        // cannot hand back a slice taken from the previous feed.
        feedChanged();
        super.onResponse(data);
    }

    protected void feedChanged() {
        sectionContents=null;
    }


    public static class LocalContentRetriever extends SectionFeedRetriever{
        protected LocalContentRetriever(Context context, int position, int size, Set<String> excludedIds) {
            super(context, position, size, excludedIds);
            type=SectionType.LOCAL;
        }

        @Override
        public boolean isActive() {
            // The local section is shown only while a local property is selected; load reads that
            // property's publication name directly.
            return Utils.getCurrentlySelectedLocalProperty(appContext)!=null;
        }

        @Override
        public CancelableRequest load(ContentRetriever.CachePolicy policy) {
            ContentFeedTransformer transformer = new ContentFeedTransformer(type, Utils.getCurrentlySelectedLocalProperty(appContext).getPublicationName(),
                    SubscriptionManager.hasFeatureAccess(appContext, SubscriptionFeature.AdFree.getId()));
            // The front id and site code both come from the current local selection, so a changed
            // selection loads a different front on the next call.
            return ContentApiKt.loadFront(ApiEnvironmentManager.isProduction(appContext), Utils.getCurrentlySelectedLocalHomeFront(appContext), this, transformer, policy, 300000L,
                    Utils.getCurrentlySelectedLocalSiteCode(appContext), false);
        }

        @Override
        public void get() {
            // get replaces data synchronously. The reference comparison below clears the slice
            // only when getFront returns a different object, not when it returns the same one
            // again.
            ContentFeed oldData=data;
            data=ContentApiKt.getFront(ApiEnvironmentManager.isProduction(appContext), Utils.getCurrentlySelectedLocalHomeFront(appContext), Utils.getCurrentlySelectedLocalSiteCode(appContext));
            if(data!=oldData)
            {
                feedChanged();
            }
        }
    }

    private static class YourSectionsRetriever extends SectionFeedRetriever{
        protected YourSectionsRetriever(Context context, int position, int size) {
            super(context, position, size);
            type=SectionType.YOURSECTIONS;
        }

        @Override
        public boolean isActive() {
            // Always active; when no section is chosen, load and get both fall back to an empty
            // feed.
            return true;
        }

        @Override
        @Nullable
        public CancelableRequest load(ContentRetriever.CachePolicy policy) {
            ContentFeedTransformer transformer = new ContentFeedTransformer(type, null, SubscriptionManager.hasFeatureAccess(appContext,SubscriptionFeature.AdFree.getId()));
            NavModule currentYourSection = Utils.getCurrentlySelectedYourSection(appContext);
            if(currentYourSection!=null) {
                String frontId = UrlProducer.getModuleId(appContext, currentYourSection);
                return ContentApiKt.loadFront(ApiEnvironmentManager.isProduction(appContext), frontId, this,
                    transformer, policy, 300000L, null, false);
            }
            else
            {
                // EmptyRequest calls onResponse synchronously, so this retriever receives the
                // empty feed before load even returns the request.
                SectionFeedRetriever.EmptyRequest request = new SectionFeedRetriever.EmptyRequest();
                request.load(this);
                return request;
            }
        }

        @Override
        public void get() {
            ContentFeed oldData=data;
            NavModule currentYourSection = Utils.getCurrentlySelectedYourSection(appContext);
            if(currentYourSection!=null) {
                String frontId = UrlProducer.getModuleId(appContext, currentYourSection);
                data = ContentApiKt.getFront(ApiEnvironmentManager.isProduction(appContext), frontId);
            }
            else
            {
                // An empty feed stands in when no section is chosen, matching what load delivers
                // in that case.
                data=ContentFeed.getEmptyFeed();
            }
            if(data!=oldData)
            {
                feedChanged();
            }
        }
    }

    private static class SecondaryFeedContentRetriever extends SectionFeedRetriever{
        private String secondaryFrontHeadline;
        private String siteCodeName;

        protected SecondaryFeedContentRetriever(Context context, int position, int size, String secondaryFrontHeadline, String siteCodeName, String apiKey) {
            super(context, position, size);
            this.secondaryFrontHeadline = secondaryFrontHeadline;
            this.siteCodeName=siteCodeName;
            type=SectionType.SECONDARY_MARKET_CONTENT;
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        @Nullable
        public CancelableRequest load(ContentRetriever.CachePolicy policy) {
            ContentFeedTransformer transformer = new ContentFeedTransformer(type, null, SubscriptionManager.hasFeatureAccess(appContext,SubscriptionFeature.AdFree.getId()));
            // secondaryFrontHeadline is passed where the other retrievers pass a front id, with
            // siteCodeName as the site code.
            return ContentApiKt.loadFront(ApiEnvironmentManager.isProduction(appContext), secondaryFrontHeadline, this, transformer, policy, 300000L, siteCodeName, false);
        }

        @Override
        public void get() {
            data=ContentApiKt.getFront(ApiEnvironmentManager.isProduction(appContext), secondaryFrontHeadline, siteCodeName);
        }
    }


    private static class EditorsPicksContentRetriever extends SectionFeedRetriever
    {
        /**
         * Main front retriever whose feed carries the editors picks; it may be null.
         */
        private NavModuleContentLoader.NavModuleFeedRetriever mainFeed;
        /**
         * Last picks wrapper built. The reference of its contents list is compared with the main
         * feed's picks list to decide when to rebuild.
         */
        private ListContentFeed edpickFeed;

        protected EditorsPicksContentRetriever(Context context, int position, int size, NavModuleContentLoader.NavModuleFeedRetriever mainFeed) {
            super(context, position, size);
            type= SectionType.EDITORSPICKS;
            this.mainFeed=mainFeed;
        }

        @Override
        public boolean isActive() {
            return true;
        }

        @Override
        public void onResponse(@Nullable ContentFeed data) {
            updateFeed(data);
            // The picks wrapper is handed on instead of the main feed that arrived, so the base
            // class, including feedChanged, works with the editors-picks feed.
            super.onResponse(this.data);
        }

        @Override
        public CancelableRequest load(ContentRetriever.CachePolicy policy) {
            // There is no request of its own, so this returns null; data comes only from the main
            // feed through get() and onResponse.
            return null;
        }

        @Override
        public void get() {
            // With no main feed, data stays as it is.
            if(mainFeed!=null)
            {
                ContentFeed oldData=data;
                ContentFeed mainData=mainFeed.getData();
                updateFeed(mainData);
                if(data!=oldData)
                {
                    feedChanged();
                }
            }
        }

        private void updateFeed(ContentFeed data) {
            // The feed is rebuilt only when the picks list object differs by reference, which
            // keeps data identity stable so get() does not reset the slice. A null data argument
            // (the main feed not loaded yet) leaves the picks as they are.
            if(data!=null && (edpickFeed==null || edpickFeed.getContents()!=data.getEditorsPicks()))
            {
                // data and edpickFeed are set to the same wrapper. The picks' headline and
                // promo-image maps become that wrapper's contents maps.
                this.data=edpickFeed= new ListContentFeed(data.getEditorsPicks(), data.getEditorsPicksFrontHeadlines(), data.getEditorsPicksPromoImages());
            }
        }
    }

    /**
     * Presents a plain list as a ContentFeed. The list and its two maps back the contents
     * accessors; the hero-spike, big-story and editors-pick maps are empty and their lists null;
     * the remaining accessors return null or false, or do nothing.
     */
    private static class ListContentFeed implements ContentFeed
    {
        /**
         * Empty maps returned by the non-contents map getters; each instance has its own pair.
         */
        protected Map<String, Image> emptyPromoImages = new HashMap<>();
        private Map<String, String> emptyFrontHeadlines = new HashMap<>();
        protected Map<String, String> contentsFrontHeadlines;
        protected Map<String, Image> contentsPromoImages;
        protected List<Content> contents;

        public ListContentFeed(List<Content> passedContents, Map<String, String> contentsFrontHeadlines, Map<String, Image> contentsPromoImages)
        {
            this.contents=passedContents;
            this.contentsFrontHeadlines=contentsFrontHeadlines;
            this.contentsPromoImages=contentsPromoImages;
        }

        @Override
        public List<Content> getContents() {
            return contents;
        }

        @Override
        public Map<String,String> getContentsFrontHeadlines()
        {
            return contentsFrontHeadlines;
        }

        @Override
        public Map<String,String> getHeroSpikesFrontHeadlines()
        {
            return emptyFrontHeadlines;
        }

        @Override
        public Map<String,String> getEditorsPicksFrontHeadlines()
        {
            return emptyFrontHeadlines;
        }

        @Override
        public Map<String,String> getBigStoryFrontHeadlines()
        {
            return emptyFrontHeadlines;
        }

        @Override
        public Map<String,Image> getContentsPromoImages()
        {
            return contentsPromoImages;
        }

        @Override
        public Map<String,Image> getHeroSpikesPromoImages()
        {
            return emptyPromoImages;
        }

        @Override
        public Map<String,Image> getEditorsPicksPromoImages()
        {
            return emptyPromoImages;
        }

        @Override
        public Map<String,Image> getBigStoryPromoImages()
        {
            return emptyPromoImages;
        }

        @Override
        public List<Content> getHeroSpikes() {
            return null;
        }

        @Override
        public List<Content> getBigStoryCollection() {
            return null;
        }

        @Override
        public List<Content> getEditorsPicks() {
            return null;
        }

        @Override
        public String getLayout() {
            return null;
        }

        @Override
        public boolean isBigStoryOn() {
            return false;
        }

        @Override
        public String getSectionCst() {
            return null;
        }

        @Override
        public String getSsts() { return null; }

        @Override
        public String getLogoUrl() {
            return null;
        }

        @org.jetbrains.annotations.Nullable
        @Override
        public String getCstOriginatingSection() {
            return null;
        }

        @Override
        public void updateCstNames(String name) {

        }

        @Override
        public boolean checkAndClearDeepModified() {
            return false;
        }

        @Override
        public boolean isMergedFeed() {
            return false;
        }
    }

    public static class EmptyRequest implements CancelableRequest {
        /**
         * Only reported back by isCanceled; load delivers its empty feed whatever this flag holds.
         */
        private boolean isCancelled;

        @Override
        public void cancel() {
            isCancelled=true;
        }

        @Override
        public boolean isCanceled() {
            return isCancelled;
        }

        public void load(@NotNull ContentRetrievalListener<ContentFeed> listener) {
            // Delivers the empty feed on the calling thread, before load returns.
            listener.onResponse(ContentFeed.getEmptyFeed());
        }
    }
}
