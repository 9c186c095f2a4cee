/*
 * Converts content entities (articles, photo galleries, videos, video playlists and 360 videos)
 * into flat, display-ready card models for the news fronts. Mapper.map(Content, ...) checks the
 * content type and hands off to a per-type overload. Each overload fills the title, followed
 * topic, label (topInfo), image URL, timestamp, auxiliary pill text and icons. The label is
 * computed before the accent colour because getTopInfo leaves a colour code in the model that
 * getAccentColor then turns into a real colour. Two static fields, vrBackground and
 * collectionPrefix, are shared by every mapping and are switched to phone values by the first map
 * call on a non-tablet device.
 */
package com.alravik.android.news.features.base.front;

import android.content.Context;
import android.text.Spanned;

import androidx.core.content.ContextCompat;

import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Classification;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.content.news.articles.entities.VrVideo;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.news.PhoneSectionNewsListAdapter;
import com.alravik.android.news.features.base.utils.FollowedTopicUtil;
import com.alravik.android.news.features.base.utils.Html;
import com.alravik.android.news.features.base.utils.OpinionLabeling;
import com.alravik.android.news.features.base.utils.UtilNews;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.saved.SavedContent;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Plain data holder with public mutable fields; only the nested Mapper fills it, and a freshly
 * constructed instance keeps the defaults shown below.
 */
public class FrontContentViewModel {
    /**
     * Marker for the two contentTypeIcon fields meaning no icon; articles keep it unless the AR
     * override replaces it.
     */
    public static final int NO_ICON = -10;

    /**
     * Label used when content needs sign-in; getAccentColor recognises it by comparing its string
     * form, so any label with the same text gets the sign-in colour.
     */
    private static final Spanned SIGN_IN_TO_VIEW_HAT = Html.fromHtml("&#9632; SIGN IN TO VIEW", 63);

    public String id;
    /**
     * Second label, set only by getTopInfo when a premium label is shown and the content's front
     * label is "opinion" in any letter case.
     */
    public CharSequence appendedTopInfo = null;
    public CharSequence topInfo;
    public String title;
    public String time = null;
    public Calendar dateModified = null;
    /**
     * Defaults to empty so that getLongDescription falls back to description when no chatter was
     * mapped.
     */
    public String chatter = "";
    /**
     * Holds one of the colour codes brandColor, marketColor or defaultColor until
     * Mapper.getAccentColor replaces it with a resolved colour int.
     */
    public int accentColor = -1;
    public int appendedAccentColor = -1;
    public String description;
    public Image image;
    public Topic topic;

    public String imageUrl;

    public int saveIcon;
    public int shareIcon;

    public int contentTypeIcon = NO_ICON;
    public int contentTypeIconSmall = NO_ICON;

    public int aux_icon;
    public int aux_background;
    public String aux_text;

    public boolean isPromoContent = false;

    /**
     * One-based module position; stays -1 unless a sectionModulePosition overload of map is used.
     */
    public int sectionModulePosition = -1;

    public List<Content> heroSpikes;
    public Map<String, String> heroSpikesFrontHeadlines;
    public Map<String, Image> heroSpikesPromoImages;

    public boolean hasVideo = false;

    public boolean hasGallery = false;

    public boolean isLive = false;
    public boolean invertTheme = false;
    /**
     * Shared by every instance; the first map call on a phone switches it to the white pill and it
     * stays that way for the process.
     */
    private static int vrBackground = R.drawable.ic_vricon;

    /**
     * Prefers chatter whenever it is non-empty or description is null. For example, description
     * "Storm hits" with chatter "" returns "Storm hits", and any non-empty chatter wins over the
     * description.
     */
    public String getLongDescription() {
        return (this.description == null || this.chatter.length() > 0) ? this.chatter : this.description;
    }

    /**
     * Prefix for the playlist count pill; map clears it on phones, so tablets show "See 5 Videos"
     * and phones show "5 Videos".
     */
    private static String collectionPrefix = "See ";

    public enum FrontType {
        HOME, MEDIA, VR, SAVED_CONTENT, TOPIC
    }

    public enum Theme {
        THEME_LIGHT, THEME_DARK, THEME_AUX_DARK
    }

