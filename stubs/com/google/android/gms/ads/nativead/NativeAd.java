// Stand-in for the Google Mobile Ads SDK (not served by the registry): the image type of native ad assets.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Only the Image type is kept; the SDK class's asset getters are absent.
 */
public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
