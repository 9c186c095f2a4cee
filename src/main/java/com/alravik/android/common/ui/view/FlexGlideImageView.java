/*
 * An image view that loads an article Image through Glide, picking the crop whose aspect ratio
 * best fits the view and, when scaling is on, asking for a resized copy at the view's size.
 * Optional width and height ratios make the measured height follow the width. Each setImage stores
 * the image, related flag and default crop; a scaled load needs a laid-out view, so onLayout can
 * repeat the last setImage once, tracked by isImageLoaded. clear resets that state so the next
 * image goes through the same cycle.
 */
package com.alravik.android.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.alravik.android.common.R;
import com.alravik.android.content.news.articles.entities.Image;

public class FlexGlideImageView extends GlideImageView {

    private boolean scaleImage;
    private int widthRatio;
    private int heightRatio;
    /**
     * A 0 to 1 fraction that scaleImageUrl turns into a quality percentage.
     */
    private float degradation;
    private boolean isImageLoaded = false;
    private Image image;
    private boolean isImageRelated;
    /**
     * Crop key used when no aspect ratio can be worked out; each three-argument setImage replaces
     * it.
     */
    private String defaultCrop = "4_3";

    public FlexGlideImageView(Context context) {
        super(context);
    }

    public FlexGlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexGlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void getAttributes(AttributeSet attrs) {
        super.getAttributes(attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FlexGlideImageView);
        // Scaling is on unless the attribute turns it off.
        scaleImage = a.getBoolean(R.styleable.FlexGlideImageView_scaleImage, true);
        // 0 will ignore image ratio tags
        widthRatio = a.getInt(R.styleable.FlexGlideImageView_widthRatio, 0);
        heightRatio = a.getInt(R.styleable.FlexGlideImageView_heightRatio, 0);
        // 70% quality
        degradation = a.getFloat(R.styleable.FlexGlideImageView_degradation, 0.7f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If either ratio is 0, measuring is left to the parent class unchanged.
        if (widthRatio == 0 || heightRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // A 320px width with no padding and ratios 16 and 9 gives an exact height of 320*9/16
            // = 180; integer division drops any remainder, and vertical padding is not added to
            // the result.
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int height = width * heightRatio / widthRatio;

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A scaled load is skipped while the view has no size, so the first layout retries it
        // once. The retry uses the isImageRelated flag and default crop of the last setImage call.
        if (image != null && scaleImage && !isImageLoaded){
            isImageLoaded = true;
            setImage(image, isImageRelated, defaultCrop);
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * No relayout is requested, so a new ratio applies at the next measure; it also steers crop
     * choice while the view has no size.
     */
    public void setHeightRatio(int heightRatio) {
        this.heightRatio = heightRatio;
    }

    public void setWidthRatio(int widthRatio) {
        this.widthRatio = widthRatio;
    }

    /**
     * Loads as an unrelated image with the 4_3 default crop.
     */
    public void setImage(Image image) {
        setImage(image, false);
    }

    /**
     * Follows the same steps as the three-argument overload with the default crop fixed at 4_3.
     */
    public void setImage(Image image, boolean isImageRelated) {
        this.image = image;
        this.isImageRelated = isImageRelated;
        this.defaultCrop = "4_3";
        if (this.image != null) {
            String imageUrl = getBestCrop(image, isImageRelated, "4_3");
            if (scaleImage) {
                // The image's own size is used for scaling only when it is related and has a
                // bestCrop.
                scaleImageUrl(imageUrl, isImageRelated && image.getCrop("bestCrop") != null);
            } else {
                // An unscaled load does not depend on the view's size, so it is marked as loaded
                // and onLayout will not repeat it.
                isImageLoaded = true;
                super.setImageUrl(imageUrl);
            }
        }
    }

    public void setImage(Image image, boolean isImageRelated, String defaultCrop) {
        this.image = image;
        this.isImageRelated = isImageRelated;
        this.defaultCrop = defaultCrop;
        if (this.image != null) {
            String imageUrl = getBestCrop(image, isImageRelated, defaultCrop);
            if (scaleImage) {
                scaleImageUrl(imageUrl, isImageRelated && image.getCrop("bestCrop") != null);
            } else {
                isImageLoaded = true;
                super.setImageUrl(imageUrl);
            }
        }
    }

    public void setImage(Image image, boolean isImageRelated, String defaultCrop, boolean isCircular) {
        // Set before loading so GlideImageView applies a circle crop to this request.
        this.isCircular = isCircular;
        setImage(image, isImageRelated, defaultCrop);
    }

    private void scaleImageUrl(String imageUrl, boolean isImageRelated) {
        // Does nothing while the view has no width or height; onLayout then retries.
        if (getWidth() != 0 && getHeight() != 0) {
            // A degradation of 0.7 gives quality 70, and 0.75 gives 75.
            int quality = (int) (degradation * 100);

            int width;
            int height;
            // A related image with a known size is requested at its own dimensions less padding;
            // otherwise at the view's content size.
            if (isImageRelated && image.hasSize()) {
                width = image.getWidth() - getPaddingLeft() - getPaddingRight();
                height = image.getHeight() - getPaddingTop() - getPaddingBottom();
            } else {
                width = getWidth() - getPaddingLeft() - getPaddingRight();
                height = getHeight() - getPaddingTop() - getPaddingBottom();
            }

            super.setImageUrl(imageUrl, width, height, quality);
        }
    }

    public void setDegradation(float degradation) {
        this.degradation = degradation;
    }

    @Override
    public void clear() {
        super.clear();
        // Forgetting the image stops onLayout from reloading it, and the reset flag lets the next
        // setImage retry after layout.
        this.image = null;
        isImageLoaded = false;
    }

    private String getBestCrop(Image image, boolean isImageRelated){
        return getBestCrop(image, isImageRelated, "4_3");
    }

    private String getBestCrop(Image image, boolean isImageRelated, String defaultCrop) {
        String imageUrl;
        float ratio = 0.0f;

        // The view's real ratio is used when laid out, the configured ratios before that, and 0
        // when neither is known.
        if (getWidth() != 0 && getHeight() != 0) {
            ratio = (float) getWidth() / (float) getHeight();
        } else if (this.widthRatio > 0 && this.heightRatio > 0) {
            ratio = (float) this.widthRatio / (float) this.heightRatio;
        }

        if (isImageRelated && image.getCrop("bestCrop") != null) {
            imageUrl = image.getCrop("bestCrop");
        } else if (ratio != 0.0f) {
            // A 360x200 view has ratio 1.8, at least 14/9, so 16_9 is chosen if present; a 300x300
            // view has ratio 1.0, below 10/9 but at least 8/9, so 1_1 is chosen. A missing crop
            // falls through to the next lower bucket.
            if (ratio >= 14.0f / 9.0f && image.getCrop("16_9") != null) {
                imageUrl = image.getCrop("16_9");
            } else if (ratio >= 10.0f / 9.0f && image.getCrop("4_3") != null) {
                imageUrl = image.getCrop("4_3");
            } else if (ratio >= 8.0f / 9.0f && image.getCrop("1_1") != null) {
                imageUrl = image.getCrop("1_1");
            } else if (ratio >= 9.0f / 14.0f && image.getCrop("3_4") != null) {
                imageUrl = image.getCrop("3_4");
            } else if (image.getCrop("9_16") != null) {
                imageUrl = image.getCrop("9_16");
            } else {
                // When no other crop is found the 4_3 crop is tried, which may itself be absent
                // and give null.
                imageUrl = image.getCrop("4_3");
            }
        } else {
            // With no ratio known, the caller's default crop key is used.
            imageUrl = image.getCrop(defaultCrop);
        }

        return imageUrl;

    }
}