    /**
     * Colour codes that getTopInfo stores in accentColor, which getAccentColor then resolves to a
     * brand, news or default colour.
     */
    private final static int brandColor = 0;
    private final static int marketColor = 1;
    private final static int defaultColor = -1;

    /**
     * Static factory that builds FrontContentViewModel instances; the overloads differ in content
     * type and in whether a crop, front type or module position is given.
     */
    public static class Mapper {

        /**
         * Same as the crop overload with crop null, so gallery and video images fall through to
         * their own fallbacks.
         */
        public static FrontContentViewModel map(Content content, String altTitle, Image promoImage, Context context, Theme theme, FrontType frontType) {
            return Mapper.map(content, altTitle, promoImage, context, theme, frontType, null);
        }

        /**
         * Central entry point: it sets the device statics, then checks the content type and hands
         * off to the matching overload, then adds hero spikes and the asset flags.
         */
        public static FrontContentViewModel map(Content content, String altTitle, Image promoImage, Context context, Theme theme, FrontType frontType, String crop) {
            FrontContentViewModel resultModel = new FrontContentViewModel();

            // Mutates shared statics on every phone call, which affects all later VR and playlist
            // mappings, not just this one.
            if (!context.getResources().getBoolean(R.bool.isTablet)) {
                    vrBackground = R.drawable.media_pill_background_white;
                    collectionPrefix = "";
            }

            // A null content returns a model with only default field values.
            if (content != null) {
                // A content type not listed here leaves the blank model, though hero spikes and
                // the asset flags are still applied to it.
                if (content.getContentType() == Content.ContentType.TEXT) {
                    resultModel = Mapper.map((Article) content, altTitle, promoImage, context, theme, frontType, crop);
                } else if (content.getContentType() == Content.ContentType.PHOTOS) {
                    resultModel = Mapper.map((AssetGallery) content, altTitle, promoImage, context, theme, frontType, crop);
                } else if (content.getContentType() == Content.ContentType.VIDEO) {
                    resultModel = Mapper.map((Video) content, altTitle, promoImage, context, theme, frontType, crop);
                } else if (content.getContentType() == Content.ContentType.VIDEO_PLAYLIST) {
                    // The playlist and VR overloads take no crop; they always use the promo
                    // thumbnail or their own still.
                    resultModel = Mapper.map((VideoPlaylist) content, altTitle, promoImage, context, theme, frontType);
                } else if (content.getContentType() == Content.ContentType.VRVIDEO) {
                    resultModel = Mapper.map((VrVideo) content, altTitle, promoImage, context, theme, frontType);
                }

                resultModel.heroSpikes = content.getHeroSpikes();
                resultModel.heroSpikesFrontHeadlines = content.getHeroSpikesFrontHeadlines();

                // Runs for every type after the per-type mapping, so galleries, videos and
                // playlists also get hasGallery and hasVideo from their assets.
                updateHasIcons(content, resultModel);
            }

            return resultModel;
        }

        /**
         * Adds one to the position, so module index 0 becomes position 1; a null content returns a
         * blank model and keeps -1.
         */
        public static FrontContentViewModel map(Content content, String altTitle, Image promoImage, Context context, Theme theme, int sectionModulePosition) {
            FrontContentViewModel resultModel = new FrontContentViewModel();

            if (content != null) {
                resultModel = Mapper.map(content, altTitle, promoImage, context, theme, FrontType.HOME);
                resultModel.sectionModulePosition = sectionModulePosition + 1;
            }

            return resultModel;
        }

        private static String tryParseDate(List<String> formats, String dateStringToParse) {
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM.dd.yy", Locale.US);
            Date d;
            for (String f : formats){
                try {
                    d = new SimpleDateFormat(f).parse(dateStringToParse);
                    return outputFormat.format(d, new StringBuffer(), new FieldPosition(0)).toString();
                } catch (ParseException e) {
                    //noop
                }
            }
            return "";
        }

        /**
         * Uses the "16_9" crop by default.
         */
        public static FrontContentViewModel map(Article article, String altTitle, Image promoImage, Context context, Theme theme, FrontType frontType) {
            return Mapper.map(article, altTitle, promoImage, context, theme, frontType, "16_9");
        }

