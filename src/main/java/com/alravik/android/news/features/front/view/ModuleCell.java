package com.alravik.android.news.features.front.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alravik.android.news.R;

/**
 * A cell of a front grouping layout that FrontGroupingLayout fills with one module's view. A cell
 * declared with shortWidth gets the short form of an article card.
 */
public class ModuleCell extends FrameLayout {
    private boolean shortWidth;

    /**
     * Built from code the cell has no attributes, so it is never short width.
     */
    public ModuleCell(Context context) {
        super(context);
    }

    public ModuleCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ModuleCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Recycled in finally, so the TypedArray goes back to its pool even if reading throws.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ModuleCell);
        try {
            // Defaults to false when the layout leaves the attribute out.
            shortWidth = a.getBoolean(R.styleable.ModuleCell_shortWidth, false);
        } finally {
            a.recycle();
        }
    }

    public boolean isShortWidth() {
        return shortWidth;
    }
}
