/*
 * Shows one related-content card and sends taps on it to the matching screen. The card has a
 * headline, a timestamp, a thumbnail, a content-type badge, save and share icons, and chatter text
 * on tablets. init() inflates the layout and caches its child views. setArticle or setAsset then
 * fills those views and calls setListeners, which attaches share, save and card click handlers for
 * that content. positionInStack is stored on each bind and, on a tap, reported to the
 * RelatedContentClickListener and to analytics.
 */
package com.alravik.android.news.features.article.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.AssetGallery;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.content.news.articles.entities.Video;
import com.alravik.android.content.news.articles.entities.VideoPlaylist;
import com.alravik.android.content.news.articles.impl.ImageImpl;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.ActivityShare;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils;
import com.alravik.android.news.features.base.utils.SavedArticlesManager;
import com.alravik.android.news.features.base.utils.SharingUtility;
import com.alravik.android.news.features.base.utils.UtilNews;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.common.ui.view.EllipsizingTextView;
import com.alravik.android.news.features.base.view.IconButton;
import com.alravik.android.news.features.base.view.SavedArticleIcon;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.enlarged_photo.ActivityEnlargedPhoto;
import com.alravik.android.news.features.gallery_pager.ActivityGallery;
import com.alravik.android.news.features.gallery_vertical.ActivityVerticalGallery;
import com.alravik.android.news.features.promo_detail.ActivityPromo;
import com.alravik.android.news.features.saved.SavedContent;
import com.alravik.android.news.features.standalone.ActivityStandaloneNews;
import com.alravik.android.news.features.video.ActivityVideo;
import com.alravik.android.news.features.videoplaylist.ActivityVideoPlaylist;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.utils.FastlyUtils;
import com.alravik.android.utils.GeneralUtilities;

public class RelatedContentView extends FrameLayout
{
    private TextView headlineTextView;
    private EllipsizingTextView chatterTextView;
    private TextView timeUpdatedTextView;
    private ImageView articleImageView;
    private IconButton auxBadgeContainer;
    private SavedArticleIcon savedArticleIcon;
    private ImageView shareIcon;

    private RelatedContentClickListener clickListener;


    /**
     * This is overwritten by every setArticle or setAsset call and read by the card click handler
     * when the tap happens, not when the handler is bound.
     */
    private int positionInStack;
    /**
     * This is null until setCurrentSection runs, and that setter turns null into an empty string.
     * The promo, video and playlist paths upper-case it on every tap.
     */
    private String currentSection;

