/*
 * Abstract base for news content entities: Jackson fills it through annotated setters, then
 * transform() must run to validate it and derive display fields. Setters mostly store raw JSON
 * values. Some act as aliases for other properties, and some derive state as they go: asset
 * counts, the promo flag, parsed dates and contextual ad parameters. transform() then checks dates
 * and promo URLs, builds the author string, fills emphasis and primary-tag fields, and replaces
 * nulls with empty strings. Assets may first arrive only as ids; populateAssets fills them in
 * later, and areAssetsPopulated reports whether that is done. Subclasses supply getContentType,
 * which decides whether a creation date is required.
 */
package com.alravik.android.content.news.articles.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.content.Transformable;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.ContentList;
import com.alravik.android.content.news.articles.entities.Exclusion;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.content.news.articles.impl.contentapi.AssetGroup;
import com.alravik.android.content.news.articles.impl.contentapi.AssetsContainer;
import com.alravik.android.content.news.articles.impl.contentapi.Contributor;
import com.alravik.android.content.news.articles.impl.contentapi.PageUrl;
import com.alravik.android.content.utils.Utils;
import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.utils.CalendarDateTimeUtility;
import com.alravik.android.utils.GeneralUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ContentImpl implements Content, Transformable {
    /**
     * Topic ids and a URL-segment prefix matched in transform(). Each staging id is accepted
     * alongside its main id, so both environments set the same flags.
     */
    private static final String AR_TAG_GUID = "8a38660e-6d04-45bd-ae91-7be7aaf535b2";
    private static final String AR_TAG_GUID_STAGING = "e227eb03-6038-4ace-b8f2-ccab87b38302";
    private static final String AR_EXPERIENCE_TAG = "interactivestory-experienceid-";
    private static final String BIG_STORY_TAG_GUID = "dfefe7a0-3ed3-4aa8-bbde-64b39f56803a";
    private static final String BIG_STORY_TAG_GUID_STAGING = "2afbc71f-0c16-45b9-a6be-df11c0ba569e";
    private static final String OPEN_IN_WEB_VIEW = "3b325219-30a2-4275-a918-0c35d620d76a";

    private static final long serialVersionUID = -2216843925193286867L;
    /**
     * Content types that transform() rejects when neither a creation nor a modified date is
     * present.
     */
    private static final List<ContentType> frontTypes = Arrays.asList(ContentType.TEXT, ContentType.PHOTOS,
            ContentType.VIDEO, ContentType.VIDEO_PLAYLIST, ContentType.VRVIDEO);
    /**
     * Full asset objects. They may be null or empty while only assetIds are known, until
     * populateAssets supplies them.
     */
    protected List<AssetImpl> assets;
    protected List<String> assetIds;
    /**
     * Set from the assets list size or from the links container's own count. populateAssets does
     * not update it.
     */
    protected int assetCount;
    protected String author;
    private String bylineOverrideV2 = "";
    protected String bigHeadline;
    protected String byline;
    protected String canonicalUrl;
    protected String contributorByline;
    protected List<Contributor> contributors;
    protected String cst;
    private String delegateId;
    protected Calendar dateCreated;
    protected Calendar dateModified;
    protected String description;
    protected String headline;
    @JsonIgnore
    protected Image promoImage;
    /**
     * Starts as an empty string, and setId ignores null, so getId never returns null.
     */
    protected String id = "";
    protected boolean isPromo;
    protected List<? extends Topic> relatedTopics;
    protected Topic primaryTag;
    protected ClassificationImpl classification;
    protected String title;
    protected String shortHeadline;
    private Map<String, String> assetHeadlineOverrides;
    protected Map<String, String> captionOverrides;
    private String augmentedRealityId;
    private String formattedTopicNames;
    private String prestoTagNames;
    private List<String> exclusions;
    private boolean areAdsEnabled;
    private String contentProtectionState;
    private boolean hasAuthor;
    private boolean hasDescription;
    private String rawDateModified;
    private String rawDateCreated;
    private List<String> storyHighlights;
    private String contentSourceCode;
    private String sectionPubName;
    protected String url;
    protected String publicationName;
    protected String status;
    @JsonIgnore
    private transient List<Content> heroSpikes;
    @JsonIgnore
    private transient Map<String, String> heroSpikesFrontHeadlines;
    private boolean readerCommentsDisabled;
    protected Image profileImage;
    protected String profileImageId;
    private String aicParams;
    protected String siteCode;
    private String authoringTypeCode;

    /**
     * Caller-owned object attached through setTag. It is transient, so it is not serialized with
     * the content.
     */
    private transient Object tag;

    /**
     * aicParams stays null unless setRelatedTopics finds at least one parameter. storyHighlights
     * starts as an empty list but a JSON null can replace it.
     */
    public ContentImpl() {
        aicParams = null;
        storyHighlights = new ArrayList<>();
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @JsonProperty("storyHighlights")
    public void setStoryHighlights(List<String> storyHighlights) {
        this.storyHighlights = storyHighlights;
    }

    @Override
    public List<String> getStoryHighlights() {
        return storyHighlights;
    }

    @Override
    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        if (id != null) {
            this.id = id;
        }
    }

    @Override
    public List<? extends Asset> getAssets() {
        return assets;
    }

    @JsonProperty("assets")
    public void setAssets(List<AssetImpl> assets) {
        // assetCount is updated only for a non-null list, so passing null keeps the previous
        // count.
        this.assets = assets;
        if (assets != null) {
            assetCount = assets.size();
        }
    }

    @Override
    public List<String> getAssetIds() {
        return assetIds;
    }

    @Override
    public Map<String, String> getAssetHeadlineOverrides() {
        return assetHeadlineOverrides;
    }

    /**
     * Private, but Jackson still uses it because of the annotation. The same property name is also
     * exposed through the getter for serialization.
     */
    @JsonProperty("promoImageAsset")
    private void setPromoImage(Image promoImage) {
        this.promoImage = promoImage;
    }

    @Override
    @JsonProperty("promoImageAsset")
    public Image getPromoImage() {
        return promoImage;
    }

    @Override
    public Map<String, String> getCaptionOverrides() {
        return captionOverrides;
    }

    @JsonProperty("links")
    public void setLinks(AssetsContainer container) {
        if (container != null) {
            setAssets(container.getAssets());
            assetCount = container.getAssetCount();
            if (assets == null || assets.isEmpty()) {
                assetIds = container.getAssetIds();
            }

            promoImage = container.getPhoto();
            captionOverrides = container.getCaptionOverrides();
            assetHeadlineOverrides = container.getFrontHeadlines();
        } else {
            assets = Collections.emptyList();
            assetIds = Collections.emptyList();
            assetCount = 0;
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    @JsonProperty("shortHeadline")
    public String getShortHeadline() {
        // Falls back through getHeadline, so the order is shortHeadline, then headline, then
        // title.
        return (shortHeadline == null ? getHeadline() : shortHeadline);
    }

    @Override
    @JsonProperty("bigHeadline")
    public String getBigHeadline() {
        return bigHeadline;
    }

    @Override
    public String getHeadline() {
        return (headline == null ? title : headline);
    }

    @JsonProperty("adsEnabled")
    public void setAreAdsEnabled(boolean areAdsEnabled) {
        this.areAdsEnabled = areAdsEnabled;
    }

    @Override
    public boolean areAdsEnabled() {
        return areAdsEnabled;
    }

    @Override
    public String getCst() {
        return cst;
    }

    @JsonProperty("cst")
    public void setCst(String cst) {
        this.cst = cst;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Does it have an author or not?
     *
     * @return true if there is an author, false otherwise
     */
    @Override
    public boolean hasAuthor() {
        return hasAuthor;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @JsonProperty("author")
    public void setAuthor(String author) {
        this.author = author;
    }

    @JsonProperty("contributors")
    public void setContributors(List<Contributor> contributors) {
        this.contributors = contributors;
    }

    // method to check whether or not the content needs to be promoted to Emphasis
    // no bylineOverride set and only one contributor with one profile image
    public boolean isEmphasis() {
        boolean isEmphasis = false;

        // bylineOverrideV2 starts as "" and its setter stores "" for a JSON null, so it is never null.
        boolean noOverride = bylineOverrideV2.isEmpty();

        if (noOverride && contributors != null) {
            // get(0) is safe here because the size is checked to be exactly one.
            if (contributors.size() == 1) {
                if (contributors.get(0).getProfileImageId() != null
                        && !contributors.get(0).getProfileImageId().isEmpty()) {
                    isEmphasis = true;
                }
            }
        }
        return isEmphasis;
    }

    /**
     * Get the contributor "byline", which is only set if there is only one
     * contributor.  Always use getAuthor() in order to get the correct author.
     */
    @Override
    public String getContributorByline() {
        return contributorByline;
    }

    @Override
    public List<Contributor> getContributors() {
        return contributors;
    }

    @Override
    public String getProfileImageId() {
        return profileImageId;
    }

    @Override
    public Image getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(Image profileImage) {
        this.profileImage = profileImage;
    }

    @Override
    public String getSourceOrganization() {
        return publicationName;
    }

    @JsonProperty("byline")
    public void setByline(String byline) {
        // Empty strings become null, which lets assembleAuthor treat an empty byline the same as a
        // missing one.
        this.byline = GeneralUtilities.emptyToNull(byline);
    }

    @Override
    public String getByline() {
        return byline;
    }

    @JsonProperty("authoringTypeCode")
    public void setAuthoringTypeCode(String authoringTypeCode) {
        this.authoringTypeCode = authoringTypeCode;
        // Case-insensitive, so "Promo" and "PROMO" also count. transform() can still set isPromo
        // to true later, from the URL or a topic.
        isPromo = (authoringTypeCode != null && authoringTypeCode.equalsIgnoreCase("promo"));
    }

    @Override
    public String getAuthoringTypeCode() {
        return authoringTypeCode;
    }

    @Override
    public boolean isPromo() {
        return isPromo;
    }

    @Override
    public String getDelegateId() {
        return delegateId;
    }

    @JsonProperty("bylineOverrideV2")
    public void setBylineOverrideV2(String bylineOverrideV2) {
        // Storing an empty string for null keeps the isEmpty() checks in isEmphasis and
        // assembleAuthor working without null tests.
        this.bylineOverrideV2 = GeneralUtilities.nullToEmpty(bylineOverrideV2);
    }

    private String assembleContributorsList() {
        // Joins the non-null contributor bylines. Example: bylines A, B, C produce "A, B and C",
        // and a lone byline A produces "A". The " and " is chosen by comparing the running count
        // with the total list size, including entries whose byline is null. Returns null when no
        // byline was added.
        StringBuilder builder = new StringBuilder();
        if (contributors != null && !contributors.isEmpty()) {
            int size = contributors.size();
            int contributorCount = 0;
            for (int i = 0; i < size; i++) {
                String byline = contributors.get(i).getByline();
                if (byline != null) {
                    if (contributorCount > 0) {
                        if (contributorCount == size - 1) {
                            builder.append(" and ");
                        } else {
                            builder.append(", ");
                        }
                    }
                    builder.append(byline);
                    contributorCount++;
                }
            }
        }
        return (builder.length() == 0 ? null : builder.toString());
    }

    private String appendPubName(String author, String pubName) {
        // Returns the author unchanged when the publication is null or equal to it, ignoring case.
        // Otherwise it joins them, so "Jane" and "Times" give "Jane, Times".
        final String authorPub;
        if (pubName == null || pubName.equalsIgnoreCase(author)) {
            authorPub = author;
        } else {
            authorPub = String.format("%1$s, %2$s", author, pubName);
        }
        return authorPub;
    }

    private void assembleAuthor() {
        // Priority: explicit override, then joined contributor bylines (or the publication if none
        // had a byline), then the plain byline, then the publication. If no branch applies, author
        // keeps the value it had before the call.
        if (!bylineOverrideV2.isEmpty()) {
            author = bylineOverrideV2;
        } else if (contributors != null && !contributors.isEmpty()) {
            author = assembleContributorsList();
            if (author == null) {
                author = publicationName;
            }
        } else if (byline != null && !byline.isEmpty()) {
            author = byline;
        } else if (publicationName != null) {
            author = publicationName;
        }
    }

    protected boolean isAssociatedPress() {
        // Matches the publication name case-insensitively against two fixed spellings; a null
        // publication gives false.
        return (publicationName != null && (publicationName.equalsIgnoreCase("ap") || publicationName.equalsIgnoreCase("associated press")));
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Does it have a description or not?
     *
     * @return true if there is a description, false otherwise
     */
    @Override
    public boolean hasDescription() {
        return hasDescription;
    }

    @Override
    public Calendar getDateModified() {
        return dateModified;
    }

    /**
     * Keeps the raw string for re-serialization and parses it into a Calendar for use in code.
     */
    @JsonProperty("dateModified")
    public void setDateModified(String dateModified) {
        this.rawDateModified = dateModified;
        this.dateModified = CalendarDateTimeUtility.convertDatabaseFormatDateTimeToCalendar(dateModified);
        // Formats the parsed date once; the result is discarded
        CalendarDateTimeUtility.convertCalendarToArticlesAPIDataFormat(this.dateModified);
    }

    @JsonProperty("publishDate")
    public void setPublishDate(String publishDate) {
        setDateModified(publishDate);
    }

    /**
     * Serialized under "dateModified". When no raw string was received, it formats the Calendar
     * once and caches the result.
     */
    @JsonProperty("dateModified")
    public String getRawDateModified() {
        if (rawDateModified == null) {
            rawDateModified = CalendarDateTimeUtility.convertCalendarToArticlesAPIDataFormat(dateModified);
        }
        return rawDateModified;
    }

    @Override
    public Calendar getDateCreated() {
        return dateCreated;
    }

    @JsonProperty("dateCreated")
    public void setDateCreated(String dateCreated) {
        this.rawDateCreated = dateCreated;
        this.dateCreated = CalendarDateTimeUtility.convertDatabaseFormatDateTimeToCalendar(dateCreated);
    }

    @JsonProperty("initialPublishDate")
    public void setInitialPublishDate(String initialPublishDate) {
        setDateCreated(initialPublishDate);
    }

    /**
     * Serialized under "dateCreated", with the same lazy formatting and caching as
     * getRawDateModified.
     */
    @JsonProperty("dateCreated")
    public String getRawDateCreated() {
        if (rawDateCreated == null) {
            rawDateCreated = CalendarDateTimeUtility.convertCalendarToArticlesAPIDataFormat(dateCreated);
        }
        return rawDateCreated;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @JsonProperty("url")
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    @JsonProperty("canonicalUrl")
    public void setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }

    @JsonProperty("statusName")
    public void setStatusName(String status) {
        this.status = status;
    }

    @Override
    public List<String> getExclusions() {
        return exclusions;
    }

    @JsonProperty("exclusion")
    public void setExclusion(Exclusion exclusion) {
        // Only ad-targeting category values are kept. A missing exclusion or a missing
        // ad-targeting part leaves any earlier list in place.
        if (exclusion != null && exclusion.getAdTargeting() != null) {
            this.exclusions = exclusion.getAdTargeting().getCategoryvalue();
        }
    }

    @Override
    public void setSectionPublicationName(String sectionPublicationName) {
        this.sectionPubName = sectionPublicationName;
    }

    @Override
    @JsonIgnore
    public String getSectionPublicationName() {
        return sectionPubName;
    }

    @JsonProperty("publication")
    public void setPublicationName(String publication) {
        // Empty strings become null, so setSourceOrganization and assembleAuthor treat them as
        // absent.
        this.publicationName = GeneralUtilities.emptyToNull(publication);
    }

    @Override
    public String getPublicationName() {
        return publicationName;
    }

    @JsonProperty("sourceOrganization")
    public void setSourceOrganization(String sourceOrganization) {
        // Fills the publication only if it is still null. If "publication" is set afterwards, it
        // overwrites this value.
        if (publicationName == null) {
            publicationName = sourceOrganization;
        }
    }

    @Override
    public void setHeroSpikes(List<Content> heroSpikes) {
        this.heroSpikes = heroSpikes;
    }

    @Override
    public List<Content> getHeroSpikes() {
        return heroSpikes;
    }

    @Override
    public void setHeroSpikesFrontHeadlines(Map<String, String> heroSpikesFrontHeadlines) {
        this.heroSpikesFrontHeadlines = heroSpikesFrontHeadlines;
    }

    @Override
    public Map<String, String> getHeroSpikesFrontHeadlines() {
        return heroSpikesFrontHeadlines;
    }

    @JsonProperty("tags")
    public void setRelatedTopics(List<TopicImpl> relatedTopics) {
        this.relatedTopics = relatedTopics;
        if (relatedTopics != null) {
            Set<String> params = new HashSet<>();
            for (Topic topic : this.relatedTopics) {
                Set<String> topicParams = topic.getAudienceInformedContextualParams();
                if (topicParams != null) {
                    params.addAll(topicParams);
                }
            }
            if (!params.isEmpty()) {
                aicParams = String.join(",", params);
            }
        }
    }

    @Override
    public List<? extends Topic> getRelatedTopics() {
        return relatedTopics;
    }

    @Override
    public Topic getPrimaryTag() {
        return primaryTag;
    }

    public void setPrimaryTag(TopicImpl primaryTag) {
        this.primaryTag = primaryTag;
    }

    @Override
    public Classification getClassification() {
        return classification;
    }

    @JsonProperty("classificationV2")
    public void setClassification(ClassificationImpl classification) {
        this.classification = classification;
    }

    @JsonProperty("ssts")
    public void setSsts(ClassificationImpl classification) {
        if (this.classification == null) {
            this.classification = classification;
        }
    }

    @Override
    public String getSiteCode() {
        return siteCode;
    }

    @Override
    public String getPrestoTagNames() {
        // Computed on first call and cached. Changing relatedTopics afterwards does not refresh
        // it; formatTopicNames caches the same way.
        if (prestoTagNames == null) {
            prestoTagNames = Utils.compilePrestoTagNames(relatedTopics);
        }
        return prestoTagNames;
    }

    @Override
    public String formatTopicNames() {
        if (formattedTopicNames == null) {
            formattedTopicNames = Utils.formatTopicNames(relatedTopics);
        }
        return formattedTopicNames;
    }

    @Override
    public String getContentProtectionState() {
        return contentProtectionState;
    }

    @JsonProperty("contentProtectionState")
    public void setContentProtectionState(String contentProtectionState) {
        this.contentProtectionState = contentProtectionState;
    }

    @JsonProperty("contentSourceCode")
    public void setContentSourceCode(String contentSourceCode) {
        this.contentSourceCode = contentSourceCode;
    }

    @Override
    public String getContentSourceCode() {
        return contentSourceCode;
    }

    @Override
    public String getAudienceInformedContextualParams() {
        return aicParams;
    }

    @Override
    public boolean isPremiumContent() {
        // All four protection checks use exact, case-sensitive string matches. A null state counts
        // as free and as none of the other three.
        if (this.contentProtectionState == null) {
            return false;
        }
        return this.contentProtectionState.equals("premium");
    }

    @Override
    public boolean isMeteredContent() {
        if (this.contentProtectionState == null) {
            return false;
        }
        return this.contentProtectionState.equals("metered");
    }

    @Override
    public final boolean isRegistrationRequired() {
        if (this.contentProtectionState == null) {
            return false;
        }
        return this.contentProtectionState.equals("registered");
    }

    @Override
    public boolean isFreeContent() {
        if (this.contentProtectionState == null) {
            // Default to FREE content if the contentProtectionState does not exist
            return true;
        }
        return this.contentProtectionState.equals("free");
    }

    @Override
    @JsonIgnore
    public String getAugmentedRealityId() {
        return augmentedRealityId;
    }

    @JsonProperty("pageURL")
    public void setPageURL(PageUrl pageUrl) {
        // Only the long form of the page URL is kept, and it replaces any value set by setUrl.
        this.url = pageUrl.getLong();
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("shortHeadline")
    public void setShortHeadline(String shortHeadline) {
        this.shortHeadline = shortHeadline;
    }

    @JsonProperty("bigHeadline")
    public void setBigHeadline(String bigHeadline) {
        this.bigHeadline = bigHeadline;
    }

    @JsonProperty("headline")
    public void setHeadline(String headline) {
        this.headline = headline;
    }

    @JsonProperty("type")
    public void setType(String type) {}

    @JsonProperty("assetGroup")
    public void setAssetGroup(AssetGroup assetGroup) {
        // Only the site code is taken from the asset group. transform() compares it with the
        // default site code.
        siteCode = assetGroup.getSiteCode();
    }

    @JsonProperty("awsPath")
    public void setAwsPath(String awsPath) {
        // Alias: "awsPath" and "cst" write the same field, and the one set last wins.
        setCst(awsPath);
    }

    @JsonProperty("promoBrief")
    public void setPromoBrief(String promoBrief) {
        // A non-empty promo brief replaces the description; if "description" arrives later, it
        // overwrites the brief again.
        if (promoBrief != null && !promoBrief.isEmpty()) {
            setDescription(promoBrief);
        }
    }

    @JsonProperty("readerCommentsDisabled")
    public void setReaderCommentsDisabled(boolean readerCommentsDisabled) {
        this.readerCommentsDisabled = readerCommentsDisabled;
    }

    @Override
    public boolean areReaderCommentsDisabled() {
        return readerCommentsDisabled;
    }

    protected void processAssets() {
        // Applies caption overrides keyed by asset id to image assets only. Images without an
        // override keep their own caption.
        if (assets != null) {
            for (Asset asset : assets) {
                if (asset instanceof ImageImpl) {
                    ImageImpl imageAsset = (ImageImpl) asset;
                    if (captionOverrides != null) {
                        String caption = captionOverrides.get(asset.getId());
                        if (caption != null) {
                            imageAsset.setCaption(caption);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean areAssetsPopulated() {
        // Populated means every listed id has a matching asset, by count only, and every nested
        // content list is itself populated. When the sizes differ, it is still true if no ids were
        // expected at all.
        if (assets != null && assetIds != null && assets.size() == assetIds.size()) {
            for (AssetImpl asset : assets) {
                if (asset instanceof ContentList) {
                    if (!asset.areAssetsPopulated()) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return (assetIds == null || assetIds.size() == 0);
        }
    }

    @Override
    public void populateAssets(List<AssetImpl> assets) {
        // Replaces the asset list wholesale and then applies caption overrides. assetCount and
        // assetIds stay unchanged.
        this.assets = assets;
        processAssets();
    }

    @Override
    public void transform() throws InvalidEntityException {
        // Only the front types listed in frontTypes need a date; the other types may have neither.
        if (frontTypes.contains(getContentType())) {
            if (dateCreated == null && dateModified == null) {
                throw new InvalidEntityException("no creation date");
            }
        }

        // The URL is sanitized before it is copied into canonicalUrl and checked for promo rules.
        // This ordering means both use the cleaned value.
        url = GeneralUtilities.sanitizeUrlString(url);
        if (canonicalUrl == null) {
            canonicalUrl = url;
        }

        // This check runs before the URL- and topic-based promo flags are applied. Only content
        // already marked promo by its authoring type code must have a URL.
        if (isPromo && url == null) {
            throw new InvalidEntityException("no promo url");
        }

        if (NewsContent.isPromoContent(url)) {
            isPromo = true;
        }

        // assembleAuthor may keep this cleaned value when no other source applies. hasAuthor
        // reflects the result before author is set to an empty string.
        author = GeneralUtilities.extraNullChecker(author);
        assembleAuthor();
        hasAuthor = (author != null);
        if (author == null) {
            author = "";
        }

        // Runs after assembleAuthor, which does not touch contributors. isEmphasis guarantees
        // exactly one contributor, so index 0 is safe.
        if (isEmphasis()) {
            contributorByline = contributors.get(0).getByline();
            profileImageId = contributors.get(0).getProfileImageId();
        }

        description = GeneralUtilities.extraNullChecker(description);
        // hasDescription requires at least one alphanumeric character, so a description of only
        // punctuation or whitespace counts as missing.
        hasDescription = description != null && GeneralUtilities.containsAlphanumeric(description);
        if (description == null) {
            description = "";
        }

        // Headlines become null when empty so that the getter fallbacks work. The title becomes
        // empty instead, because it is the last fallback.
        shortHeadline = GeneralUtilities.emptyToNull(shortHeadline);
        headline = GeneralUtilities.emptyToNull(headline);
        title = GeneralUtilities.nullToEmpty(title);

        if (relatedTopics != null) {
            // When several topics are primary, the last one wins. Hitting the excluded topic id
            // throws, even after primaryTag has already been set in this loop.
            for (Topic topic : relatedTopics) {
                if (topic.isPrimary()) {
                    primaryTag = topic;
                }
                if (topic.getId().equalsIgnoreCase("48c9ea12-fdd0-46f5-9c2e-6e120abcaf20")) {
                    throw new InvalidEntityException("MP-2029: Exclude From Native");
                }
            }
            // Set first topic as primary tag if there isn't one
            if ((primaryTag == null) && (relatedTopics.size() > 0)) {
                primaryTag = relatedTopics.get(0);
            }
            // The delegate id is parsed from the already-sanitized URL.
            for (Topic topic : relatedTopics) {
                // If the asset is tagged with the BigStory tag delegateId needs set.
                if (topic.getId().equals(BIG_STORY_TAG_GUID) || topic.getId().equals(BIG_STORY_TAG_GUID_STAGING)) {
                    delegateId = Utils.parseArticleId(url);
                }

                if (topic.getId().equals(OPEN_IN_WEB_VIEW)) {
                    isPromo = true;
                }
            }

            if (url != null) {
                for (Topic topic : relatedTopics) {
                    if (topic.getId().equals(AR_TAG_GUID) || topic.getId().equals(AR_TAG_GUID_STAGING)) {
                        // Scans URL path segments from the end for the experience prefix and takes
                        // the text after its last occurrence. Example:
                        // "/news/interactivestory-experienceid-42/story.html" yields "42". An
                        // empty remainder keeps scanning earlier segments. Only the first matching
                        // AR topic is used, because of the break.
                        String[] segments = url.split("/");
                        String arId = null;
                        for (int i = segments.length - 1; i >= 0; i--) {
                            String segment = segments[i];
                            final int position = segment.lastIndexOf(AR_EXPERIENCE_TAG);
                            if (position > -1) {
                                arId = segment.substring(position + AR_EXPERIENCE_TAG.length());
                                if (!arId.isEmpty()) {
                                    break;
                                }
                            }
                        }

                        if (arId != null && !arId.isEmpty()) {
                            augmentedRealityId = arId;
                        }
                        break;
                    }
                }
            }
        }

        // Set the modified date to the created date if no modified date exists
        if (dateModified == null) {
            dateModified = dateCreated;
        }

        // Mark content as premium when the default site is USAT and the content belongs to another site
        if (ContentApiKt.getDefaultSiteCode().equals("USAT") && !ContentApiKt.getDefaultSiteCode().equals(siteCode)) {
            this.contentProtectionState = "premium";
        }

        // Done last so that getCst never returns null after transform().
        cst = GeneralUtilities.nullToEmpty(cst);
    }

    /**
     * Each subclass reports its type; transform() uses it to decide whether a date is mandatory.
     */
    @Override
    public abstract ContentType getContentType();
}
