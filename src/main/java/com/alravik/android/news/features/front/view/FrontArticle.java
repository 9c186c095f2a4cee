/*
 * Renders one front-page article card from a FrontContentViewModel, inflating either the default
 * front_article layout or a caller-supplied one into this frame. init caches the child views and
 * reads whether the resources ask for rounded cards. Some views (chatter, gradient, the
 * content-type button) may be absent from a given layout, so they are null-checked before use. All
 * setData overloads funnel into the five-argument form. That form styles the text for viewed or
 * inverted themes, chooses between a numbered position marker and an image, and then sets the
 * save, share, content-type, gradient and live indicators in a fixed order.
 */
package com.alravik.android.news.features.front.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.news.R;
import com.alravik.android.news.features.article.live.LiveLabel;
import com.alravik.android.news.features.base.front.FrontArticleTopInfoView;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.FrontArticleHeadlineTextView;
import com.alravik.android.news.features.base.view.IconButton;
import com.alravik.android.news.features.base.view.SavedArticleIcon;

public class FrontArticle extends FrameLayout {
    private FrontArticleHeadlineTextView mainText;
    private FrontArticleTopInfoView topInfo;
    private TextView chatter;
    protected TextView timeBottom;
    private FlexGlideImageView imageView;
    private View gradient;
    private ImageView sectionModuleImageView;
    private TextView sectionModulePositionTextView;
    protected SavedArticleIcon save;
    protected ImageView share;
    private IconButton contentTypeImageView;
    private LiveLabel liveLabel;
    /**
     * This is the default layout. The (Context, int) constructor overwrites it before calling
     * init, which works because field initializers run after super() returns and before the rest
     * of the constructor body.
     */
    private int layoutResId = R.layout.front_article;
    private boolean useTopicHat;
    /**
     * Read from R.bool.hasRoundedContentCards in init. When true, setData hides save and share,
     * clears the content-type background and keeps only the video or gallery type icons.
     */
    private boolean isRoundedCard = false;

    public FrontArticle(Context context) {
        super(context);
        init();
    }

    public FrontArticle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrontArticle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FrontArticle(Context context, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
        init();
    }

    private void init() {
        inflate(getContext(), layoutResId, this);

        // Reset on every init, so a topic hat appears only if setUseTopicHat(true) is called
        // between construction and setData.
        useTopicHat = false;

        mainText = findViewById(R.id.main_text);
        topInfo = findViewById(R.id.top_info);
        chatter = findViewById(R.id.chatter);
        timeBottom = findViewById(R.id.time2);
        imageView = findViewById(R.id.image);
        gradient = findViewById(R.id.gradient);
        sectionModulePositionTextView = findViewById(R.id.section_module_position_view);
        sectionModuleImageView = findViewById(R.id.section_module_image);
        save = findViewById(R.id.icon_1);
        share = findViewById(R.id.icon_2);
        contentTypeImageView = findViewById(R.id.content_type_image);
        isRoundedCard = getContext().getResources().getBoolean(R.bool.hasRoundedContentCards);
        liveLabel = findViewById(R.id.live_label);
    }

    /**
     * Defaults to no content description and to chatter not being force-hidden.
     */
    public void setData(FrontContentViewModel data, IconStatusUpdateRegistrationListener saveIconRegistration, boolean isViewed) {
        setData(data, saveIconRegistration, isViewed, null, false);
    }

    public void setData(FrontContentViewModel data, IconStatusUpdateRegistrationListener saveIconRegistration, boolean isViewed, boolean hideChatter) {
        setData(data, saveIconRegistration, isViewed, null, hideChatter);
    }

    public void setData(FrontContentViewModel data, IconStatusUpdateRegistrationListener saveIconRegistration, boolean isViewed, String contentDescription) {
        setData(data, saveIconRegistration, isViewed, contentDescription, false);
    }

