/*
 * A FrameLayout that rewrites the height spec according to a mode before the normal FrameLayout
 * measurement runs. Every constructor calls init, so the mode starts as POSTER, and
 * setParamountMode changes it for later measure passes. PARAMOUNT derives an exact height from the
 * container width and the display metrics. POSTER adds a density-scaled amount to the incoming
 * spec. COLLAPSE forces exactly one pixel.
 */
package com.alravik.android.ads.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alravik.android.ads.R;

public class ParamountLayout extends FrameLayout {
    public static final ParamountMode DEFAULT_PARAMOUNT_MODE_MULTICOLUMN = ParamountMode.COLLAPSE;
    public static final ParamountMode DEFAULT_PARAMOUNT_MODE_SINGLECOLUMN = ParamountMode.POSTER;

    private ParamountMode paramountMode;

    public ParamountLayout(Context context) {
        super(context);
        init();
    }

    public ParamountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParamountLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ParamountLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }
    private void init() {
        paramountMode = ParamountMode.POSTER;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int containerWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Modify size of super class by our requirements
        switch (paramountMode){
            case PARAMOUNT:
                DisplayMetrics metrics = getWindowDisplayMetrics();
                // Column count comes from a resource, so it can vary by device configuration
                // before the width check below overrides it.
                int numberOfCols = getResources().getInteger(R.integer.numberOfFrontCols);

                // Converts the measured width from pixels to dp, e.g. 1800 px at density 2.0 gives
                // 900 dp, which counts as large and forces 3 columns.
                float dpScreenWidth = containerWidth / metrics.density;

                // as fragment could be placed on column with different width modify
                // number of columns
                boolean isLargeScreen = dpScreenWidth >= 900;
                numberOfCols = isLargeScreen ? 3: numberOfCols;

                // multi-column height is one pixel less than the computed value
                heightMeasureSpec = numberOfCols == 1 ? MeasureSpec.makeMeasureSpec(
                        (int) ((float) containerWidth * 13f / 11f), MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(
                        (int) (9f * (numberOfCols == 2 ? metrics.heightPixels
                                : metrics.widthPixels) / 21f) - 1, MeasureSpec.EXACTLY);
                break;
            case POSTER:
                // Adds 20 dp in pixels (densityDpi / 160 is the dp scale, so 320 dpi adds 40)
                // straight to the packed spec; the size sits in the low bits, so this raises the
                // size and keeps the mode.
                heightMeasureSpec += 20 * (getContext().getResources().getDisplayMetrics().densityDpi / 160f);
                break;
            case COLLAPSE:
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY);
                break;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    public void setParamountMode(ParamountMode paramountMode) {
        this.paramountMode = paramountMode;
    }

    public ParamountMode getParamountMode() {
        return paramountMode;
    }

    /**
     * Reads the metrics of the whole default display rather than this view's size, so the
     * multi-column height depends on screen dimensions, not on the container.
     */
    private DisplayMetrics getWindowDisplayMetrics() {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics;
    }

    public enum ParamountMode{
        PARAMOUNT, POSTER, COLLAPSE
    }
}
