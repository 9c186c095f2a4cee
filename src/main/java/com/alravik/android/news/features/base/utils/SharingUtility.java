/*
 * Builds explicit intents that open ActivityShare, with the share data carried as extras:
 * publication name, short headline, an optional description, a URL, a category name from
 * OmnitureCategory, the share origin and the asset id. createShareContentIntent picks a per-type
 * builder from the content type. Most builders choose the URL the same way: the canonical URL is
 * used verbatim when it contains the sports host string, and otherwise a host URL is derived from
 * getUrl through Utils.getAppHostUrl. No state is shared between calls, and each builder reads the
 * publication name from ApplicationConfiguration itself.
 */
package com.alravik.android.news.features.base.utils;

import android.content.Context;
import android.content.Intent;

import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.news.features.base.ActivityShare;
import com.alravik.android.news.features.base.OmnitureCategory;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.utils.StringTags;

public class SharingUtility {
    /**
     * Dispatch by type: TEXT goes to the promo or article builder, PHOTOS to the gallery builder,
     * VIDEO and VRVIDEO to the video builder, and VIDEO_PLAYLIST to the playlist builder. Any
     * other type leaves the intent null, so callers must check the result. Each cast assumes the
     * runtime class matches the content type.
     */
    public static Intent createShareContentIntent(Context context, Content content, ActivityShare.ShareFrom shareFrom) {
        Intent intent = null;

        if (content.getContentType() == Content.ContentType.TEXT) {
            if (content.isPromo()) {
                intent = createSharePromoIntent(context, (Article)content, shareFrom);
            } else {
                intent = createShareArticleIntent(context, (Article)content, shareFrom);
            }
        } else if (content.getContentType() == Content.ContentType.PHOTOS) {
            intent = createGalleryShareIntent(context, (AssetGallery)content, shareFrom);
        } else if (content.getContentType() == Content.ContentType.VIDEO || content.getContentType() == Content.ContentType.VRVIDEO) {
            // Passing false means this path yields the VIDEO or VIDEO360 category, never
            // PLAYLISTVIDEO.
            intent = createVideoShareIntent(context, (Video)content, shareFrom, false);
        } else if (content.getContentType() == Content.ContentType.VIDEO_PLAYLIST) {
            intent = createVideoPlaylistShareIntent(context, (VideoPlaylist)content, shareFrom);
        }

        return intent;
    }

    public static Intent createShareArticleIntent(Context context, Article article, ActivityShare.ShareFrom shareFrom) {
        Intent intent = new Intent();
        intent.setClass( context, ActivityShare.class);

        String siteName = ApplicationConfiguration.getAppConfig(context).getPublicationName();
        String shortHeadline = article.getShortHeadline();
        // Stays empty when the canonical URL does not match and getUrl is null, so SHARE_SHORT_URL
        // is then put as "".
        String shortUrl = "";

        // A canonical URL is used as-is only when it contains the host string; a canonical URL
        // pointing anywhere else falls through to the app host URL built from getUrl.
        if(article.getCanonicalUrl() != null && article.getCanonicalUrl().contains("sports.newssite.example")){
            shortUrl = article.getCanonicalUrl();
        }else if(article.getUrl() != null) {
            shortUrl = Utils.getAppHostUrl(context, article.getUrl());
        }

        intent.putExtra( "SHARE_PUBLICATION_NAME", siteName );
        intent.putExtra( "SHARE_SHORT_HEADLINE", shortHeadline );
        // SHARE_DESCRIPTION is optional, so the receiving activity must handle its absence.
        if(article.hasDescription()) {
            intent.putExtra("SHARE_DESCRIPTION", article.getDescription());
        }
        intent.putExtra( "SHARE_SHORT_URL", shortUrl );
        intent.putExtra( "android.intent.extra.TEXT_TYPE", OmnitureCategory.ARTICLE.getCanonicalName() );
        intent.putExtra( StringTags.SHARE_FROM, shareFrom );
        intent.putExtra(StringTags.ASSET_ID, article.getId());

        return intent;
    }

