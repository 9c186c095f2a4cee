package com.alravik.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small string, list and URL helpers shared by the whole app.
 */
public final class GeneralUtilities {

    /**
     * Not instantiable; every member is static.
     */
    private GeneralUtilities() {
    }

    /**
     * Receives the device's advertising id; null when there is none.
     */
    public interface AdIdRetrievalListener {
        void onAdIdRetrieved(String id);
    }

    /**
     * True for null and for strings holding only whitespace.
     */
    public static boolean isNull(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String emptyToNull(String value) {
        return (value == null || value.isEmpty()) ? null : value;
    }

    /**
     * Null for null, blank and the literal text "null" (which some feeds send); otherwise the
     * value trimmed.
     */
    public static String extraNullChecker(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return (trimmed.isEmpty() || trimmed.equalsIgnoreCase("null")) ? null : trimmed;
    }

    /**
     * Null, "" and "-- !" give false; one letter or digit anywhere is enough.
     */
    public static boolean containsAlphanumeric(String value) {
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                if (Character.isLetterOrDigit(value.charAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Trims a URL and gives protocol-relative ones ("//host/path") https; null when nothing is
     * left.
     */
    public static String sanitizeUrlString(String url) {
        String sanitized = extraNullChecker(url);
        if (sanitized != null && sanitized.startsWith("//")) {
            sanitized = "https:" + sanitized;
        }
        return sanitized;
    }

    public static String sanitizeUriString(String uri) {
        return sanitizeUrlString(uri);
    }

    /**
     * The parsed URI, or null when the string is empty.
     */
    public static Uri safelyParseAndroidUri(String uri) {
        String sanitized = sanitizeUrlString(uri);
        return sanitized == null ? null : Uri.parse(sanitized);
    }

    public static Intent getActionViewIntent(Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static boolean isValidEmail(String email) {
        return !isNull(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Joins the values with commas, skipping nulls.
     */
    public static String commaDelimit(String... values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (value != null) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(value);
            }
        }
        return builder.toString();
    }

    /**
     * Joins the values with the delimiter, a null value giving an empty field.
     */
    public static String delimitWithEmpty(String delimiter, String... values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(delimiter);
            }
            builder.append(nullToEmpty(values[i]));
        }
        return builder.toString();
    }

    /**
     * A null list gives ""; String.join writes a null element as "null".
     */
    public static String serializeStringList(List<String> values, String delimiter) {
        return values == null ? "" : String.join(delimiter, values);
    }

    /**
     * A mutable list of the delimited values; empty for null or "".
     */
    public static List<String> deserializeStringList(String serialized, String delimiter) {
        List<String> values = new ArrayList<>();
        if (serialized != null && !serialized.isEmpty()) {
            // Pattern.quote takes the delimiter literally, so "|" or "." are not read as regex;
            // String.split drops trailing empty fields, so "a,,b," gives [a, "", b].
            values.addAll(Arrays.asList(serialized.split(java.util.regex.Pattern.quote(delimiter))));
        }
        return values;
    }

    /**
     * Stand-in for the Google advertising id service, which this build doesn't include: the
     * device has no advertising id, and the listener gets null on the main thread.
     */
    public static void getAdvertisingId(Context context, final AdIdRetrievalListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdIdRetrieved(null);
            }
        });
    }
}
