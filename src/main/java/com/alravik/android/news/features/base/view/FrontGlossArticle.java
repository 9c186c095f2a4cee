/*
 * Front-page article card that shows a headline, top info, time, an auxiliary label, an image,
 * save and share icons and a live label. Its data comes from a FrontContentViewModel. init picks a
 * phone layout when the front has one column, otherwise a tablet layout. On tablets, onMeasure
 * fixes the card height from the card type. setData binds the view model, and setUseTopicHat must
 * come before it to take effect. setBrandLogo works either before or after setData. A missing
 * image falls back to a custom or stock default drawable.
 */
package com.alravik.android.news.features.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alravik.android.common.ui.view.FlexGlideImageView;
import com.alravik.android.common.ui.view.GlideImageView;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Image;
import com.alravik.android.extensions.ContextKt;
import com.alravik.android.news.R;
import com.alravik.android.news.features.article.live.LiveLabel;
import com.alravik.android.news.features.base.front.FrontArticleTopInfoView;
import com.alravik.android.news.features.base.front.FrontContentViewModel;
import com.alravik.android.news.features.base.front.FrontUtilities;
import com.alravik.android.news.features.base.utils.IconStatusUpdateRegistrationListener;
import com.alravik.android.news.features.base.utils.Utils;

public class FrontGlossArticle extends FrameLayout {

    /**
     * Card types are read by onMeasure on tablets and by setCardType on phones; any unlisted value
     * measures like a 4:3 card.
     */
    public final static int MEDIA_LANDSCAPE_HERO_CARD = -3;
    public final static int MEDIA_CARD = -2;
    public final static int HERO_CARD = -1;
    public final static int NORMAL_CARD = 0;
    public final static int HERO_TALL_CARD = 1;
    /**
     * Style codes for setStyle; any value other than VAR1–VAR4 gets the 30 sp size.
     */
    public static final int VAR1 = 0, VAR2 = 1, VAR3 = 2, VAR4 = 3, VAR5 = 4;
    protected TextView time;
    private FrontArticleHeadlineTextView mainText;
    private FrontArticleTopInfoView topInfo;
    private IconButton auxContainer;
    private FlexGlideImageView imageView;
    private View titleGradient;
    private View noImageGradient;
    private TextView noImageTextView;
    protected SavedArticleIcon saveIcon;
    protected ImageView share;
    protected int layout;
    private LiveLabel liveLabel;
    private View articleInfoLayout;
    private GlideImageView articleSourceLogo;
    /**
     * Set only by the Content constructor; setAuxInfo reads it to hide the time for VR video.
     */
    private Content content;
    /**
     * Kept so setData can apply a logo that was supplied before the data arrived.
     */
    private String brandLogoUrl;
    private boolean useTopicHat;

    /**
     * Stays MEDIA_CARD until setCardType is called.
     */
    private int type = MEDIA_CARD;

    /**
     * Set in init whenever the front has more than one column.
     */
    protected boolean isTablet = false;
    private FrontContentViewModel frontContentViewModel;

    public FrontGlossArticle(Context context) {
        super(context);
        init(context);
    }