    /**
     * Unlike the article builder, this one puts no description extra, and it passes getUrl to
     * getAppHostUrl without a null check.
     */
    public static Intent createGalleryShareIntent(Context context, AssetGallery gallery, ActivityShare.ShareFrom shareFrom) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityShare.class);

        String sitename = ApplicationConfiguration.getAppConfig(context).getPublicationName();
        String shortUrl = "";

        if(gallery.getCanonicalUrl() != null && gallery.getCanonicalUrl().contains("sports.newssite.example")){
            shortUrl = gallery.getCanonicalUrl();
        }else{
            shortUrl = Utils.getAppHostUrl(context, gallery.getUrl());
        }

        intent.putExtra( "SHARE_PUBLICATION_NAME", sitename );
        intent.putExtra( "SHARE_SHORT_HEADLINE", gallery.getShortHeadline());
        intent.putExtra( "SHARE_SHORT_URL", shortUrl );
        intent.putExtra( "android.intent.extra.TEXT_TYPE", OmnitureCategory.PHOTOS.getCanonicalName() );
        intent.putExtra( StringTags.SHARE_FROM, shareFrom );
        intent.putExtra(StringTags.ASSET_ID, gallery.getId());

        return intent;
    }

    /**
     * Shares a single image rather than a whole gallery: the URL is the image's 4:3 crop, and the
     * origin is fixed instead of taken from a caller.
     */
    private static Intent createGallerySlideShareIntent (Image image, String imageUrl, Context context) {
        Intent intent = new Intent();
        intent.setClass( context, ActivityShare.class);

        String siteName = ApplicationConfiguration.getAppConfig(context).getPublicationName();
        // The 4:3 crop of the image is shared as the url.
        String shortUrl = image.getCrop("4_3");

        intent.putExtra( "SHARE_PUBLICATION_NAME", siteName );
        intent.putExtra( "SHARE_SHORT_HEADLINE", image.getShortHeadline() );
        intent.putExtra( "SHARE_SHORT_URL", shortUrl );
        intent.putExtra( "android.intent.extra.TEXT_TYPE", OmnitureCategory.PHOTOS.getCanonicalName() );
        // Always ARTICLE_TOP, whatever screen the share comes from.
        intent.putExtra( StringTags.SHARE_FROM, ActivityShare.ShareFrom.ARTICLE_TOP );
        intent.putExtra(StringTags.ASSET_ID, image.getId());

        return intent;
    }

    /**
     * A null video is tolerated: the intent then carries only the publication name, the category
     * and the share origin. The category can only be VIDEO or PLAYLISTVIDEO in that case, because
     * the VR check needs a non-null video.
     */
    public static Intent createVideoShareIntent(Context mContext, Video video, ActivityShare.ShareFrom shareFrom, boolean isPlaylistVideo) {
        Intent intent = new Intent();
        intent.setClass( mContext, ActivityShare.class );

        String siteName = ApplicationConfiguration.getAppConfig(mContext).getPublicationName();
        String omnitureCategory;
        // The VR check runs before the playlist flag, so a VR video inside a playlist is still
        // reported as VIDEO360.
        if (video != null && video.getContentType() == Content.ContentType.VRVIDEO) {
            omnitureCategory = OmnitureCategory.VIDEO360.getCanonicalName();
        } else if (isPlaylistVideo){
            omnitureCategory = OmnitureCategory.PLAYLISTVIDEO.getCanonicalName();
        } else {
            omnitureCategory = OmnitureCategory.VIDEO.getCanonicalName();
        }

        intent.putExtra("SHARE_PUBLICATION_NAME", siteName);

        if ( video != null ) {
            intent.putExtra("SHARE_SHORT_HEADLINE", video.getShortHeadline());
            // The description is put only when it is non-null and non-empty.
            if (video.getShortDescription() != null && !video.getShortDescription().isEmpty()) {
                intent.putExtra("SHARE_DESCRIPTION", video.getShortDescription());
            }

            // The URL is only added when the first rendition exists. With no rendition, including
            // an empty renditions list, the SHARE_SHORT_URL extra is absent altogether.
            if (video.getRenditions() != null && !video.getRenditions().isEmpty() && video.getRenditions().get(0) != null) {
                String shortUrl = "";

                if(video.getCanonicalUrl() != null && video.getCanonicalUrl().contains("sports.newssite.example")){
                    shortUrl = video.getCanonicalUrl();
                }else{
                    shortUrl = Utils.getAppHostUrl(mContext, video.getUrl());
                }

                intent.putExtra( "SHARE_SHORT_URL", shortUrl );
            }

            // The asset id is added only for a non-null video.
            intent.putExtra(StringTags.ASSET_ID, video.getId());
        }
        intent.putExtra("android.intent.extra.TEXT_TYPE", omnitureCategory);
        intent.putExtra( StringTags.SHARE_FROM, shareFrom);

        return intent;
    }

    /**
     * Produces the same extras as createShareArticleIntent, including the ARTICLE category, so a
     * promo is indistinguishable from an article to the receiver.
     */
    public static Intent createSharePromoIntent(Context context, Article article, ActivityShare.ShareFrom shareFrom) {
        Intent intent = new Intent();
        intent.setClass( context, ActivityShare.class);

        String siteName = ApplicationConfiguration.getAppConfig(context).getPublicationName();
        String shortHeadline = article.getShortHeadline();
        String shortUrl = "";

        if(article.getCanonicalUrl() != null && article.getCanonicalUrl().contains("sports.newssite.example")){
            shortUrl = article.getCanonicalUrl();
        }else if(article.getUrl() != null) {
            shortUrl = Utils.getAppHostUrl(context, article.getUrl());
        }

        intent.putExtra("SHARE_PUBLICATION_NAME", siteName);
        intent.putExtra("SHARE_SHORT_HEADLINE", shortHeadline);
        if(article.hasDescription()) {
            intent.putExtra("SHARE_DESCRIPTION", article.getDescription());
        }
        intent.putExtra("SHARE_SHORT_URL", shortUrl);
        intent.putExtra("android.intent.extra.TEXT_TYPE", OmnitureCategory.ARTICLE.getCanonicalName());
        intent.putExtra(StringTags.SHARE_FROM, shareFrom );
        intent.putExtra(StringTags.ASSET_ID, article.getId());

        return intent;
    }

    /**
     * For a bare promo URL there is no content object, so the headline is empty, no asset id is
     * put, and the origin is fixed to ARTICLE_TOP.
     */
    public static Intent createSharePromoUrlIntent(Context context, String promoUrl) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityShare.class);

        String siteName = ApplicationConfiguration.getAppConfig(context).getPublicationName();
        String shortUrl = Utils.getAppHostUrl(context, promoUrl);

        intent.putExtra("SHARE_PUBLICATION_NAME", siteName);
        intent.putExtra("SHARE_SHORT_HEADLINE", "");
        intent.putExtra("SHARE_SHORT_URL", shortUrl);
        intent.putExtra("android.intent.extra.TEXT_TYPE", OmnitureCategory.ARTICLE.getCanonicalName());
        intent.putExtra(StringTags.SHARE_FROM, ActivityShare.ShareFrom.ARTICLE_TOP);

        return intent;
    }

    private static Intent createVideoPlaylistShareIntent(Context context, VideoPlaylist videoPlaylist, ActivityShare.ShareFrom shareFrom){
        Intent intent = new Intent();
        intent.setClass(context, ActivityShare.class);

        String sitename = ApplicationConfiguration.getAppConfig(context).getPublicationName();
        // Starts as null rather than "", so when neither branch applies, SHARE_SHORT_URL is stored
        // with a null value.
        String shortUrl = null;

        if(videoPlaylist.getCanonicalUrl() != null && videoPlaylist.getCanonicalUrl().contains("sports.newssite.example")){
            shortUrl = videoPlaylist.getCanonicalUrl();
        }else if(videoPlaylist.getUrl() != null){
            shortUrl = Utils.getAppHostUrl(context, videoPlaylist.getUrl());
        }

        intent.putExtra( "SHARE_PUBLICATION_NAME", sitename );
        intent.putExtra( "SHARE_SHORT_HEADLINE", videoPlaylist.getShortHeadline());
        intent.putExtra( "SHARE_SHORT_URL", shortUrl );
        intent.putExtra( "android.intent.extra.TEXT_TYPE", OmnitureCategory.VIDEOPLAYLIST.getCanonicalName() );
        intent.putExtra( StringTags.SHARE_FROM, shareFrom );
        intent.putExtra(StringTags.ASSET_ID, videoPlaylist.getId());

        return intent;
    }
}
