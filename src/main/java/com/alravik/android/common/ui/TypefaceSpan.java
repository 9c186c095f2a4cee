package com.alravik.android.common.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.FontRes;
import androidx.collection.LruCache;
import androidx.core.content.res.ResourcesCompat;

/**
 * Applies a font resource to spanned text, sharing loaded Typefaces across instances.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    /**
     * the Typeface
     */
    private Typeface mTypeface;
    /**
     * a strong reference cache of static fonts
     */
    private static LruCache<Integer, Typeface> sTypefaceCache = new LruCache<>(12);

    /**
     * Load the {@link Typeface} and apply to a {@link android.text.Spannable}.
     * @param context {@link Context} to load the {@link Typeface} from. Use {@link Context#getApplicationContext()}
     *                to prevent memory leaks.
     */
    public TypefaceSpan(Context context, @FontRes int fontId) {
        // Cache key is the font resource id; at most 12 fonts are held, and the least recently
        // used is evicted.
        mTypeface = sTypefaceCache.get(fontId);

        if (mTypeface == null) {
            mTypeface = ResourcesCompat.getFont(context, fontId);
            // If getFont returns null, put rejects the null value, so a missing font is never
            // cached as null.
            sTypefaceCache.put(fontId, mTypeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
        // Subpixel positioning is set in both measure and draw so the measured width matches the
        // drawn text.
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    /**
     * Get the underlying typeface.
     */
    public Typeface getTypeface() {
        return mTypeface;
    }
}
