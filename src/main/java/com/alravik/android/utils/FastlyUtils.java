package com.alravik.android.utils;

import android.net.Uri;

/**
 * Builds image URLs for the CDN's image resizer (Fastly image optimizer query parameters).
 */
public final class FastlyUtils {

    private static final int DEFAULT_QUALITY = 80;

    private FastlyUtils() {
    }

    public static String produceImageResizerUrl(String imageUrl, int width, int height) {
        return produceImageResizerUrl(imageUrl, width, height, DEFAULT_QUALITY, true);
    }

    public static String produceImageResizerUrl(String imageUrl, int width, int height, int quality) {
        // This overload always crops.
        return produceImageResizerUrl(imageUrl, width, height, quality, true);
    }

    /**
     * @param crop true crops the image to fill the size, false scales it to fit within the size
     */
    public static String produceImageResizerUrl(String imageUrl, int width, int height, boolean crop) {
        return produceImageResizerUrl(imageUrl, width, height, DEFAULT_QUALITY, crop);
    }

    /**
     * The URL with its resizer parameters replaced; null for a missing URL, and the URL as given
     * when the size is unknown (not positive).
     */
    private static String produceImageResizerUrl(String imageUrl, int width, int height, int quality, boolean crop) {
        // A null result from sanitizing, or a non-positive size, skips the resizer parameters
        // entirely.
        String url = GeneralUtilities.sanitizeUrlString(imageUrl);
        if (url == null || width <= 0 || height <= 0) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // The query is rebuilt without only the four resizer keys, so other parameters and their
        // repeated values survive. For example, img.jpg?width=10&v=2 at 300x200 becomes
        // img.jpg?v=2&width=300&height=200&fit=crop&quality=80.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals("width") && !name.equals("height") && !name.equals("fit")
                    && !name.equals("quality")) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .appendQueryParameter("fit", crop ? "crop" : "bounds")
                .appendQueryParameter("quality", String.valueOf(quality))
                .build().toString();
    }
}