    /**
     * Image visibility, the position views and chatter visibility are set again on every call, so
     * a reused card does not keep them from the previous item.
     */
    public void setData(FrontContentViewModel data, IconStatusUpdateRegistrationListener saveIconRegistration, boolean isViewed, String contentDescription, boolean hideChatter) {
        // Grey viewed styling needs both the caller's flag and the global RealmDb switch. If
        // either is false, the headline colour follows invertTheme instead.
        if (isViewed && RealmDb.identifyViewedContentEnabled) {
            mainText.setTextColor(ContextCompat.getColor(getContext(), R.color.viewed_content_grey));
            if (chatter != null) {
                chatter.setTextColor(ContextCompat.getColor(getContext(), R.color.viewed_content_grey));
            }
            // The position circle also switches to its viewed variant, so numbered cards match the
            // grey headline.
            sectionModuleImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.article_position_circle_viewed, getContext().getTheme()));
        } else {
            int textColor = data.invertTheme ? R.color.inverted_prominent_text_color_agnostic : R.color.standard_prominent_text_color;
            mainText.setTextColor(ContextCompat.getColor(getContext(), textColor));
            if (chatter != null) {
                chatter.setTextColor(ContextCompat.getColor(getContext(), R.color.front_article_chatter_text_color));
            }
            sectionModuleImageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.article_position_circle, getContext().getTheme()));
        }

        mainText.setPromoContent(data.isPromoContent);
        mainText.setText(data.title);
        // Chatter shows the long description on tablets only. On phones, or when hideChatter is
        // true, it is hidden even if the layout contains it.
        if (getContext().getResources().getBoolean(R.bool.isTablet) && !hideChatter) {
            if (chatter != null) {
                chatter.setVisibility(View.VISIBLE);
                chatter.setText(data.getLongDescription());
            }
        } else {
            if (chatter != null) {
                chatter.setVisibility(View.GONE);
            }
        }
        if (data.time != null) {
            timeBottom.setVisibility(View.VISIBLE);
            timeBottom.setText(data.time);
            if (data.invertTheme) {
                timeBottom.setTextColor(getResources().getColor(R.color.inverted_secondary_text_color_agnostic, getContext().getTheme()));
            }
            // The accessibility description comes from Utils.getTalkbackTime rather than from the
            // displayed text.
            timeBottom.setContentDescription(Utils.getTalkbackTime(data.time));
        } else {
            timeBottom.setVisibility(View.GONE);
        }

        topInfo.setData(data, useTopicHat, !isRoundedCard);
        // The image and position views are reset first, so a recycled card that last showed a
        // position marker gets its image back. The source is then chosen in order: position, then
        // Image object, then URL. For example, an item with sectionModulePosition 3 shows the
        // circled number 3 even if it also has an image.
        imageView.setVisibility(VISIBLE);
        sectionModuleImageView.setVisibility(GONE);
        sectionModulePositionTextView.setVisibility(GONE);
        if (data.sectionModulePosition > 0) {
            replaceImageWithPosition(data.sectionModulePosition);
        } else if (data.image != null) {
            // A content description is applied only on the Image path; the URL path ignores it.
            if (contentDescription != null) {
                setImage(data.image, contentDescription);
            } else {
                setImage(data.image);
            }
        } else {
            setImage(data.imageUrl);
        }

        // -10 marks an icon that should not be shown
        if (data.saveIcon == -10) {
            save.setVisibility(GONE);
        } else {
            save.setVisibility(VISIBLE);
            save.init(data.id, R.drawable.ic_fave_on, R.drawable.ic_fave_off_gray, data.title);
            if (data.invertTheme) {
                save.setColorFilter(ContextCompat.getColor(getContext(), R.color.inverted_secondary_text_color_agnostic), PorterDuff.Mode.SRC_IN);
            }
            // Registration is optional here, unlike in DayGallerySlide, so a null listener simply
            // skips saved-state updates.
            if (saveIconRegistration != null) {
                saveIconRegistration.registerForSavedArticleUpdates(save);
            }
        }

        share.setImageResource(data.shareIcon);
        if (data.invertTheme) {
            share.setColorFilter(ContextCompat.getColor(getContext(), R.color.inverted_secondary_text_color_agnostic), PorterDuff.Mode.SRC_IN);
        }
        // Share is made visible unconditionally here and hidden again further down for rounded
        // cards.
        share.setVisibility(View.VISIBLE);
        if (contentTypeImageView != null) {
            if (data.contentTypeIcon == -10) {
                contentTypeImageView.setVisibility(View.GONE);
            } else {
                // Rounded cards put the type icon on a transparent background and swap the two
                // known icons for their content-type variants. For example, ic_content_video
                // becomes ic_video_content_type, while any other icon id is hidden.
                if (isRoundedCard) {
                    contentTypeImageView.findViewById(R.id.layout).setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
                    if (data.contentTypeIcon == R.drawable.ic_content_video) {
                        contentTypeImageView.setVisibility(VISIBLE);
                        contentTypeImageView.setImageResource(R.drawable.ic_video_content_type);
                    } else if (data.contentTypeIcon == R.drawable.ic_content_gallery) {
                        contentTypeImageView.setVisibility(VISIBLE);
                        contentTypeImageView.setImageResource(R.drawable.ic_gallery_content_type);
                    } else {
                        contentTypeImageView.setVisibility(GONE);
                    }
                } else {
                    contentTypeImageView.setVisibility(VISIBLE);
                    contentTypeImageView.setImageResource(data.contentTypeIcon);
                }
            }
        }

        // This must run after the content-type block because it reads that view's final
        // visibility. The gradient shows only on non-tablets with a visible type icon.
        if (gradient != null) {
            boolean gradientVisibility = !getContext().getResources().getBoolean(R.bool.isTablet)
                && contentTypeImageView != null && contentTypeImageView.getVisibility() == View.VISIBLE;
            gradient.setVisibility(gradientVisibility ? View.VISIBLE : View.GONE);
        }

        // Runs last so that it overrides the visibility set for save and share above.
        if (isRoundedCard) {
            save.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
        }

        liveLabel.isLiveArticle(data.isLive);
    }

    public void setUseTopicHat(boolean useTopicHat) {
        this.useTopicHat = useTopicHat;
    }

    /**
     * Handles clicks on the whole card, separately from the share and save icon listeners.
     */
    public void setContentClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setShareClickListener(OnClickListener listener) {
        share.setOnClickListener(listener);
    }

    public void setSaveClickListener(OnClickListener listener) {
        save.setOnClickListener(listener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        super.setOnLongClickListener(longClickListener);
    }

    /**
     * Null, empty or whitespace-only URLs hide the whole image container; for example, "  " trims
     * to "" and is hidden.
     */
    public void setImage(String imageUrl) {
        if (imageUrl == null || imageUrl.trim().equals("")) {
            findViewById(R.id.image_container).setVisibility(GONE);
        } else {
            findViewById(R.id.image_container).setVisibility(VISIBLE);
            imageView.setImageUrl(imageUrl);
        }
    }

    /**
     * A non-null image shows the container again, which matters when a reused card had hidden it.
     */
    public void setImage(Image image) {
        if (image == null) {
            findViewById(R.id.image_container).setVisibility(GONE);
        } else {
            findViewById(R.id.image_container).setVisibility(VISIBLE);
            imageView.setImage(image);
        }
    }

    public void setImage(Image image, String contentDescription) {
        if (image == null) {
            findViewById(R.id.image_container).setVisibility(GONE);
        } else {
            findViewById(R.id.image_container).setVisibility(VISIBLE);
            imageView.setImage(image, false, contentDescription);
        }
    }

    /**
     * Affects only the current binding. The next setData on a tablet shows chatter again unless
     * hideChatter is passed as true.
     */
    public void hideChatter() {
        if (chatter != null) {
            chatter.setVisibility(GONE);
        }
    }

    /**
     * Only hides the image view and shows the position views; setData restores them when a later
     * item has no position.
     */
    public void replaceImageWithPosition(int position) {
        imageView.setVisibility(GONE);

        sectionModuleImageView.setVisibility(VISIBLE);
        sectionModulePositionTextView.setVisibility(VISIBLE);
        sectionModulePositionTextView.setText(String.valueOf(position));
    }

    /**
     * The size and line limit come from resources, the size in pixels. Nothing in this class
     * restores the earlier values, so the card stays short for later bindings.
     */
    public void setIsShortCard() {
        if(mainText != null) {
            mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.front_article_headline_short_text_size));
            mainText.setMaxLines(getResources().getInteger(R.integer.front_article_headline_short_text_max_lines));
        }
    }
}