        /**
         * Article mapping; topInfo must be set before accentColor because getTopInfo writes the
         * colour code and appendedTopInfo into resultModel.
         */
        public static FrontContentViewModel map(Article article, String altTitle, Image promoImage, Context context, Theme theme, FrontType frontType, String croppedImage) {

            FrontContentViewModel resultModel = new FrontContentViewModel();
            resultModel.id = article.getId();
            // Unlike the other types, an empty altTitle also counts as absent here and falls back
            // to the short headline.
            resultModel.title = (altTitle == null || altTitle.isEmpty()) ? article.getShortHeadline() : altTitle;
            resultModel.topic = getTopic(article, context);
            resultModel.topInfo = getTopInfo(context, article, resultModel);
            resultModel.isLive = article.isLive(ApplicationConfiguration.getAppConfig(context).getLiveCoverage().getTagList());
            // True for both THEME_DARK and THEME_AUX_DARK.
            resultModel.invertTheme = theme != Theme.THEME_LIGHT;

            // A caller-supplied promo image takes priority over the article's own.
            if (promoImage == null) {
                promoImage = article.getPromoImage();
            }
            if (promoImage != null) {
                // A null crop falls back to "16_9", so the result matches the six-argument
                // overload.
                if (croppedImage != null) {
                    resultModel.imageUrl = promoImage.getCrop(croppedImage);
                } else {
                    resultModel.imageUrl = promoImage.getCrop("16_9");
                }
                resultModel.image = promoImage;
            } else if (article instanceof PhoneSectionNewsListAdapter.TaboolaPromo) {
                resultModel.imageUrl = ((PhoneSectionNewsListAdapter.TaboolaPromo) article).getThumbnailUrl();
            }

            resultModel.description = article.getDescription();
            if (article.isPromo()) {
                resultModel.isPromoContent = true;
            }
            resultModel.chatter = UtilNews.getArticleChatter(article, 350);
            // A null frontType makes the switch in getTimeFromFrontType throw
            // NullPointerException.
            resultModel.time = getTimeFromFrontType(article, frontType);
            // Resolves the colour code left by getTopInfo; for example, code 1 with label
            // "EXCLUSIVE" becomes the news colour unless opinion labelling matches the label
            // first.
            resultModel.accentColor = getAccentColor(resultModel.accentColor, resultModel.topInfo, context);
            // The appended label gets its own colour and starts from the default code -1, so it
            // resolves to the sign-in, opinion or general accent colour.
            if(resultModel.appendedTopInfo != null) {
                resultModel.appendedAccentColor = getAccentColor(resultModel.appendedAccentColor, resultModel.appendedTopInfo, context);
            }

            // Snapshot of saved state at mapping time; the icon is not updated if the item is
            // saved later.
            resultModel.saveIcon = getSaveIconResource(article.getId());

            resultModel.shareIcon = getShareIconResource(theme);

            // Runs after the type-specific fields so the AR text and icons override them.
            updateIconsIfAugmentedReality(context, article, resultModel);

            updateHasIcons(article, resultModel);

            return resultModel;
        }

        /**
         * Home-front article mapping with a one-based position, for example module 2 becomes 3.
         */
        public static FrontContentViewModel map(Article article, String altTitle, Image promoImage, Context context, Theme theme, int sectionModulePosition) {
            FrontContentViewModel resultModel = Mapper.map(article, altTitle, promoImage, context, theme, FrontType.HOME);
            resultModel.sectionModulePosition = sectionModulePosition + 1;
            updateHasIcons(article, resultModel);
            return resultModel;
        }

        /**
         * Only sets flags to true, never back to false; null assets leave both false. PHOTOS
         * assets mark a gallery, while VIDEO and VIDEO_PLAYLIST assets mark a video.
         */
        private static void updateHasIcons(Content content, FrontContentViewModel resultModel) {
            List<Content.ContentType> videoTypes = Arrays.asList(Content.ContentType.VIDEO, Content.ContentType.VIDEO_PLAYLIST);
            if (content.getAssets() != null) {
                for (Asset asset : content.getAssets()) {
                    if (asset.getContentType() == Content.ContentType.PHOTOS){
                        resultModel.hasGallery = true;
                    }
                    if (videoTypes.contains(asset.getContentType())){
                        resultModel.hasVideo = true;
                    }
                }
            }
        }

