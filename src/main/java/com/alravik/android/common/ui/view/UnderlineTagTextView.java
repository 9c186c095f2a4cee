/*
 * Draws a coloured underline beneath laid-out text, either under every line or only under the
 * character range set by setTextRange, and then draws the text over it. init builds a stroke Paint
 * from a colour resource and from dp sizes turned into pixels. onDraw uses the Layout to turn
 * character offsets into x positions for each line. The colour and width setters redraw the view;
 * a new range appears the next time the view is drawn.
 */
package com.alravik.android.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.alravik.android.common.R;

public class UnderlineTagTextView extends AppCompatTextView {

    /**
     * Both dp values are converted to pixels once, in init.
     */
    private static final int UNDERLINE_WIDTH_DP = 2;
    private static final int UNDERLINE_VERTICAL_SPACING_FROM_TEXT_DP = 2;

    /**
     * Reused by getLineBounds on every draw.
     */
    private Rect rect;
    private Paint paint;
    private float strokeWidth;
    private int strokeSpacing;
    /**
     * Character offsets of the range: start is inclusive and stop is exclusive, since the line
     * ends at the left edge of the character at stop. Both are -1 until setTextRange is called.
     */
    private int start, stop;
    private boolean useRange;

    public UnderlineTagTextView(Context context) {
            this(context, null);
        }

    public UnderlineTagTextView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

    public UnderlineTagTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

    private void init() {
            int strokeColor = ContextCompat.getColor(getContext(),R.color.navigation_news_color);
            strokeWidth = MetricsKtx.dpToPx(getContext(), UNDERLINE_WIDTH_DP);
            strokeSpacing = MetricsKtx.dpToPx(getContext(), UNDERLINE_VERTICAL_SPACING_FROM_TEXT_DP);
            useRange = false;
            start = -1;
            stop = -1;
            rect = new Rect();
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
        }

    public int getUnderLineColor() {
            return paint.getColor();
        }

    public void setUnderLineColor(int color) {
            paint.setColor(color);
            invalidate();
        }

    public float getUnderlineWidth() {return strokeWidth; }

    public void setUnderlineWidth(float width) {
            strokeWidth = width;
            paint.setStrokeWidth(width);
            invalidate();
        }

    public void setTextRange(int _start, int _stop) {
            useRange = true;
            start = _start;
            stop = _stop;
        }

    @Override
    protected void onDraw(Canvas canvas) {
            Layout layout = getLayout();
            int count = 0;
            if (layout != null && layout.getLineCount() > 0) {
                count = layout.getLineCount();
            }
            for (int i = 0; i < count; i++) {
                // getLineBounds returns the line's baseline; the width and gap push the stroke
                // below it. If both convert to 4 px, baseline 40 draws at 48.
                float baseline = getLineBounds(i, rect) +
                        strokeWidth + strokeSpacing;
                float startX, stopX;
                int startIndex = layout.getLineStart(i);
                int stopIndex = layout.getLineEnd(i);
                // On every line but the last, the end offset is moved back one so the line's final
                // character is not underlined.
                if (i != count - 1) {
                    stopIndex -= 1;
                }
                if (useRange) {
                    // The start side: begin at start if it falls on this line, begin at the line
                    // start if the range began earlier and reaches this line, and otherwise draw
                    // nothing here.
                    if ((start >= startIndex) && (start < stopIndex)) {
                        startX = layout.getPrimaryHorizontal(start) + getPaddingLeft();
                    } else if ((start < startIndex) && (stop >= startIndex)) {
                        startX = layout.getPrimaryHorizontal(startIndex) + getPaddingLeft();
                    } else {
                        startX = -1;
                    }
                    // The end side, mirrored. For a line of 0..9 and range 4..15, the underline
                    // runs from 4 to 9, and on the next line, 10..20, it runs from 10 to 15.
                    if ((stop > startIndex) && (stop <= stopIndex)) {
                        stopX = layout.getPrimaryHorizontal(stop) + getPaddingLeft();
                    } else if ((start < stopIndex) && (stop > stopIndex)) {
                        stopX = layout.getPrimaryHorizontal(stopIndex) + getPaddingLeft();
                    } else {
                        stopX = -1;
                    }
                    if (startX != -1 && stopX != -1) {
                        canvas.drawLine(startX, baseline, stopX, baseline, paint);

                    }
                } else {
                    startX = layout.getPrimaryHorizontal(startIndex) + getPaddingLeft();
                    stopX = layout.getPrimaryHorizontal(stopIndex) + getPaddingLeft();
                    canvas.drawLine(startX, baseline, stopX, baseline, paint);
                }
            }
            // Called last so the text is painted over the underline.
            super.onDraw(canvas);
        }

}
