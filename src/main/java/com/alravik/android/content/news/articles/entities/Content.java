/*
 * Declares the shared contract for a piece of content: identity, headlines, URLs, access flags,
 * assets, topics, dates and bylines. The nested ContentType enum pairs each type with the string
 * it is written as. The interface constants expose those same strings, so callers can compare raw
 * values without the enum. Implementations are Serializable because the interface extends it.
 */
package com.alravik.android.content.news.articles.entities;

import com.alravik.android.content.news.articles.impl.AssetImpl;
import com.alravik.android.content.news.articles.impl.contentapi.Contributor;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public interface Content extends Serializable {

    /**
     * Each constant carries its canonical string, which can differ from the constant name, e.g.
     * PHOTOS is "gallery" and VRVIDEO is "360video".
     */
    enum ContentType {
        UNKNOWN("unknown"), TEXT("text"), LIVEVIDEO("livevideo"), PHOTOS("gallery"),
        VIDEO("video"), IMAGE("image"), SPONSORED_CONTENT("sponsor-story"),
        SPONSORED_CONTENT_BOTTOM("sponsor-story-bottom"), PULLQUOTE("pullquote"),
        OEMBED("oembed"), AD("ad"), VIDEO_PLAYLIST("video-playlist"),
        TOP_ARTICLES("topArticles"), TOP_VIDEOS("topVideos"), HAPPENING_NOW("happeningNow"),
        QUIZ("quiz"), TOP_GALLERY("topGallery"), VRVIDEO("360video"), ALBUM("album"),
        CONTENT_LIST("contentlist"), FEEDBACK_TEXT("feedback_text"), LIVESTORY("livestory");

        public String getCanonicalName() {
            return canonicalName;
        }

        private final String canonicalName;

        private ContentType(String canonicalName) {
            this.canonicalName = canonicalName;
        }

        /**
         * Matches canonical strings exactly and case-sensitively; null or any unmatched string
         * gives UNKNOWN. For example, "gallery" gives PHOTOS while "Gallery" gives UNKNOWN.
         * Branches that test the interface constants behave the same, since those constants hold
         * the canonical strings.
         */
        public static ContentType fromString(String contentType) {
            ContentType type = UNKNOWN;
            if (TEXT.getCanonicalName().equals(contentType)) {
                type = TEXT;
            } else if (LIVEVIDEO.getCanonicalName().equals(contentType)) {
                type = LIVEVIDEO;
            } else if (PHOTOS.getCanonicalName().equals(contentType)) {
                type = PHOTOS;
            } else if (VIDEO.getCanonicalName().equals(contentType)) {
                type = VIDEO;
            } else if (IMAGE.getCanonicalName().equals(contentType)) {
                type = IMAGE;
            } else if (PULLQUOTE.getCanonicalName().equals(contentType)) {
                type = PULLQUOTE;
            } else if (OEMBED.getCanonicalName().equals(contentType)) {
                type = OEMBED;
            } else if (AD.getCanonicalName().equals(contentType)) {
                type = AD;
            } else if (VIDEO_PLAYLIST.getCanonicalName().equals(contentType)) {
                type = VIDEO_PLAYLIST;
            } else if (Content.TOP_ARTICLES.equals(contentType)) {
                type = Content.ContentType.TOP_ARTICLES;
            } else if (Content.TOP_VIDEOS.equals(contentType)) {
                type = Content.ContentType.TOP_VIDEOS;
            } else if (Content.HAPPENING_NOW.equals(contentType)) {
                type = Content.ContentType.HAPPENING_NOW;
            } else if (Content.QUIZ.equals(contentType)) {
                type = Content.ContentType.QUIZ;
            } else if (Content.TOP_GALLERY.equals(contentType)) {
                type = Content.ContentType.TOP_GALLERY;
            } else if (Content.SPONSORED_CONTENT.equals(contentType)) {
                type = Content.ContentType.SPONSORED_CONTENT;
            } else if (Content.ALBUM.equals(contentType)) {
                type = ContentType.ALBUM;
            } else if (Content.CONTENT_LIST.equals(contentType)) {
                type = ContentType.CONTENT_LIST;
            } else if (ContentType.LIVESTORY.getCanonicalName().equals(contentType)) {
                type = ContentType.LIVESTORY;
            }
            // "sponsor-story-bottom", "360video" and "feedback_text" have no branch above, so they
            // also return UNKNOWN.
            return type;
        }
    }

    /**
     * These constants are implicitly public static final. They are read from the enum, so reading
     * the first one initializes ContentType.
     */
    String UNKNOWN = ContentType.UNKNOWN.getCanonicalName();
    String PULL_QUOTE = ContentType.PULLQUOTE.getCanonicalName();
    String TEXT = ContentType.TEXT.getCanonicalName();
    String LIVEVIDEO = ContentType.LIVEVIDEO.getCanonicalName();
    String PHOTOS = ContentType.PHOTOS.getCanonicalName();
    String VIDEO = ContentType.VIDEO.getCanonicalName();
    String IMAGE = ContentType.IMAGE.getCanonicalName();
    String SPONSORED_CONTENT = ContentType.SPONSORED_CONTENT.getCanonicalName();
    String SPONSORED_CONTENT_BOTTOM = ContentType.SPONSORED_CONTENT_BOTTOM.getCanonicalName();
    String OEMBED = ContentType.OEMBED.getCanonicalName();
    String AD = ContentType.AD.getCanonicalName();
    String VIDEO_PLAYLIST = ContentType.VIDEO_PLAYLIST.getCanonicalName();
    String TOP_ARTICLES = ContentType.TOP_ARTICLES.getCanonicalName();
    String TOP_VIDEOS = ContentType.TOP_VIDEOS.getCanonicalName();
    String HAPPENING_NOW = ContentType.HAPPENING_NOW.getCanonicalName();
    String QUIZ = ContentType.QUIZ.getCanonicalName();
    String TOP_GALLERY = ContentType.TOP_GALLERY.getCanonicalName();
    String VRVIDEO = ContentType.VRVIDEO.getCanonicalName();
    String ALBUM = ContentType.ALBUM.getCanonicalName();
    String CONTENT_LIST = ContentType.CONTENT_LIST.getCanonicalName();
    String FEEDBACK_TEXT = ContentType.FEEDBACK_TEXT.getCanonicalName();
    String LIVESTORY = ContentType.LIVESTORY.getCanonicalName();

    /**
     * A code string kept beside the type strings but not part of ContentType.
     */
    String PROMO_TYPE_CODE = "promo";

    public String getHeadline();

    public String getId();

    public String getSiteCode();

    public String getStatus();

    public String getUrl();

    public String getAudienceInformedContextualParams();

    /**
     * The setters paired with these getters make implementations mutable: hero spikes, their front
     * headlines, the tag and the section publication name can all be replaced.
     */
    public List<Content> getHeroSpikes();

    public Map<String, String> getHeroSpikesFrontHeadlines();

    public void setHeroSpikesFrontHeadlines(Map<String, String> headlines);

    public void setHeroSpikes(List<Content> spikes);

    public ContentType getContentType();

    public Map<String, String> getCaptionOverrides();

    public Map<String, String> getAssetHeadlineOverrides();

    public List<String> getAssetIds();

    public List<? extends Asset> getAssets();

    public void populateAssets(List<AssetImpl> assetImpls);

    public boolean areAssetsPopulated();

    public boolean isFreeContent();

    public boolean isMeteredContent();

    public boolean isPremiumContent();

    public boolean isPromo();

    public boolean isRegistrationRequired();

    public String getBigHeadline();

    public String getShortHeadline();

    public Classification getClassification();

    public Object getTag();

    public void setTag(Object tag);

    public List<? extends Topic> getRelatedTopics();

    public String getAugmentedRealityId();

    public String formatTopicNames();

    public String getDelegateId();

    public List<String> getExclusions();

    public boolean hasAuthor();

    public String getAuthor();

    public String getDescription();

    public boolean hasDescription();

    public Topic getPrimaryTag();

    public String getCanonicalUrl();

    public String getContentSourceCode();

    public String getByline();

    public String getCst();

    public String getProfileImageId();

    public Image getProfileImage();

    public Image getPromoImage();

    public boolean areAdsEnabled();

    public String getAuthoringTypeCode();

    public Calendar getDateCreated();

    public Calendar getDateModified();

    public List<String> getStoryHighlights();

    public void setSectionPublicationName(String sectionPublicationName);

    public String getSectionPublicationName();

    public String getPublicationName();

    public String getSourceOrganization();

    public String getPrestoTagNames();

    public boolean areReaderCommentsDisabled();

    public List<Contributor> getContributors();

    public String getContributorByline();

    public String getTitle();

    public String getContentProtectionState();
}