        /**
         * Gallery mapping; only this overload records dateModified.
         */
        public static FrontContentViewModel map(AssetGallery assetGallery, String altTitle, Image promoImage, Context context, Theme theme, FrontType frontType, String crop) {
            FrontContentViewModel resultModel = new FrontContentViewModel();
            resultModel.id = assetGallery.getId();
            // Only a null altTitle falls back, so an empty string becomes the title.
            resultModel.title = (altTitle == null) ? assetGallery.getShortHeadline() : altTitle;
            resultModel.topic = getTopic(assetGallery, context);
            resultModel.topInfo = getTopInfo(context, assetGallery, resultModel);
            // Image order: promo image crop, then the gallery's own crop, then the first slide
            // URL; a null crop skips straight to the first slide.
            if (promoImage != null && crop != null && promoImage.getCrop(crop) != null) {
                resultModel.imageUrl = promoImage.getCrop(crop);
            } else if (crop != null && assetGallery.getCrop(crop) != null) {
                resultModel.imageUrl = assetGallery.getCrop(crop);
            } else {
                resultModel.imageUrl = assetGallery.getFirstSlideUrl();
            }
            resultModel.time = getTimeFromFrontType(assetGallery, frontType);
            resultModel.dateModified = assetGallery.getDateModified();
            resultModel.aux_text = context.getString(R.string.view_gallery_label);
            resultModel.aux_background = R.drawable.media_pill_background_white;
            resultModel.accentColor = getAccentColor(resultModel.accentColor, resultModel.topInfo, context);
            resultModel.saveIcon = getSaveIconResource(assetGallery.getId());
            resultModel.shareIcon = getShareIconResource(theme);
            resultModel.contentTypeIcon = R.drawable.ic_content_gallery;
            resultModel.contentTypeIconSmall = R.drawable.ic_content_gallery_circle;
            updateIconsIfAugmentedReality(context, assetGallery, resultModel);
            return resultModel;
        }

        /**
         * Gallery variant without label, time or front type: topInfo stays null and accentColor
         * stays -1, so getAccentColor returns the general accent colour.
         */
        public static FrontContentViewModel map(AssetGallery assetGallery, String altTitle, Context context, Theme theme) {
            FrontContentViewModel resultModel = new FrontContentViewModel();
            resultModel.id = assetGallery.getId();
            resultModel.topic = getTopic(assetGallery, context);
            resultModel.title = (altTitle == null) ? assetGallery.getShortHeadline() : altTitle;
            resultModel.imageUrl = assetGallery.getFirstSlideUrl();
            resultModel.accentColor = getAccentColor(resultModel.accentColor, resultModel.topInfo, context);
            resultModel.aux_text = context.getString(R.string.view_gallery_label);
            resultModel.aux_background = R.drawable.media_pill_background_white;
            resultModel.saveIcon = getSaveIconResource(assetGallery.getId());
            resultModel.shareIcon = getShareIconResource(theme);
            resultModel.contentTypeIcon = R.drawable.ic_content_gallery;
            resultModel.contentTypeIconSmall = R.drawable.ic_content_gallery_circle;
            updateIconsIfAugmentedReality(context, assetGallery, resultModel);
            return resultModel;
        }

