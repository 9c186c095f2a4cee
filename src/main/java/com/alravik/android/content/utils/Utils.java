/*
 * Static helpers for article topics, article URLs, installed apps and email addresses.
 * compilePrestoTagNames and mergeTopicNames both drop topics typed System and topics without a
 * display name, and join the rest into one comma-separated string. The first keeps list order and
 * duplicates, while the second removes duplicates through a set and URL-encodes the result.
 * formatTopicNames is mergeTopicNames with no second list. The remaining methods are independent
 * of each other and share only the compiled digit pattern.
 */
package com.alravik.android.content.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.alravik.android.content.news.articles.entities.Topic;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Returns null for a null list and an empty string when no topic passes the filter. Commas are
     * stripped from each name so they can't be mistaken for separators.
     */
    public static String compilePrestoTagNames(List<? extends Topic> tags ) {
        StringBuffer prestoEmbedded = null;
        if (tags != null) {
            prestoEmbedded = new StringBuffer();
            int tagsNum = tags.size();
            int i;
            for (i = 0; i < tagsNum; i++) {
                Topic topic = tags.get(i);

                // filter out system topics
                if (!"System".equalsIgnoreCase(topic.getType()) &&
                        topic.getDisplayName() != null) {

                    if (prestoEmbedded.length() > 0) {
                        prestoEmbedded.append(',');
                    }
                    // Spaces are kept here, unlike in formatTopicName, and toLowerCase uses the
                    // default locale.
                    prestoEmbedded.append(topic.getDisplayName().replace(",", "").toLowerCase());
                }
            }
        }
        return (prestoEmbedded == null ? null : prestoEmbedded.toString());
    }

    public static String formatTopicNames(List<? extends Topic> topics) {
        return mergeTopicNames(topics, null);
    }

    public static String mergeTopicNames(List<? extends Topic> topics, List<? extends Topic> subAssetAssociatedTopics) {
        String topicNames = null;
        if (topics != null) {
            StringBuilder sb = new StringBuilder();
            // A HashSet keeps no order, so the names can appear in the result in any order.
            Set<String> topicNamesSet = new HashSet<>();

            for (Topic topic : topics) {
                String topicName = topic.getDisplayName();
                // index the topic names as a set to get unique values
                if ( isValidTopic(topic)) {
                    topicNamesSet.add(formatTopicName(topicName));
                }
            }

            // String.join exists only from API 26, so this logging is skipped on older devices.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Log.d("MergeTopics", "SubAsset Topics:" + String.join(",", topicNamesSet));
            }

            // A name already added from the first list isn't added again.
            if (subAssetAssociatedTopics != null) {
                for (Topic topic : subAssetAssociatedTopics) {
                    String topicName = topic.getDisplayName();
                    // index the topic names as a set to get unique values
                    if (isValidTopic(topic)) {
                        topicNamesSet.add(formatTopicName(topicName));
                    }
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    Log.d("MergeTopics", "Merged Topics:" + String.join(",", topicNamesSet));
                }
            }

            // now build the topic names list
            List<String> topicList = new ArrayList<>(topicNamesSet);
            for (int i = 0; i < topicList.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(topicList.get(i));
            }
            try {
                // Spaces were already turned into hyphens, and encoding turns the commas into %2C.
                // So the names a-b and c give a-b%2Cc or c%2Ca-b.
                topicNames = URLEncoder.encode(sb.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return topicNames;
    }

    private static boolean isValidTopic(Topic topic) {
        return (!"System".equalsIgnoreCase(topic.getType()) && topic.getDisplayName() != null);
    }

    private static String formatTopicName(String topicName) {
        // For example, "Science, Tech" loses its comma, gets a hyphen for the space and becomes
        // science-tech.
        return topicName.replace(",", "").replace(" ","-").toLowerCase();
    }

    /**
     * matches() needs the whole segment to be digits, so 12345 qualifies but a12345 or 1234
     * doesn't.
     */
    private static Pattern digitPattern  = Pattern.compile("\\d\\d\\d\\d\\d+");

    /*
     * Splits the URL path by its '/' delimiters and returns the last segment
     * consisting of five or more digits, or null if there is none.
     */
    public static String parseArticleId(String url) {
        String articleId = null;
        URL pulseUrl;
        try {
            pulseUrl = new URL(url);
        } catch (MalformedURLException e) {
            return articleId;
        }

        String[] pathSegments = pulseUrl.getPath().split("/");
        // Walking from the end makes the last qualifying segment win: the path /news/12345/67890
        // yields 67890.
        for (int i = pathSegments.length - 1; i >= 0; i--) {
            Matcher digitMatcher = digitPattern.matcher(pathSegments[i]);
            if (digitMatcher.matches()) {
                articleId = pathSegments[i];
                break;  // parsed the articleId, get out of the loop
            }
        }
        return articleId;
    }

    public static boolean appInstalled(Context ctx, String appName)
    {
        PackageManager pm = ctx.getPackageManager();
        try
        {
            // Any exception other than NameNotFoundException passes to the caller.
            pm.getPackageInfo(appName,1);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    public static String normalizeEmail(String email) {
        // email must be non-null. Locale.ROOT keeps the lowercasing independent of the device
        // language.
        String updEmail = email.trim().toLowerCase(Locale.ROOT);

        // drop everything from the + sign up to the @ sign
        if (updEmail.contains("+")) {
            // Cuts from the first + to just before the first @, so the domain is kept. Input that
            // holds a + but no @ makes indexOf return -1, and substring then throws.
            updEmail = updEmail.substring(0, updEmail.indexOf("+")) +
                    updEmail.substring(updEmail.indexOf("@"));
        }
        return updEmail;
    }
}
