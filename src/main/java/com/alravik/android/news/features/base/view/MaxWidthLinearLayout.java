/*
 * A LinearLayout that caps its measured width at a maximum read from the MaxWidthLinearLayout
 * styleable attributes. When the parent offers more space than the cap, onMeasure narrows the
 * width spec; otherwise the spec is passed on unchanged. On attach it copies the left and right
 * margins from its layout params, and two helpers set a single side of padding.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alravik.android.news.R;

/**
 * A container whose contents should have a maximum width.
 */
public class MaxWidthLinearLayout extends LinearLayout {

    /**
     * -1 means no limit; the one-argument constructor skips init, so the limit stays -1 there.
     */
    private int maxContentWidth = -1;
    private int marginRight;
    private int marginLeft;

    public MaxWidthLinearLayout(Context context) { super(context); }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // extract maxwidth
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthLinearLayout);
        // Reads the first attribute of the styleable and falls back to -1 when it is absent.
        maxContentWidth = (int)a.getDimension(0, -1f);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Constrain only when a maximum width is set
        if (maxContentWidth >= 0) {
            int availableSpace = MeasureSpec.getSize(widthMeasureSpec);

            // limit the width to maxContentWidth
            if (maxContentWidth > 0 && availableSpace > maxContentWidth) {
                // With a cap of 600px and 1080px offered, the spec becomes exactly 600; with 400px
                // offered the original spec is kept.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxContentWidth, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast requires the parent to give MarginLayoutParams; any other type throws here.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)getLayoutParams( );
        marginLeft = params.leftMargin;
        marginRight = params.rightMargin;
    }

    /**
     * Changes only the left padding and keeps the other three sides.
     */
    public void setPaddingLeft(int left) {
        setPadding(left, getPaddingTop(), getPaddingRight(), getPaddingBottom( ));
    }

    public void setPaddingRight(int right) {
        setPadding(getPaddingLeft(), getPaddingTop(), right, getPaddingBottom( ));
    }
}