        /**
         * Video mapping with the same image order as galleries, ending with the video still.
         */
        public static FrontContentViewModel map(Video video, String altTitle, Image promoImage, Context context, Theme theme, FrontType frontType, String crop) {
            FrontContentViewModel resultModel = new FrontContentViewModel();
            resultModel.id = video.getId();
            // Two-step title: null altTitle becomes the short headline, and if that is null or
            // empty the full title is used.
            altTitle = (altTitle == null) ? video.getShortHeadline() : altTitle;
            resultModel.title = (altTitle == null || altTitle.isEmpty()) ? video.getTitle() : altTitle;
            resultModel.topic = getTopic(video, context);
            resultModel.topInfo = getTopInfo(context, video, resultModel);
            if (promoImage != null && crop != null && promoImage.getCrop(crop) != null) {
                resultModel.imageUrl = promoImage.getCrop(crop);
            } else if (crop != null && video.getCrop(crop) != null) {
                resultModel.imageUrl = video.getCrop(crop);
            } else {
                resultModel.imageUrl = video.getVideostill();
            }
            resultModel.description = video.getShortDescription();
            resultModel.time = getTimeFromFrontType(video, frontType);
            // The pill text joins the word Play with the length as formatted by
            // Utils.formatVideoLength.
            resultModel.aux_text = "Play | " + Utils.formatVideoLength(video.getLength());
            resultModel.aux_background = R.drawable.media_pill_background_white;
            resultModel.accentColor = getAccentColor(resultModel.accentColor, resultModel.topInfo, context);
            resultModel.saveIcon = getSaveIconResource(video.getId());
            resultModel.shareIcon = getShareIconResource(theme);
            resultModel.aux_icon = Mapper.getAuxIconResource(theme);
            resultModel.contentTypeIcon = R.drawable.ic_content_video;
            resultModel.contentTypeIconSmall = R.drawable.ic_content_video_circle;
            updateIconsIfAugmentedReality(context, video, resultModel);
            return resultModel;
        }

        /**
         * 360-video mapping; the length goes into the pill text as returned, without formatting.
         */
        public static FrontContentViewModel map(VrVideo vrVideo, String altTitle, Image promoImage, Context context, Theme theme, FrontType frontType) {
            FrontContentViewModel resultModel = new FrontContentViewModel();
            resultModel.id = vrVideo.getId();
            resultModel.title = (altTitle == null) ? vrVideo.getShortHeadline() : altTitle;
            resultModel.topic = getTopic(vrVideo, context);
            resultModel.topInfo = getTopInfo(context, vrVideo, resultModel);
            // A promo image supplies its thumbnail URL, not a crop.
            if (promoImage != null) {
                resultModel.imageUrl = promoImage.getThumbUrl();
            } else {
                resultModel.imageUrl = vrVideo.getVideostill();
            }
            resultModel.description = vrVideo.getShortDescription();
            resultModel.time = getTimeFromFrontType(vrVideo, frontType);
            resultModel.aux_text = "Play | " + vrVideo.getLength();
            // White pill on phones once map has run there; otherwise the VR icon drawable.
            resultModel.aux_background = vrBackground;
            resultModel.accentColor = getAccentColor(resultModel.accentColor, resultModel.topInfo, context);
            resultModel.saveIcon = getSaveIconResource(vrVideo.getId());
            resultModel.shareIcon = getShareIconResource(theme);
            resultModel.aux_icon = Mapper.getAuxIconResource(theme);
            resultModel.contentTypeIcon = R.drawable.ic_content_360video;
            resultModel.contentTypeIconSmall = R.drawable.ic_content_360video_circle;
            updateIconsIfAugmentedReality(context, vrVideo, resultModel);
            return resultModel;
        }

        /**
         * Playlist mapping; the pill counts the playlist's asset IDs.
         */
        public static FrontContentViewModel map(VideoPlaylist videoPlaylist, String altTitle, Image promoImage, Context context, Theme theme, FrontType frontType) {
            FrontContentViewModel resultModel = new FrontContentViewModel();
            resultModel.id = videoPlaylist.getId();
            resultModel.title = (altTitle == null) ? videoPlaylist.getShortHeadline() : altTitle;
            resultModel.topic = getTopic(videoPlaylist, context);
            resultModel.topInfo = getTopInfo(context, videoPlaylist, resultModel);
            if (promoImage != null) {
                resultModel.imageUrl = promoImage.getThumbUrl();
            } else {
                resultModel.imageUrl = videoPlaylist.getImageUrl();
            }
            resultModel.description = videoPlaylist.getDescription();
            resultModel.time = getTimeFromFrontType(videoPlaylist, frontType);
            // With three asset IDs this gives "See 3 Videos" on tablets and "3 Videos" on phones.
            resultModel.aux_text = collectionPrefix + videoPlaylist.getAssetIds().size() + " Videos";
            resultModel.aux_background = R.drawable.media_pill_background_white;
            resultModel.accentColor = getAccentColor(resultModel.accentColor, resultModel.topInfo, context);
            resultModel.saveIcon = getSaveIconResource(videoPlaylist.getId());
            resultModel.shareIcon = getShareIconResource(theme);
            resultModel.contentTypeIcon = R.drawable.ic_content_video;
            resultModel.contentTypeIconSmall = R.drawable.ic_content_video_circle;
            updateIconsIfAugmentedReality(context, videoPlaylist, resultModel);
            return resultModel;
        }

