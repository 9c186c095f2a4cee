/*
 * Reads the display size and decodes resource bitmaps at reduced resolution. The decoder runs
 * twice: first it reads only the bounds, then it decodes with a power-of-two sample size.
 */
package com.alravik.android.news.features.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Screen size and bitmap decoding helpers.
 */
public final class GraphicalUtilities {
    private GraphicalUtilities() {
    }

    /** {width, height} of the display in pixels. */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** Decodes a drawable resource subsampled to about the requested size. */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills outWidth and outHeight without decoding any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int inSampleSize = 1;
        // A requested width or height of zero or less keeps the full resolution.
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles the sample size while the next halving still meets both requested sizes. For
            // a 2000x1500 source and a 400x300 request it goes 1, 2, 4, then stops, because 187 is
            // below 300. The bitmap is then decoded at 500x375.
            while (options.outHeight / (inSampleSize * 2) >= reqHeight && options.outWidth / (inSampleSize * 2) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        // Must be reset, or the second call would also return no bitmap.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
