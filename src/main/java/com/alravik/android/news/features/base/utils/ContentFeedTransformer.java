/*
 * Edits the feed's own content list in place and returns the same feed object. Null items are
 * removed, items that Utils.isBrandedContent accepts are removed while filtering is on, and on a
 * LOCAL section each item that stays gets the publication name. The filter flag is the only
 * mutable field, so a setter call changes what later transform calls do.
 */
package com.alravik.android.news.features.base.utils;

import com.alravik.android.exceptions.InvalidEntityException;
import com.alravik.android.content.Transformer;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.ContentFeed;
import com.alravik.android.content.news.articles.entities.SectionType;

import java.util.Iterator;
import java.util.List;

/**
 * Prepares a loaded front for display: local fronts get their publication name on every item,
 * and branded (sponsored) items are dropped when the reader has the ad-free feature.
 */
public class ContentFeedTransformer implements Transformer<ContentFeed, ContentFeed> {
    private final SectionType sectionType;
    private final String publicationName;
    /**
     * Not final, because the setter can turn filtering on or off after construction.
     */
    private boolean shouldFilterBrandedContent;

    public ContentFeedTransformer(SectionType sectionType, String publicationName, boolean shouldFilterBrandedContent) {
        this.sectionType = sectionType;
        this.publicationName = publicationName;
        this.shouldFilterBrandedContent = shouldFilterBrandedContent;
    }

    public void setShouldFilterBrandedContent(boolean shouldFilterBrandedContent) {
        this.shouldFilterBrandedContent = shouldFilterBrandedContent;
    }

    @Override
    public ContentFeed transform(ContentFeed input) throws InvalidEntityException {
        // A null feed or a null list is returned as it came, with nothing removed or stamped.
        if (input == null || input.getContents() == null) {
            return input;
        }
        List<Content> contents = input.getContents();
        // An explicit Iterator lets items be removed during the walk. The list must allow removal,
        // or remove throws.
        for (Iterator<Content> iterator = contents.iterator(); iterator.hasNext(); ) {
            Content content = iterator.next();
            // Null items are dropped whether or not filtering is on.
            if (content == null || (shouldFilterBrandedContent && Utils.isBrandedContent(content))) {
                iterator.remove();
            } else if (sectionType == SectionType.LOCAL && publicationName != null) {
                // Only items that were kept reach this branch. With a null publication name, items
                // are left unchanged.
                content.setSectionPublicationName(publicationName);
            }
        }
        return input;
    }
}