        /**
         * Replaces the pill text and both content-type icons when Utils reports active AR content;
         * otherwise leaves the model unchanged.
         */
        private static void updateIconsIfAugmentedReality(Context context, Content content, FrontContentViewModel model) {
            if (Utils.isActiveARContent(content)) {
                model.aux_text = context.getString(R.string.play_ar_experience_brief_label);
                model.contentTypeIcon = R.drawable.ic_content_ar;
                model.contentTypeIconSmall = R.drawable.ic_content_ar;
            }
        }

        private static String getTopicName(Content content, Context context) {
            if (content.getPrimaryTag() != null
                    && FollowedTopicUtil.isTopicFollowed(context, content.getPrimaryTag().getId())) {
                return content.getPrimaryTag().getDisplayName();
            } else if(content.getRelatedTopics() != null) {
                for (Topic relatedTopic : content.getRelatedTopics()) {
                    if (FollowedTopicUtil.isTopicFollowed(context, relatedTopic.getId())) {
                        return relatedTopic.getDisplayName();
                    }
                }
            }
            return null;
        }

        /**
         * Returns the primary tag if the user follows it, otherwise the first followed related
         * topic in list order, otherwise null.
         */
        private static Topic getTopic(Content content, Context context) {
            if (content.getPrimaryTag() != null
                    && FollowedTopicUtil.isTopicFollowed(context, content.getPrimaryTag().getId())) {
                return content.getPrimaryTag();
            } else if(content.getRelatedTopics() != null) {
                for (Topic relatedTopic : content.getRelatedTopics()) {
                    if (FollowedTopicUtil.isTopicFollowed(context, relatedTopic.getId())) {
                        return relatedTopic;
                    }
                }
            }
            return null;
        }

        /**
         * Checks in order: brand code, sign-in label, opinion label, news code, default code. A
         * value that matches none of these is returned unchanged. The label checks come before the
         * news code, so a market item labelled as opinion gets the opinion colour.
         */
        public static int getAccentColor(int accentColor, CharSequence label, Context context) {
            boolean opinionLabelingEnabled = ApplicationConfiguration.getAppConfig(context).isOpinionLabelingEnabled();
            if (accentColor == brandColor) {
                accentColor = Utils.getBrandedContentColor(context);
            } else if (label != null && (SIGN_IN_TO_VIEW_HAT.toString().equals(label.toString()))) {
                accentColor = ContextCompat.getColor(context, R.color.navigation_sign_in_to_view_color);
            } else if (label != null && (OpinionLabeling.show(context, label.toString(), opinionLabelingEnabled))) {
                accentColor = ContextCompat.getColor(context, R.color.navigation_opinion_color);
            } else if (accentColor == marketColor) {
                accentColor = ContextCompat.getColor(context, R.color.navigation_news_color);
            } else if (accentColor == defaultColor) {
                accentColor = ContextCompat.getColor(context, R.color.accent_color);
            }
            return accentColor;
        }