    public void setClickListener(RelatedContentClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public RelatedContentView(Context context)
    {
        super(context);
        init();
    }

    public RelatedContentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public RelatedContentView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RelatedContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so all cached views exist before any setter runs.
     * chatterTextView is null-checked wherever it is used, so the card still works when
     * findViewById returns null for it.
     */
    private void init()
    {
        inflate(getContext(), R.layout.related_article_view, this);
        headlineTextView = findViewById(R.id.related_article_headline);
        chatterTextView = findViewById(R.id.related_article_chatter);
        articleImageView = findViewById(R.id.related_article_image);
        timeUpdatedTextView = findViewById(R.id.related_article_last_updated);
        savedArticleIcon = findViewById(R.id.related_article_bookmark);
        shareIcon = findViewById(R.id.related_article_share);
        auxBadgeContainer = findViewById(R.id.aux_badge_container);

    }

    /**
     * Binds an asset rather than an article. The chatter view is not touched here, and the
     * headline comes from getHeadline instead of a short headline.
     */
    public void setAsset(final Asset asset, int positionInStack)
    {
        this.positionInStack = positionInStack;
        String updatedTime = null;


        // Only galleries and videos carry a modified date here; for any other asset type
        // updatedTime stays null and the time row is hidden.
        if(asset instanceof AssetGallery)
        {
            updatedTime = Utils.getFrontTimeStamp(((AssetGallery)asset).getDateModified());
        }
        else if (asset instanceof com.alravik.android.content.news.articles.entities.Video)
        {
            updatedTime = Utils.getFrontTimeStamp(((com.alravik.android.content.news.articles.entities.Video)asset).getDateModified());
        }

        if (!GeneralUtilities.isNull(updatedTime))
        {
            timeUpdatedTextView.setVisibility(VISIBLE);
            timeUpdatedTextView.setText(updatedTime);
            // Spoken form of the date-time for TalkBack
            timeUpdatedTextView.setContentDescription(Utils.getTalkbackTime(updatedTime));
        }
        else
        {
            timeUpdatedTextView.setVisibility(GONE);
        }

        // The headline and chatter turn grey only when this asset id is recorded as viewed and the
        // feature flag is on. Otherwise their colours are left as they are.
        if (RealmDb.isViewed(asset.getId()) && RealmDb.identifyViewedContentEnabled) {
            headlineTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.viewed_content_grey));
            if (chatterTextView != null) {
                chatterTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.viewed_content_grey));
            }
        }

        headlineTextView.setText(asset.getHeadline());
        // setThumbnail also sets the badge for galleries and videos, so no separate setAuxInfo
        // call is needed on this path.
        setThumbnail(asset);
        setListeners(asset);

    }

    /**
     * A null article returns at once and leaves every view and positionInStack unchanged.
     */
    public void setArticle(Article article, int positionInStack)
    {

        if (article == null)
        {
            return;
        }
        this.positionInStack = positionInStack;

        if (RealmDb.isViewed(article.getId()) && RealmDb.identifyViewedContentEnabled) {
            headlineTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.viewed_content_grey));

            if (chatterTextView != null) {
                chatterTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.viewed_content_grey));
            }
        }
        headlineTextView.setText(article.getShortHeadline());
        // Chatter is filled only when the tablet boolean resource is true and the chatter view
        // exists. On other devices the chatter view is not written.
        if (getResources().getBoolean(R.bool.isTablet) && chatterTextView != null) {
            chatterTextView.setText(UtilNews.getArticleChatter(article, 100));
        }
        String updatedTime = Utils.getFrontTimeStamp(article.getDateModified());
        if (updatedTime != null)
        {
            timeUpdatedTextView.setVisibility(VISIBLE);
            timeUpdatedTextView.setText(updatedTime);
            // Spoken form of the date-time for TalkBack
            timeUpdatedTextView.setContentDescription(Utils.getTalkbackTime(updatedTime));
        }
        else
        {
            timeUpdatedTextView.setVisibility(GONE);
        }

        // The promo image goes through the Image branch of setThumbnail. A null promo image
        // matches no branch there, so the thumbnail is hidden.
        final Image promoImage = article.getPromoImage();
        setThumbnail(promoImage);
        // The article's content type selects the badge. With empty text, a video article's badge
        // reads "Play | ".
        setAuxInfo("", article);
        setListeners(article);

    }

    /**
     * Chooses a source URL by asset type and passes it to FastlyUtils with the width and height
     * from integer resources to get a resized URL, which Glide loads. A null asset, or any type
     * other than image, gallery or video, leaves url null. In that case the image view is hidden.
     */
    public void setThumbnail(Asset asset)
    {
        String url = null;

        int width = getResources().getInteger(R.integer.related_article_image_width_pixels);
        int height = getResources().getInteger(R.integer.related_article_image_height_pixels);


        if (asset instanceof Image)
        {
            // The null check needs the concrete ImageImpl, but the URL that is loaded is the 4_3
            // crop, not the thumb URL.
            if (((ImageImpl)asset).getThumbUrl() != null)
            {
                url = ((Image)asset).getCrop("4_3");
                url = FastlyUtils.produceImageResizerUrl(url, width, height);
            }
        }
        else if (asset instanceof AssetGallery)
        {
            if (((AssetGallery)asset).getFirstSlideUrl() != null)
            {
                url = ((AssetGallery)asset).getFirstSlideUrl();
                url = FastlyUtils.produceImageResizerUrl(url, width, height);

            }
            // Gallery and video assets set their badge here, using their additional info as the
            // text.
            setAuxInfo(((AssetGallery)asset).getAdditionalInfo(), asset);
        }
        else if (asset instanceof com.alravik.android.content.news.articles.entities.Video)
        {
            if (((com.alravik.android.content.news.articles.entities.Video)asset).getThumbnail()
                != null)
            {
                url = ((com.alravik.android.content.news.articles.entities.Video)asset).getThumbnail();
                url = FastlyUtils.produceImageResizerUrl(url, width, height);

            }
            setAuxInfo(((com.alravik.android.content.news.articles.entities.Video)asset).getAdditionalInfo(), asset);
        }

        // The image view is hidden when there is no URL and shown again when a URL is present.
        if (url == null)
        {
            articleImageView.setVisibility(GONE);
            return;
        }

        articleImageView.setVisibility(VISIBLE);
        Glide
            .with(getContext())
            .load(url)
            .into(articleImageView);
    }

    /**
     * Replaces all three click handlers with new ones bound to this content, so each rebind drops
     * the handlers of the previous item.
     */
    public void setListeners(final Content content)
    {
        shareIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                final Intent intent = SharingUtility.createShareContentIntent(v.getContext(), content, ActivityShare.ShareFrom.ARTICLE_TOP);
                v.getContext().startActivity(intent);
            }
        });

        // The icon is given its content id, its on and off drawables and the headline before any
        // click can call updateImage on it.
        savedArticleIcon.init(content.getId(), R.drawable.ic_fave_on, R.drawable.ic_fave_off_gray, content.getHeadline());
        // When the user is logged out and the configured tooltip text is not empty, the account
        // tooltip is shown first and saving is passed to it as a callback. Otherwise the saved
        // state toggles at once.
        savedArticleIcon.setOnClickListener(v -> {
            String tooltipText = ApplicationConfiguration.getAppConfig().getSavedRegistrationTooltipText(v.getContext());
            if (!SubscriptionManager.isLoggedIn(v.getContext()) && !tooltipText.isEmpty()) {
                SimpleTooltipUtils.showCreateAccountToolTip(getContext(), tooltipText, v, () -> toggleSaved(content, v),
                    4, 48);


            } else {
                toggleSaved(content, v);
            }

        });


        setOnClickListener(new OnClickListener()
        {
            // The intent is held as a field of the anonymous listener and reassigned on every tap
            // before it is started.
            private Intent intent;

            @Override
            public void onClick(final View v)
            {
                // The container is told about the tap before navigation starts, using the position
                // held at tap time.
                if (clickListener != null)
                {
                    clickListener.clicked(positionInStack);
                }

                // Promo content must be an Article, because it is cast to Article to build the
                // promo intent.
                if (content.isPromo())
                {
                    intent = ActivityPromo.getPromoArticleIntent(v.getContext(), (Article)content,
                            currentSection.toUpperCase());
                }
                else
                {
                    // Each listed content type opens its own screen. Any type not listed, text
                    // included, opens the standalone article by its id.
                    switch(content.getContentType())
                    {
                        case PHOTOS:
                            AssetGallery gallery = (AssetGallery) content;
                            intent = ActivityVerticalGallery.createIntent(v.getContext(), gallery);
                            // Condition for tablets.
                            if(v.getContext().getResources().getBoolean(R.bool.isTablet)) {
                                // On tablets the vertical-gallery intent built above is replaced
                                // by the paged gallery, so the first intent is used only on other
                                // devices.
                                intent = ActivityGallery.getLaunchIntentForInlineGallery(v.getContext(), gallery, gallery.getId(), null);
                            }
                            break;
                        case VIDEO:
                            com.alravik.android.content.news.articles.entities.Video video =
                                    (com.alravik.android.content.news.articles.entities.Video) content;

                            intent = ActivityVideo.getExternalIntentForContent(v.getContext(), video,
                                    null, currentSection.toUpperCase(), null, "standalone", content);
                            break;
                        case VIDEO_PLAYLIST:
                            VideoPlaylist videoPlaylist = (VideoPlaylist) content;
                            intent = ActivityVideoPlaylist.getExternalIntentForContent(v.getContext(), videoPlaylist,
                                currentSection.toUpperCase(), "standalone", "", null);
                            break;
                        case IMAGE:
                            Image image = (Image) content;
                            intent = ActivityEnlargedPhoto.getExternalIntent(v.getContext(), image, null);
                            break;
                        default:
                            intent = ActivityStandaloneNews.getRelatedArticleLaunchIntent(v.getContext(), content.getId());
                            break;
                    }
                }

                v.getContext().startActivity(intent);

                // The recirculation click is tracked after the activity has been started, with the
                // same position that was given to the listener.
                AnalyticsUtility.trackArticleRecircClicked(v.getContext(), content.getId(), positionInStack);
            }
        });


    }

    /**
     * Saved content is removed and the removal tracked. Unsaved content is saved and tracked only
     * when SavedContent reports free space. When there is no space, nothing is saved, but the icon
     * is still refreshed. v must be the SavedArticleIcon, because it is cast to update its image.
     */
    private void toggleSaved(Content content, View v) {
        if (SavedContent.isFavorite(content.getId()))
        {
            SavedContent.remove(content.getId());
            SavedArticlesManager.trackActionUnsaved(v.getContext());
        }
        else
        {
            if (SavedContent.isSavedArticlesSpaceAvailable(v.getContext()))
            {
                AnalyticsUtility.trackGenericEvent("Saved Article|recirculation", v.getContext());
                AnalyticsUtility.gaArticleSave(v.getContext(), content);
                SavedContent.put(content.getId());
            }
        }

        ((SavedArticleIcon)v).updateImage();
    }

    public void setCurrentSection(String section)
    {
        currentSection =  section == null ? "" : section;
    }

    /**
     * Gallery content shows a badge with a fixed label. VIDEO and VRVIDEO show "Play | " followed
     * by auxText, so auxText "2:15" gives "Play | 2:15". TEXT hides the badge, and any other type
     * leaves the badge as it was.
     */
    public void setAuxInfo(String auxText, Content content)
    {
        switch (content.getContentType())
        {
            case PHOTOS:
                auxBadgeContainer.setVisibility(VISIBLE);
                auxBadgeContainer.setData(ContextCompat.getDrawable(getContext(), R.drawable.ic_content_gallery),
                    getContext().getString(R.string.view_gallery_label));
                break;
            case VIDEO:
                auxBadgeContainer.setVisibility(VISIBLE);
                auxBadgeContainer.setData(ContextCompat.getDrawable(getContext(), R.drawable.ic_content_video),
                "Play" + " | " + auxText);
                break;
            case TEXT:
                auxBadgeContainer.setVisibility(GONE);
                break;
            case VRVIDEO:
                auxBadgeContainer.setVisibility(VISIBLE);
                auxBadgeContainer.setData(ContextCompat.getDrawable(getContext(), R.drawable.ic_content_video),
                "Play" + " | " + auxText);
                break;
        }
    }



    /**
     * The card's container implements this to learn which card in its stack was tapped. It is
     * called before navigation starts.
     */
    public interface RelatedContentClickListener
    {

        void clicked(int positionInStack);

    }

}
