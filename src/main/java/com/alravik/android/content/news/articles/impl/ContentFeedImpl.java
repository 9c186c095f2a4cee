package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.ContentFeed;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.impl.contentapi.LayoutModule;
import com.alravik.android.content.news.articles.impl.contentapi.Ssts;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents CMS ContentFeed.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContentFeedImpl implements ContentFeed, Transformable{

    private static final long serialVersionUID = -1230591061949924340L;

    /**
     * The articles in this feed.
     */
    @JsonIgnore
    private List<Content> contents;

    /**
     * The hero spikes in this feed.
     */
    @JsonIgnore
    private List<Content> heroSpikes;

    /**
     * The Editors Picks in this feed.
     */
    @JsonIgnore
    private List<Content> editorsPicks;

    /**
     * The Big Story collection in this feed.
     */
    @JsonIgnore
    private List<Content> bigStoryCollection;

    /**
     * The CST for this section.
     */
    private String sectionCst;

    /**
     * The layout name
     */
    protected String layout;

    /**
     * The section path of this section.
     */
    private String sectionPath;

    /**
     * The CST originating Section
     */
    private String cstOriginatingSection;

    public String ssts;

    private Map<String, String> contentsFrontHeadlines;

    private Map<String, Image> contentsPromoImages;

    private Map<String, String> heroSpikesFrontHeadlines;

    private Map<String, Image> heroSpikesPromoImages;

    private Map<String, String> editorsPicksFrontHeadlines;

    private Map<String, Image> editorsPicksPromoImages;

    private Map<String, String> bigStoryFrontHeadlines;

    private Map<String, Image> bigStoryPromoImages;

    // Optional attributes for feed
    protected Map<String, String> attributes;

    @JsonIgnore
    public List<LayoutModule> layoutModules;

    public List<String> contentsIds;

    private static final String HERO_SPIKES_NAME = "packagedcontent";

    private static final String EDITORS_PICKS_NAME = "editors-picks";

    private static final String CONTENT_LIST_NAME = "content-list";

    private boolean deepModified = false;

  /**
     * Default constructor.
     */
    public ContentFeedImpl(){

    }

    /**
     *
     *
     * @param contents              The articles in this feed.
     * @param sectionCst            The CST for this section.
     * @param cstOriginatingSection The CST originating section.
     */
    public ContentFeedImpl(List<Content> contents, String sectionCst, String cstOriginatingSection){
        this.contents = contents;
        this.sectionCst = sectionCst;
        this.cstOriginatingSection = cstOriginatingSection;
    }

    /**
     * @param contents The articles in this feed.
     * @param sectionCst The CST for this section.
     */
    public ContentFeedImpl(List<Content> contents, String sectionCst) {
        this(contents, sectionCst, null);
    }

    @Override
    public void updateCstNames(String cst) {
        // Sets all three names to one value. The section path is left alone, so the originating
        // section is no longer derived from it.
        this.sectionCst = cst;
        this.ssts = cst;
        this.cstOriginatingSection = cst;
    }

    /**
     * Gets the articles in this feed.
     *
     * @return The articles in this feed.
     */
    @Override
    public List<Content> getContents() {
        return contents;
    }

    /**
     * Get the hero spikes for this feed
     * @return The hero spikes for this feed
     */
    @Override
    public List<Content> getHeroSpikes() { return heroSpikes; }

    /**
     * Get the EditorsPicks for this feed
     * @return The EditorsPicks for this feed
     */
    @Override
    public List<Content> getEditorsPicks() { return editorsPicks; }

    /**
     * Get the Big Story collection for this feed
     * @return The Big Story collection for this feed
     */
    @Override
    public List<Content> getBigStoryCollection() { return bigStoryCollection; }

    @Override
    public Map<String, String> getContentsFrontHeadlines() {
        // The map is created lazily, so callers always get a map they can change. Writes to it are
        // kept in this feed.
        if (contentsFrontHeadlines == null) contentsFrontHeadlines = new HashMap<>();
        return contentsFrontHeadlines;
    }

    @Override
    public Map<String, String> getHeroSpikesFrontHeadlines() {
        if (heroSpikesFrontHeadlines == null) heroSpikesFrontHeadlines = new HashMap<>();
        return heroSpikesFrontHeadlines;
    }

    @Override
    public Map<String, String> getEditorsPicksFrontHeadlines() {
        if (editorsPicksFrontHeadlines == null) editorsPicksFrontHeadlines = new HashMap<>();
        return editorsPicksFrontHeadlines;
    }

    @Override
    public Map<String, String> getBigStoryFrontHeadlines() {
        if (bigStoryFrontHeadlines == null) bigStoryFrontHeadlines = new HashMap<>();
        return bigStoryFrontHeadlines;
    }

    @Override
    public Map<String, Image> getContentsPromoImages() {
        if (contentsPromoImages == null) contentsPromoImages = new HashMap<>();
        return contentsPromoImages;
    }

    @Override
    public Map<String, Image> getHeroSpikesPromoImages() {
        if (heroSpikesPromoImages == null) heroSpikesPromoImages = new HashMap<>();
        return heroSpikesPromoImages;
    }

    @Override
    public Map<String, Image> getEditorsPicksPromoImages() {
        if (editorsPicksPromoImages == null) editorsPicksPromoImages = new HashMap<>();
        return editorsPicksPromoImages;
    }

    @Override
    public Map<String, Image> getBigStoryPromoImages() {
        if (bigStoryPromoImages == null) bigStoryPromoImages = new HashMap<>();
        return bigStoryPromoImages;
    }

    /**
     * Get the CST for this feed.
     *
     * @return The CST for this feed.
     */
    @Override
    public String getSectionCst() { return this.sectionCst; }

    /**
     * Gets the CST originating section for this feed, derived from the last
     * segment of the section path when it has not been set.
     *
     * @return The CST originating section for this feed.
     */
    @Override
    public String getCstOriginatingSection() {
        // Derived once and cached, so a later sectionPath change has no effect. For example,
        // "news/nation/main" gives "nation" and "news/nation/" stays "news/nation/". A path with
        // no slash is used whole.
        if (cstOriginatingSection == null && sectionPath != null){
            String cst = sectionPath;
            if (cst.endsWith("/main"))
                cst = cst.substring(0,cst.length() - "/main".length());
            int pos = cst.lastIndexOf('/');
            // A trailing slash would give an empty last segment, so the whole path is kept
            // instead.
            if ((pos < 0) || (pos >= (cst.length() -1)))
                cstOriginatingSection = cst;
            else
                cstOriginatingSection = cst.substring(pos+1);
        }
        return cstOriginatingSection;
    }

    /**
     * Gets the layout name
     * @return layout name
     */
    @Override
    public String getLayout() { return this.layout; }

    @Override
    public String getSsts() { return this.ssts; }

    /**
     * JSON property support for the Articles property.
     *
     * @param articles The list of articles obtained from content service.
     */
    @JsonProperty("Items")
    public void setArticles(ContentItemsImpl articles){
        // A null item set leaves the contents unchanged.
        if (articles != null) contents = articles.getContents();
    }

    @JsonProperty("Items")
    public ContentItemsImpl getItems(){
        ContentItemsImpl items = null;

        // An empty list is written as no "Items" at all, not as an empty one.
        if (contents != null && !contents.isEmpty()) {
            items = new ContentItemsImpl(contents);
        }

        return items;
    }

    /**
     * JSON property support for the Hero Spikes property.
     *
     * @param heroSpikeContent The list of articles obtained from content service.
     */
    @JsonProperty("Hero Spikes")
    public void setHeroSpikes(ContentItemsImpl heroSpikeContent){
        // A null item set, or an empty or null list, leaves any earlier hero spikes in place.
        List<Content> heroSpikesList = heroSpikeContent != null ? heroSpikeContent.getContents() : null;
        if (heroSpikesList != null && !heroSpikesList.isEmpty()) this.heroSpikes = heroSpikesList;
    }

    @JsonProperty("Hero Spikes")
    public ContentItemsImpl getHeroSpikeItems(){

        ContentItemsImpl heroSpikesItems = null;

        if (heroSpikes != null && !heroSpikes.isEmpty()) {
            heroSpikesItems = new ContentItemsImpl();
            heroSpikesItems.setContents(heroSpikes);
        }

        return heroSpikesItems;
    }

    /**
     * JSON property support for the Editors Picks property.
     */
    @JsonProperty("Editors Picks")
    public void setEditorsPicks(ContentItemsImpl editorsPicksContent){
        this.editorsPicks = editorsPicksContent != null ? editorsPicksContent.getContents() : null;
        // Fewer than six picks, a null item set or a null list count as none.
        if (editorsPicks != null && editorsPicks.size() < 6) editorsPicks = null;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    /**
     * Gets the logo URL for this content feed
     * @return logo URL for this content feed
     */
    @Override
    public String getLogoUrl(){
        if(attributes != null){
            return attributes.get("logoUrl");
        } else {
            return null;
        }
    }

    @JsonProperty("layoutModules")
    public void setLayoutModules(List<LayoutModule> layoutModules) {
        // Layout modules replace any "Items" contents already read, and content-list modules are
        // added up from empty. The maps for the other modules are simply overwritten by the last
        // module of that name.
        contentsIds =null;
        contents = null;
        this.layoutModules = layoutModules;

        for (LayoutModule module:layoutModules) {
            // Fails with a NullPointerException if a module has no name, because switch on a null
            // String throws. Names that match no case are ignored.
            switch (module.getName()) {
                case HERO_SPIKES_NAME:
                    heroSpikesFrontHeadlines = module.getFrontHeadlines();
                    heroSpikesPromoImages = module.getPromoImageAssets();
                    heroSpikes = module.getContents();
                    // An empty hero spike list becomes null, the same as setHeroSpikes leaving it
                    // unset. Editors picks get no such check here.
                    if(heroSpikes != null && heroSpikes.isEmpty()) heroSpikes = null;
                    break;

                case EDITORS_PICKS_NAME:
                    editorsPicksFrontHeadlines = module.getFrontHeadlines();
                    editorsPicksPromoImages = module.getPromoImageAssets();
                    editorsPicks = module.getContents();
                    break;

                case CONTENT_LIST_NAME:
                    if (module.getAssetIds()!=null) {
                        if (contentsIds == null) contentsIds = new ArrayList<>();
                        contentsIds.addAll(module.getAssetIds());
                    }

                    // The first content-list module's map is used directly, so later modules'
                    // putAll writes into the module's own map. A later key overwrites an earlier
                    // one.
                    if (contentsFrontHeadlines == null) {
                        contentsFrontHeadlines = module.getFrontHeadlines();
                    } else {
                        // Fails with a NullPointerException if a later module returns null
                        // headlines after an earlier one returned a map.
                        contentsFrontHeadlines.putAll(module.getFrontHeadlines());
                    }

                    if (contentsPromoImages == null) {
                        contentsPromoImages = module.getPromoImageAssets();
                    } else {
                        contentsPromoImages.putAll(module.getPromoImageAssets());
                    }

                    if (module.getContents() != null) {
                        if (contents == null) contents = new ArrayList<>();
                        contents.addAll(module.getContents());
                    }

            }
        }

    }

    @JsonProperty("layoutName")
    public void setLayoutName(String layoutName) {
        this.layout = layoutName;
    }

    @JsonProperty("classificationV2")
    public void setClassification(Classification classification) {
        // A null classification changes nothing, and a present one overwrites values set by
        // setSsts.
        if (classification != null) {
            this.sectionCst = classification.getAwsPathFront();
            this.sectionPath = classification.getAwsPath();
            this.ssts = classification.getSstsPath();
        }
    }

    public void setSsts(Ssts sstsObj) {
        // use classification by default, unless that's not there.
        if (ssts == null && sstsObj != null) {

            Map<String, String> attrs = sstsObj.getAttributes();
            if (attrs != null) {
                this.sectionCst = attrs.get("awsPathFront");
                this.sectionPath = attrs.get("awsPath");
            }
            ssts = sstsObj.getPath();
        }
    }

    @Override
    public boolean isBigStoryOn() {
        // Treats an empty collection the same as no big story.
        return bigStoryCollection != null && !bigStoryCollection.isEmpty();
    }

    @Override
    public boolean isMergedFeed() {return false;}

    @Override
    public void transform() throws InvalidEntityException{

        // Guarantees a non-null contents list after transform, which transformModules relies on.
        // Layout becomes "" in place of null.
        if (contents == null)
            contents = new ArrayList<Content>();

        if(layout==null){
            layout ="";
        }
    }

    public void transformModules(Boolean keepHistory) {
        // Fails with a NullPointerException if setLayoutModules was never called, so only call
        // this after module parsing. Only the first "big-event" module is used; the loop breaks
        // after it.
        for (LayoutModule layoutModule : layoutModules) {
            if (layoutModule.getName() == null) continue;
            if (layoutModule.getName().equals("big-event")) {
                bigStoryCollection = layoutModule.getContents();
                bigStoryFrontHeadlines = layoutModule.getFrontHeadlines();
                bigStoryPromoImages = layoutModule.getPromoImageAssets();
                if (isBigStoryOn()) {
                    // The first big story item can point at another item through its delegate id.
                    // When that item loads, it replaces the first entry in place, and its headline
                    // is copied onto the delegate's id so the lookup by the new id still finds it.
                    Content parentContent = bigStoryCollection.get(0);
                    if (parentContent.getDelegateId() != null) {
                        Content delegateContent = ContentApiKt.getContent(keepHistory, parentContent.getDelegateId());
                        if (delegateContent != null) {
                            bigStoryCollection.set(0, delegateContent);
                            String headline = bigStoryFrontHeadlines.get(parentContent.getId());
                            if (headline != null) {
                                bigStoryFrontHeadlines.put(delegateContent.getId(), headline);
                            }
                        }
                    }
                }
                break;
            }
        }
        // Fails with a NullPointerException unless transform() or a layout module has set
        // contents. The hero spikes ride on the first article, so an empty feed carries none.
        if(contents.size()>0) {
            contents.get(0).setHeroSpikes(heroSpikes);
            contents.get(0).setHeroSpikesFrontHeadlines(heroSpikesFrontHeadlines);
        }
    }

    @Override
    public boolean checkAndClearDeepModified()
    {
        // Reads and clears the flag in one call, so each modification is reported once.
        boolean ret = deepModified;
        deepModified = false;
        return ret;
    }

    public void setDeepModified()
    {
        deepModified = true;
    }
}