        /**
         * Label order: premium, sign-in, then nothing without a classification, sponsor story,
         * tag-based labels, front label, analysis. It also writes the colour code and possibly
         * appendedTopInfo into resultModel as a side effect.
         */
        public static CharSequence getTopInfo(Context context, Content content, FrontContentViewModel resultModel) {
            Classification cls = content.getClassification();

            String frontLabel = null;
            if(cls != null) {
                frontLabel = OpinionLabeling.getFrontLabel(content);
            }

            // Premium and sign-in labels return before the classification check, so they apply
            // even when the classification is null, and they leave accentColor at its default.
            if (Utils.usePremiumLabel(context, content) || Utils.usePremiumLabelLocal(context, content)) {
                if(frontLabel != null && frontLabel.equalsIgnoreCase("opinion")) {
                    resultModel.appendedTopInfo = frontLabel;
                }
                return Html.fromHtml(context.getString(R.string.top_info_premium_label), 63);
            } else if(Utils.useSignInLabel(context, content)) {
                return SIGN_IN_TO_VIEW_HAT;
            }

            if (cls == null) {
                return null;
            }

            // Sponsor stories get the brand code and a label built from the classification's
            // display name.
            if ("sponsor-story".equalsIgnoreCase(cls.getSection())) {
                resultModel.accentColor = brandColor;
                return "STORY FROM " + cls.getDisplayName();
            }

            // Every remaining classified item gets the news colour code, even when the method then
            // returns null.
            resultModel.accentColor = marketColor;

            // The flags start from the primary tag ID, compared with exact case; the related
            // topics below can also set them.
            boolean exclusive = (content != null && content.getPrimaryTag() != null && content.getPrimaryTag().getId().equals("5fda21d6-808f-4ace-bf2e-c5157e6cfd2c"));
            boolean investigation = (content != null && content.getPrimaryTag() != null && content.getPrimaryTag().getId().equals("c431e6b7-7cfc-49a0-a26b-48f5d3c64f10"));
            boolean analysis = (content != null && content.getPrimaryTag() != null && content.getPrimaryTag().getId().equals("34434e1c-06c2-48ae-9086-01b4b9c941c3"));
            boolean theShortList = (content != null && content.getPrimaryTag() != null && (content.getPrimaryTag().getId().equals("fa96f701-795a-4d73-974a-67a1a933dec0") || content.getPrimaryTag().getId().equals("d9abe0f9-8cd4-4654-bafc-cb85570e0c55")));

            // The exclusive, investigation and short-list labels are returned only inside this
            // block, so when relatedTopics is null a matching primary tag produces no label here.
            if (content != null && content.getRelatedTopics() != null) {
                for (Topic topic : content.getRelatedTopics()) {
                    // A null entry stops the scan, so topics after it are ignored.
                    if (topic == null) {
                        break;
                    } else if (topic.getId().equalsIgnoreCase("5fda21d6-808f-4ace-bf2e-c5157e6cfd2c")) {
                        exclusive = true;
                    } else if (topic.getId().equalsIgnoreCase("c431e6b7-7cfc-49a0-a26b-48f5d3c64f10")) {
                        investigation = true;
                    } else if (topic.getId().equalsIgnoreCase("34434e1c-06c2-48ae-9086-01b4b9c941c3")) {
                        analysis = true;
                    } else if (topic.getId().equals("fa96f701-795a-4d73-974a-67a1a933dec0") ||
                            topic.getId().equals("d9abe0f9-8cd4-4654-bafc-cb85570e0c55")) {
                        theShortList = true;
                    }
                }
                // Precedence is exclusive, then investigation, then short list; analysis is
                // checked only after the front label.
                if (exclusive) {
                    return "EXCLUSIVE";
                } else if (investigation) {
                    return "USA TODAY NETWORK INVESTIGATION";
                } else if(theShortList) {
                    return  "THE SHORT LIST";
                }
            }

            // The front label wins over analysis; for example, an analysis-tagged story with front
            // label "opinion" shows "opinion".
            if (frontLabel != null) {
                return frontLabel;
            }

            if (analysis) {
                return "ANALYSIS";
            }

            return null;
        }

        private static int getSaveIconResource(String id) {
            return (SavedContent.containsKey(id)) ? R.drawable.ic_fave_on : R.drawable.ic_fave_off_white;
        }

        private static int getShareIconResource(Theme theme) {
            return theme == Theme.THEME_DARK ? R.drawable.ic_share_white : R.drawable.ic_share_gray;
        }

        /**
         * HOME, MEDIA and VR share the standard front timestamp; the saved and topic fronts use
         * their own formats.
         */
        private static String getTimeFromFrontType(Content content, FrontType frontType) {
            Calendar date = content.getDateModified();
            switch (frontType) {
                case HOME:
                case MEDIA:
                case VR:
                    return Utils.getFrontTimeStamp(date);
                case SAVED_CONTENT:
                    return Utils.getSavedStoriesTimestamp(date);
                case TOPIC:
                    return Utils.getTopicFrontTimeStamp(date);
            }
            return "";
        }

        private static int getAuxIconResource(Theme theme) {
            return R.drawable.ic_content_video;
        }

    }
}
