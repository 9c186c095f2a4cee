/*
 * Static helpers for news widget display. They extract id lists from content and from
 * breaking-news articles, build a styled breaking-news banner, pick a 4:3 promo image URL, and
 * filter headlines by content type with a cap of 25.
 */
package com.alravik.android.news.features.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.alravik.android.content.news.articles.entities.Asset;
import com.alravik.android.content.news.articles.entities.BreakingNewsArticle;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection of news feature only utility functions
 */
public class NewsUiHelper {
    /**
     * A null list yields a new empty list; otherwise ids are returned in input order, including
     * duplicates.
     */
    public static List<String> extractArticleIds(List<Content> contentList) {
        if (contentList == null) {
            return new ArrayList<>();
        }

        List<String> idList = new ArrayList<>();

        for (Content content : contentList) {
            idList.add(content.getId());
        }

        return idList;
    }

    /**
     * Each entry is the article's associated asset id, in input order.
     */
    public static List<String> extractBreakingArticleIds(List<? extends BreakingNewsArticle> breakingArticles) {
        List<String> idList = new ArrayList<>();

        for (BreakingNewsArticle article : breakingArticles) {
            idList.add(article.getAssociatedAssetId());
        }

        return idList;
    }

    /**
     * Builds "<breaking label> <label> <more text>" and styles only the breaking label as bold;
     * the bold span runs from 0 to the label's length because that label comes first. For example,
     * a 14-character label makes characters 0 to 13 bold. isPush chooses the read-more text over
     * the to-come text.
     */
    public static CharSequence produceBreakingNewsBannerText(Context context, String label, boolean isPush) {
        String breakingNewsLabel = context.getResources().getString(R.string.breaking_news_label);
        CharSequence fullLabel = TextUtils.concat(breakingNewsLabel, " ", label);

        SpannableString breakingNewsSpan = new SpannableString(fullLabel);
        breakingNewsSpan.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_BreakingNewsBanner_Bold),
                0,
                breakingNewsLabel.length(),
                0);

        String moreLinkText = context.getResources().getString(isPush ? R.string.breaking_news_read_more : R.string.breaking_news_to_come);
        SpannableString moreLinkSpan = new SpannableString(moreLinkText);
        moreLinkSpan.setSpan(new TextAppearanceSpan(context.getApplicationContext(), R.style.TextAppearance_BreakingNewsMore), 0, moreLinkText.length(), 0);

        // TextUtils.concat keeps the spans from both styled parts in the combined text.
        return new SpannableString(TextUtils.concat(breakingNewsSpan, " ", moreLinkSpan));
    }

    /**
     * Returns an empty string, never null, when the asset, its promo image or its "4_3" crop is
     * missing.
     */
    public static String get4x3ImageUrl(Asset asset) {
        String assetUrl = "";
        if (asset != null && asset.getPromoImage() != null) {
            String tempAssetUrl = asset.getPromoImage().getCrop("4_3");
            if (tempAssetUrl != null) {
                assetUrl = tempAssetUrl;
            }
        }
        return assetUrl;
    }

    /**
     * A null or empty input gives a new empty list. Promo headlines are kept only when
     * shouldAddBreakingNews is set. The result is capped at 25; for example, 40 matches return the
     * first 25 as a subList view of the filtered list.
     */
    public static List<Content> filterHeadlines(List<Content> allHeadlines, Content.ContentType[] contentTypes, boolean shouldAddBreakingNews) {

        if (allHeadlines== null || allHeadlines.size() == 0) {
            return new ArrayList<>();
        }

        List<Content> filteredList = new ArrayList<>();

        for (Content headline : allHeadlines) {
            if (contains(headline.getContentType(), contentTypes)) {
                if (shouldAddBreakingNews) {
                    filteredList.add(headline);
                } else if (!headline.isPromo()) {
                    // Promos are only added when shouldAddBreakingNews is set
                    filteredList.add(headline);
                }
            }
        }

        int maxSize = Math.min(25, filteredList.size());
        return filteredList.subList(0, maxSize);
    }

    /**
     * A linear scan comparing enum references; an empty validTypes array matches nothing, so
     * filterHeadlines would return an empty list.
     */
    private static boolean contains(Content.ContentType type, Content.ContentType[] validTypes) {
        for (Content.ContentType validType : validTypes) {
            if (validType == type) {
                return true;
            }
        }
        return false;
    }

}
