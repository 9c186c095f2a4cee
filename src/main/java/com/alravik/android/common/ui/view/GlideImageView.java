/*
 * An AppCompatImageView that loads a URL through Glide with an optional placeholder, error
 * drawable, cross-fade, extra transformations and circle crop. Placeholder, error image and fade
 * come from XML attributes or setters and are read on each load. Loading and clearing first walk
 * the context chain to find the hosting Activity and do nothing if there is none or it is
 * destroyed. The sized overloads rewrite the URL with FastlyUtils before passing it to the plain
 * load.
 */
package com.alravik.android.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.alravik.android.common.R;
import com.alravik.android.utils.FastlyUtils;

public class GlideImageView extends AppCompatImageView {

    protected boolean fadeIn = true;
    protected Drawable defaultImage;
    protected Drawable errorImage;
    protected boolean isCircular = false;

    /**
     * Resource drawables passed to the setters are resolved through this application context,
     * captured in each constructor.
     */
    private Context appContext;

    /**
     * No attributes are read here, so fade-in stays on and no placeholder or error image is set.
     */
    public GlideImageView(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        // A subclass override of getAttributes runs here, before the subclass's field
        // initializers; any field with an initializer is overwritten once this constructor
        // returns.
        getAttributes(attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();
        getAttributes(attrs);
    }

    protected void getAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GlideImageView);
        fadeIn = a.getBoolean(R.styleable.GlideImageView_fadeIn, true);
        defaultImage = a.getDrawable(R.styleable.GlideImageView_defaultImage);
        errorImage = a.getDrawable(R.styleable.GlideImageView_errorImage);
        a.recycle();
    }

    public void setDefaultImage(int resourceId) {
        // A resource id of 0 clears the drawable.
        if (resourceId == 0) {
            defaultImage = null;
        } else {
            defaultImage = appContext.getResources().getDrawable(resourceId);
        }
    }

    public void setDefaultImage(Drawable drawable) {
        defaultImage = drawable;
    }

    public void setErrorImage(int resourceId) {
        if (resourceId == 0) {
            errorImage = null;
        } else {
            errorImage = appContext.getResources().getDrawable(resourceId);
        }
    }

    public void setErrorImage(Drawable drawable) {
        errorImage = drawable;
    }

    public void setImageUrl(String imageUrl) {
        setImageUrl(imageUrl, null);
    }

    public void setImageUrl(String imageUrl, MultiTransformation<Bitmap> multiTransformation) {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            // Null placeholder or error drawables mean none is shown.
            RequestOptions requestOptions = new RequestOptions().placeholder(defaultImage).error(errorImage);
            requestOptions = getScaleType(requestOptions);

            TransitionOptions<?, ? super Drawable> transitionOptions;
            // Fade-in chooses between a cross-fade and no transition for the loaded drawable.
            if (fadeIn) {
                transitionOptions = new DrawableTransitionOptions().crossFade();
            } else {
                transitionOptions = new DrawableTransitionOptions().dontTransition();
            }

            RequestBuilder<Drawable> builder = Glide.with(this)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .transition(transitionOptions);

            if (multiTransformation != null) {
                builder.transform(multiTransformation);
            }

            if (isCircular) {
                builder.circleCrop();
            }

            // Binds the request to this view, which Glide ties to the view's lifecycle.
            builder.into(this);
        }
    }

    private RequestOptions getScaleType(RequestOptions requestOptions) {
        // Only CENTER_CROP and FIT_CENTER are mapped to Glide transforms; any other scale type
        // gets dontTransform, leaving scaling to the view.
        switch (getScaleType()) {
            case CENTER_CROP:
                requestOptions = requestOptions.centerCrop();
                break;
            case FIT_CENTER:
                requestOptions = requestOptions.fitCenter();
                break;
            default:
                requestOptions = requestOptions.dontTransform();
                break;
        }
        return requestOptions;
    }

    public void setImageUrl(String imageUrl, int width, int height) {
        // The width and height are handed to FastlyUtils to build the resize URL, which then loads
        // with the usual options.
        imageUrl = FastlyUtils.produceImageResizerUrl(imageUrl, width, height);
        setImageUrl(imageUrl);
    }

    public void setImageUrl(String imageUrl, int width, int height, int quality) {
        imageUrl = FastlyUtils.produceImageResizerUrl(imageUrl, width, height, quality);
        setImageUrl(imageUrl);
    }

    public void setFadeInEnabled(boolean value) {
        fadeIn = value;
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, such as a theme wrapper around an Activity, until an
        // Activity is found; if the chain ends at a context that is not a wrapper, null is
        // returned.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    public void clear() {
        if (getActivity() != null && !getActivity().isDestroyed()) {
            // Cancels any pending load for this view and releases its resources through the
            // Activity's request manager.
            Glide.with(getActivity()).clear(this);
        }
    }

}
