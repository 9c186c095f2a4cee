/*
 * Draws a ring-shaped progress indicator with an inactive arc for the remaining part and an active
 * arc for progress, both measured clockwise from the top of the view. Stroke width and colours
 * start from resource defaults, which init may replace from XML attributes, and each colour setter
 * rebuilds its Paint with the current stroke size. setData turns a progress/max pair into degrees
 * and invalidates, and onDraw draws both arcs inside bounds inset by half the stroke. Those bounds
 * are cached in viewRectF and cleared on a resize or stroke change, so the next draw recomputes
 * them.
 */
package com.alravik.android.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alravik.android.common.R;

public class CircularProgressBar extends View {

    private final int DEGREES_IN_CIRCLE = 360;
    private final int CIRCLE_START_DEGREE = 0;
    private final int CIRCLE_END_DEGREE = 360;
    /**
     * Canvas angles start at the 3 o'clock position and grow clockwise, so -90 moves the start of
     * both arcs to 12 o'clock.
     */
    private final int CIRCLE_START_ADJUSTMENT = -90;

    /**
     * Multiplies the duration given to setDataAnimated before it reaches ValueAnimator, which
     * counts in milliseconds.
     */
    private static final int MS_TO_SEC_CONVERTER = 1000;

    private Paint progressBarActivePaint;
    private Paint progressBarInactivePaint;
    private RectF viewRectF;
    private float progressInDegrees;

    /**
     * Field initializers run after View's constructor has set the context, so resources can be
     * read here; these are defaults that init may replace from XML.
     */
    private float strokeSize = getResources().getDimension(R.dimen.circular_progress_stroke_width);
    private int strokeActiveColor = ContextCompat.getColor(getContext(), R.color.circular_progress_bar_active_color);
    private int strokeInactiveColor = ContextCompat.getColor(getContext(), R.color.circular_progress_bar_inactive_color);

    public CircularProgressBar(Context context) {
        super(context);
        init(null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Reads each attribute with the current field value as its fallback, so an attribute missing
     * from XML keeps the resource default; recycle in finally returns the TypedArray even if a
     * read throws.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
            try {
                strokeSize = a.getDimension(R.styleable.CircularProgressBar_strokeSize, strokeSize);
                strokeActiveColor = a.getColor(R.styleable.CircularProgressBar_activeStrokeColor, strokeActiveColor);
                strokeInactiveColor = a.getInt(R.styleable.CircularProgressBar_inactiveStrokeColor, strokeInactiveColor);
            } finally {
                a.recycle();
            }
        }

        // The Paints are built only after the attributes are read, so they use the final stroke
        // size and colours.
        setActiveColor(strokeActiveColor);
        setInactiveColor(strokeInactiveColor);
    }

    /**
     * Both Paints store the stroke width, so both are rebuilt, and clearing viewRectF makes the
     * next onDraw recompute the inset; no invalidate is issued here, so the change shows on the
     * next redraw.
     */
    public void setStrokeSize(float size) {
        this.strokeSize = size;
        this.viewRectF = null;
        setActiveColor(strokeActiveColor);
        setInactiveColor(strokeInactiveColor);
    }

    public void setActiveColor(int strokeColor) {
        this.strokeActiveColor = strokeColor;
        // ROUND caps give the progress arc rounded ends, while the inactive arc below uses flat
        // BUTT ends.
        this.progressBarActivePaint = this.getProgressBarPaint(strokeColor, this.strokeSize, Paint.Cap.ROUND);
    }

    public void setInactiveColor(int strokeColor) {
        this.strokeInactiveColor = strokeColor;
        this.progressBarInactivePaint = this.getProgressBarPaint(strokeColor, this.strokeSize, Paint.Cap.BUTT);
    }

    public void reset() {
        progressInDegrees = CIRCLE_START_DEGREE;
        invalidate();
    }

    /**
     * No clamping is applied: progress 30 with max 120 gives 90 degrees, a quarter ring, and a max
     * of 0 makes the float division give Infinity or NaN.
     */
    public void setData(float progress, float max) {
        progressInDegrees = getProgressInDegrees(progress, max);
        invalidate();
    }

    /**
     * The duration is multiplied by 1000, so 2 runs for 2000 ms. The view first jumps to the final
     * value, then the animator restarts from 0 and each frame calls setData with the current
     * animated value until it reaches progress.
     */
    public void setDataAnimated(float progress, float max, long animationDuration) {
        setData(progress, max);
        ValueAnimator animator = ValueAnimator.ofFloat(0, progress);
        animator.setDuration(animationDuration * MS_TO_SEC_CONVERTER);
        animator.addUpdateListener(animation -> setData((float) (animator.getAnimatedValue()), max));
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drops the cached bounds so they are rebuilt for the new width and height on the next
        // draw.
        viewRectF = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bounds are computed on the first draw after layout, a resize or a stroke size
        // change, and then reused for later draws.
        if (viewRectF == null) {
            viewRectF = getViewRectF();
        }
        /* Draw the remaining (inactive) arc after the current progress */
        float start = progressInDegrees + CIRCLE_START_ADJUSTMENT;
        // The inactive arc begins where progress ends and sweeps the rest of the circle: with 90
        // degrees of progress it starts at 0 (3 o'clock) and sweeps 270 degrees back to the top.
        float end = DEGREES_IN_CIRCLE - progressInDegrees;
        // useCenter is false, so only the stroke along the arc is drawn, not a filled wedge.
        canvas.drawArc(viewRectF, start, end, false, progressBarInactivePaint);

        /* Draw progress arc on top of the inactive arc */
        canvas.drawArc(viewRectF, CIRCLE_START_ADJUSTMENT, progressInDegrees, false, progressBarActivePaint);


    }

    private RectF getViewRectF() {
        // Get the view dimensions.
        Rect localVisibleRect = new Rect();
        localVisibleRect.set(0, 0, getWidth(), getHeight());

        // Adjustment to make sure the stroke is not drawn against the edge
        float adjustment = strokeSize / 2;

        // The stroke is centred on the arc's path, so half its width would fall outside the
        // rectangle; a 100x100 view with a 10px stroke gives bounds from (5,5) to (95,95).
        float left = localVisibleRect.left + adjustment;
        float top = localVisibleRect.top + adjustment;
        float right = localVisibleRect.right - adjustment;
        float bottom = localVisibleRect.bottom - adjustment;

        return new RectF(left, top, right, bottom);
    }

    /**
     * setFlags replaces all flags with anti-aliasing alone, after colour, cap, style and width are
     * set.
     */
    private Paint getProgressBarPaint(int color, float size, Paint.Cap cap) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeCap(cap);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        return paint;
    }

    private float getProgressInDegrees(float progress, float max) {
        // Progress is the fraction of max scaled to 360 degrees: 1 of 4 gives 90.
        return (progress / max) * DEGREES_IN_CIRCLE;
    }
}