    public FrontGlossArticle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FrontGlossArticle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public FrontGlossArticle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public FrontGlossArticle(Context context, Content content) {
        super(context);
        init(context);
        this.content = content;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an UNSPECIFIED height on tablets is replaced; the card then gets an EXACTLY height
        // derived from the width.
        if (isTablet && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            float ratio;
            float width = MeasureSpec.getSize(widthMeasureSpec);

            if (type == FrontGlossArticle.MEDIA_LANDSCAPE_HERO_CARD) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The landscape hero ignores the width and uses 65% of the screen height; a 1200
                // px screen gives 780 px.
                ratio = (float) (metrics.heightPixels * 0.65);
            } else if(type == FrontGlossArticle.MEDIA_CARD) {
                // A width of 800 gives 600.
                ratio = width * 3 / 4;
            } else if(type == FrontGlossArticle.HERO_CARD) {
                ratio = width;
            } else if (type == FrontGlossArticle.NORMAL_CARD) {
                // A width of 800 gives 450.
                ratio = width * 9 / 16;
            } else  if (type == FrontGlossArticle.HERO_TALL_CARD) {
                // A width of 800 gives about 1066.67, which the cast below truncates to 1066.
                ratio = width * 4 / 3;
            } else {
                ratio = width * 3 / 4;
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) ratio, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void init(Context context) {
        useTopicHat = false;
        // The unwrapped context is cast to Activity, so a context that does not unwrap to one
        // makes this cast throw.
        int columns = FrontUtilities.getNumberOfFrontColumns((Activity) ContextKt.unwrap(context));
        if (columns == 1) {
            // Phone cards get full-width, wrap-content RecyclerView layout params.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout = R.layout.front_gloss_article_constraint;
        } else {
            isTablet = true;
            layout = R.layout.front_gloss_article;
        }
        inflate(getContext(), layout, this);
        mainText = findViewById(R.id.main_text);
        topInfo = findViewById(R.id.top_info);
        time = findViewById(R.id.time2);
        titleGradient = findViewById(R.id.gradient);
        imageView = findViewById(R.id.image);
        noImageTextView = findViewById(R.id.no_image_text_view);
        noImageGradient = findViewById(R.id.no_image_gradient);
        // Phone images are fixed at 16:9 here, while tablet height comes from onMeasure.
        if (!isTablet) {
            imageView.setWidthRatio(16);
            imageView.setHeightRatio(9);
        }
        saveIcon = findViewById(R.id.icon_1);
        share = findViewById(R.id.icon_2);
        auxContainer = findViewById(R.id.aux_info_container);
        articleSourceLogo = findViewById(R.id.article_source_logo);
        articleInfoLayout = findViewById(R.id.article_info_layout);
        liveLabel = findViewById(R.id.live_label);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    public void setData(FrontContentViewModel content, IconStatusUpdateRegistrationListener updateListener) {
        if (content == null) {
            return;
        }
        frontContentViewModel = content;
        // Must come before setText, because the headline view reads the promo flag when its text
        // changes.
        mainText.setPromoContent(content.isPromoContent);
        mainText.setText(content.title);
        // The top info receives the topic-hat flag and whether this is a phone layout.
        topInfo.setData(content, useTopicHat, !isTablet);

        if (content.time != null) {
            time.setVisibility(VISIBLE);
            time.setText(content.time);
            time.setContentDescription(Utils.getTalkbackTime(content.time));
        } else {
            time.setVisibility(GONE);
        }

        setAuxInfo(content.aux_text, content.contentTypeIcon);
        // A logo supplied earlier through setBrandLogo is applied now, which hides the top info.
        if (brandLogoUrl != null) {
            setArticleSourceLogo(brandLogoUrl);
        }
        // A full Image takes priority over imageUrl; if both are null, the URL overload falls back
        // to the empty image.
        if (content.image != null) {
            setImage(content.image);
        } else {
            setImage(content.imageUrl);
        }

        // A saveIcon value of -10 hides the save button; setAuxInfo and setIsShortCard treat -10
        // the same way for the content-type icon.
        if (content.saveIcon == -10) {
            saveIcon.setVisibility(GONE);
        } else {
            saveIcon.setVisibility(VISIBLE);
            if (isTablet) {
                if (content.image == null && content.imageUrl == null) {
                    saveIcon.init(content.id, R.drawable.ic_fave_on, R.drawable.ic_fave_off_white, content.title);
                } else {
                    saveIcon.init(content.id, R.drawable.ic_fave_on, R.drawable.ic_fave_off_white, content.title);
                }
            } else {
                // Phones use the gray off icon.
                saveIcon.init(content.id, R.drawable.ic_fave_on, R.drawable.ic_fave_off_gray, content.title);
            }

            // Registration is optional; a null listener skips it.
            if (updateListener != null) {
                updateListener.registerForSavedArticleUpdates(saveIcon);
            }
        }
        share.setImageResource(content.shareIcon);
        liveLabel.isLiveArticle(content.isLive);
    }

    public void setUseTopicHat(boolean show) {
        useTopicHat = show;
    }

    public void setBrandLogo(String logoUrl) {
        this.brandLogoUrl = logoUrl;
        // The logo is applied at once only when data is already bound; otherwise setData applies
        // the stored URL.
        if (frontContentViewModel != null) {
            setArticleSourceLogo(logoUrl);
        }
    }

    private void setArticleSourceLogo(String brandLogoUrl) {
        // The logo takes the place of the top info rather than sitting beside it.
        topInfo.setVisibility(GONE);
        articleSourceLogo.setVisibility(VISIBLE);
        articleSourceLogo.setImageUrl(brandLogoUrl);
    }

    public void setStyle(int style) {
        // Sizes are in sp, the default unit of setTextSize(float).
        if (style == VAR1) {
            mainText.setTextSize(20);
        } else if (style == VAR2) {
            mainText.setTextSize(40);
        } else if (style == VAR3) {
            mainText.setTextSize(28);
        } else if (style == VAR4) {
            mainText.setTextSize(28);
        } else {
            mainText.setTextSize(30);
        }
    }

    public void setCardType(int type) {
        this.type = type;
        // On phones only HERO_CARD changes the image ratio, to 4:3; a later call with another type
        // does not restore 16:9.
        if (!isTablet) {
            if (type == FrontGlossArticle.HERO_CARD) {
                imageView.setWidthRatio(4);
                imageView.setHeightRatio(3);
            }
        }
    }

    public void setContentClickListener(OnClickListener onClickListener) {
        setOnClickListener(onClickListener);
    }

    public void setShareClickListener(OnClickListener onClickListener) {
        share.setOnClickListener(onClickListener);
    }

    public void setSaveClickListener(OnClickListener onClickListener) {
        saveIcon.setOnClickListener(onClickListener);
    }

    public void setImage(String imageUrl) {
        // A blank or whitespace-only URL counts as no image.
        if (imageUrl == null || imageUrl.trim().equals("")) {
            setEmptyImage();
        } else {
            imageView.setImageUrl(imageUrl);
            noImageTextView.setVisibility(GONE);
            noImageGradient.setVisibility(GONE);
            if (titleGradient != null) {
                titleGradient.setVisibility(VISIBLE);
            }
        }
    }

    public void setImage(Image image) {
        if (image == null) {
            setEmptyImage();
        } else {
            imageView.setImage(image);
            noImageTextView.setVisibility(GONE);
            noImageGradient.setVisibility(GONE);
            titleGradient.setVisibility(VISIBLE);
        }
    }

    public void setEmptyImage() {
        // A resource boolean chooses between the custom default image alone and the stock default
        // with the no-image text and gradient.
        boolean hasCustomDefaultImage = getResources().getBoolean(R.bool.has_custom_default_front_image);
        if (hasCustomDefaultImage) {
            imageView.setImageDrawable(ResourcesCompat.getDrawable(imageView.getResources(), R.drawable.custom_default_front_image, imageView.getContext().getTheme()));
            titleGradient.setVisibility(GONE);
        } else {
            imageView.setImageDrawable(ResourcesCompat.getDrawable(imageView.getResources(), R.drawable.default_front_article_image, imageView.getContext().getTheme()));
            noImageTextView.setVisibility(VISIBLE);
            noImageGradient.setVisibility(VISIBLE);
            titleGradient.setVisibility(GONE);
        }
    }

    public void setAuxInfo(String auxInfo, int icon) {
        // Blank aux text hides the whole container, whatever the icon.
        if (auxInfo == null || auxInfo.trim().equals("")) {
            auxContainer.setVisibility(GONE);
        } else {
            auxContainer.setVisibility(VISIBLE);
            // -10 means text only, with no icon.
            if (icon == -10) {
                auxContainer.setData(auxInfo);
            } else {
                auxContainer.setData(icon, auxInfo);
            }
            // content is null unless the Content constructor was used, so this check applies only
            // to cards built that way.
            if (content != null && content.getContentType() == Content.ContentType.VRVIDEO) {
                time.setVisibility(GONE);
            }
        }
    }

    /**
     * Adds quad spacing to the current bottom padding; each call adds it again.
     */
    public void setPaddingForPagerIndicator() {
        int paddingTop = articleInfoLayout.getPaddingTop();
        int paddingStart = articleInfoLayout.getPaddingLeft();
        int paddingEnd = articleInfoLayout.getPaddingRight();
        int paddingBottom = articleInfoLayout.getPaddingBottom();
        int bottomSpace = (int) getResources().getDimension(R.dimen.dpr_quad_spacing);
        articleInfoLayout.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom + bottomSpace);
    }

    public void setPaddingForToolbar() {
        int paddingTop = articleInfoLayout.getPaddingTop();
        int paddingStart = articleInfoLayout.getPaddingLeft();
        int paddingEnd = articleInfoLayout.getPaddingRight();
        int paddingBottom = articleInfoLayout.getPaddingBottom();
        // Top padding grows by the platform status bar height plus the default action bar height,
        // looked up by name in the android package; repeated calls add it again.
        int toolBarHeight = getResources().getDimensionPixelOffset(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        int topSpace = getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material);
        int totalPadding = toolBarHeight + topSpace;
        articleInfoLayout.setPadding(paddingStart, paddingTop + totalPadding, paddingEnd, paddingBottom);
    }

    public void setIsShortCard() {
        // On tablets, the content-type icon is put in the aux container whenever one is set.
        if(isTablet) {
            if (frontContentViewModel != null) {
                if (frontContentViewModel.contentTypeIcon != -10) {
                    auxContainer.setImageResource(frontContentViewModel.contentTypeIcon);
                }
            }
        }
        if(mainText != null) {
            // The size is given in raw pixels from a dimension resource, unlike setStyle, which
            // uses sp.
            mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.front_gloss_article_headline_short_text_size));
            mainText.setMaxLines(getResources().getInteger(R.integer.front_article_headline_short_text_max_lines));
        }
    }
}
