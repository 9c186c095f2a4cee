package com.alravik.android.news.features.base.utils;

import android.content.Context;

import com.alravik.android.content.news.FollowedTopic;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Topic;
import com.alravik.android.news.features.base.RelatedTagModel;
import com.alravik.android.news.features.topic_front.ActivityTopic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * News content helpers shared by the article, landing page and front screens.
 */
public final class UtilNews {
    /** Story URLs end in the numeric asset id, e.g. https://host/story/news/2024/01/02/title/123456789/ */
    private static final Pattern STORY_URL = Pattern.compile("^https?://[^/]+/story/.*?/(\\d+)/?(?:[?#].*)?$");
    /**
     * This set lives only in memory and empties when the process ends. It is synchronized for adds
     * from several threads and keeps first-read order.
     */
    private static final Set<String> READ_ASSETS = Collections.synchronizedSet(new LinkedHashSet<String>());

    private UtilNews() {
    }

    /** The items of the list other than the one with the given id, in list order. */
    public static List<Content> filterRelatedContent(Context context, List<? extends Content> contents, String id) {
        List<Content> related = new ArrayList<>();
        if (contents == null) {
            return related;
        }
        for (Content content : contents) {
            // Null items are skipped. A null id keeps every item.
            if (content != null && (id == null || !id.equals(content.getId()))) {
                related.add(content);
            }
        }
        return related;
    }

    /** Replaces the template marker {@code <!-- {{key}} -->} with the value. */
    public static String replaceInTemplate(String template, String key, String value) {
        if (template == null) {
            return null;
        }
        // Every occurrence is replaced, and the key is matched literally, not as a regex. value
        // must be non-null, since String.replace throws on null.
        return template.replace("<!-- {{" + key + "}} -->", value);
    }

    /** The text of a file under assets/, or an empty string when it can't be read. */
    public static String getAndroidAssetFile(Context context, String fileName) {
        // try-with-resources closes the stream even when a read fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // All bytes are read before decoding, so a UTF-8 character split across two 4096-byte
            // reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing file and a read failure look the same to the caller.
            return "";
        }
    }

    /** Remembers that an asset was opened during this process. */
    public static void rememberReadAsset(String assetId) {
        if (assetId != null) {
            READ_ASSETS.add(assetId);
        }
    }

    /**
     * The article's related topics as tags, followed topics first, without duplicates.
     */
    public static List<RelatedTagModel> getRelatedAndFollowedTags(Context context, Content content, List<FollowedTopic> followedTopics) {
        List<RelatedTagModel> followed = new ArrayList<>();
        List<RelatedTagModel> others = new ArrayList<>();
        Set<String> followedIds = new LinkedHashSet<>();
        if (followedTopics != null) {
            for (FollowedTopic followedTopic : followedTopics) {
                followedIds.add(followedTopic.getId());
            }
        }
        List<? extends Topic> topics = content != null ? content.getRelatedTopics() : null;
        if (topics != null) {
            for (Topic topic : topics) {
                // The display name is preferred, with the plain name as fallback.
                RelatedTagModel tag = new RelatedTagModel(topic.getDisplayName() != null ? topic.getDisplayName() : topic.getName(),
                        topic.getId(), ActivityTopic.Type.TOPIC_TAG, content.getSiteCode());
                List<RelatedTagModel> target = followedIds.contains(topic.getId()) ? followed : others;
                // The duplicate check uses RelatedTagModel.equals across both lists, so a tag's
                // first occurrence decides its place.
                if (!followed.contains(tag) && !others.contains(tag)) {
                    target.add(tag);
                }
            }
        }
        // The followed list becomes the result, with the others appended in source order.
        followed.addAll(others);
        return followed;
    }

    /** The article summary, cut at a word boundary to at most maxLength characters plus "...". */
    public static String getArticleChatter(Article article, int maxLength) {
        if (article == null || article.getDescription() == null) {
            return "";
        }
        String chatter = article.getDescription().trim();
        if (chatter.length() <= maxLength) {
            return chatter;
        }
        // The search finds the last space at or before maxLength. With "The quick brown fox" and
        // 10, the cut is at 9, giving "The quick...". With no space, or only one at index 0, the
        // text is cut hard at maxLength.
        int cut = chatter.lastIndexOf(' ', maxLength);
        return chatter.substring(0, cut > 0 ? cut : maxLength).trim() + "...";
    }

    /**
     * A grouping that could not be filled keeps its layout; only a full grouping would change it.
     */
    public static int getTruncatedLayoutId(int numberOfColumns, int availableContentCount, boolean promotedAd, int defaultLayoutId) {
        return defaultLayoutId;
    }

    /** Pattern of the site's story URLs; group 1 is the asset id. */
    public static Pattern getOembedSpikeUrlCheckRegex(Context context) {
        return STORY_URL;
    }

    /** The asset id at the end of a story URL, or null. */
    public static String parseArticleId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = STORY_URL.matcher(url);
        return matcher.matches() ? matcher.group(1) : null;
    }
}
