package com.alravik.android.news.features.article;

import android.content.Context;
import android.text.TextPaint;

import androidx.annotation.FontRes;

import com.alravik.android.common.ui.TypefaceSpan;

/**
 * Spans of the article text flow; ArticleTagHandler marks header tags (h1..h6) with them.
 */
public class FlowTextView {

    /**
     * Header text: the header font, scaled by the header level's proportion.
     */
    public static class HeaderTagSpan extends TypefaceSpan {
        /**
         * Multiplier for the header level's size, applied to whatever size the paint already has.
         */
        private final float proportion;

        public HeaderTagSpan(Context context, @FontRes int fontId, float proportion) {
            super(context, fontId);
            this.proportion = proportion;
        }

        @Override
        public void updateMeasureState(TextPaint p) {
            super.updateMeasureState(p);
            // Multiplies the size the paint carries at this point; e.g. 16px at proportion 1.5
            // measures as 24px.
            p.setTextSize(p.getTextSize() * proportion);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            // Drawing scales the same way as measuring, or text would be laid out at one size and
            // drawn at another.
            tp.setTextSize(tp.getTextSize() * proportion);
        }
    }
}
