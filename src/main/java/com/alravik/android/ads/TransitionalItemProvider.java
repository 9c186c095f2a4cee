package com.alravik.android.ads;

import android.util.SparseIntArray;

import com.alravik.android.content.news.articles.entities.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransitionalItemProvider {

    /**
     * Articles interleaved with null entries marking ad slots.
     */
    private List<Content> items = new ArrayList<>();
    private List<? extends Content> contents = new ArrayList<>();
    private SparseIntArray contentNumbers = new SparseIntArray();
    private SparseIntArray positionsByContentNumber = new SparseIntArray();
    private Map<String, Integer> itemsById = new HashMap<>();
    private int originalItem;
    private int firstAdAfter;
    private int adFrequency;
    private int numContents;

    /**
     * Creates a new TransitionalItemProvider that contains a list of Content items which combines
     * article and ad items together into a single list.
     *
     * @param contents            An array of Content objects
     * @param originalItem
     * @param firstAdAfter        constant representing how many articles to skip (from original position)
     *                            before placing first ad.
     * @param adFrequency         constant representing the frequency that ads should be shown, skipping
     *                            the start and end articles.
     */
    public TransitionalItemProvider(List<? extends Content> contents, int originalItem, int firstAdAfter,
                                    int adFrequency, final boolean areAdsEnabled) {
        this.originalItem = originalItem;
        this.firstAdAfter = firstAdAfter;
        this.adFrequency = adFrequency;

        this.numContents = contents.size();

        this.contents = contents;

        int adjustedPosition = 0;

        if (!areAdsEnabled) {
            this.adFrequency = 0;
        }

        for (int i = 0; i < contents.size(); i++) {
            Content content = contents.get(i);

            items.add(content);
            // Maps positions in the combined list to indexes in contents, and back in the next
            // map.
            contentNumbers.put(adjustedPosition, i);
            positionsByContentNumber.put(i, adjustedPosition);
            // Duplicate ids keep the position of the last occurrence.
            itemsById.put(content.getId(), adjustedPosition);

            //don't display an ad at the end of the list
            if (i < contents.size() - 1 && isAdPosition(adjustedPosition + 1)) {
                items.add(null);
                adjustedPosition = adjustedPosition + 2;
            } else {
                adjustedPosition = adjustedPosition + 1;
            }
        }
    }

    /**
     * Determines if the current position is where an ad should be inserted.
     * @param position Position of the item to check if its an ad.
     * @return Boolean indicating if it is time for an ad to occur at this position.
     */
    public boolean isAdPosition(int position) {
        if (adFrequency <= 0) {
            return false;
        }
        // Ads fall every adFrequency positions starting at originalItem + firstAdAfter, never at 0
        // or the final slot. Example: origin 0, firstAdAfter 3, frequency 4, 10 items gives ads at
        // 3, 7 and 11.
        return ((position - (originalItem + firstAdAfter)) % adFrequency == 0) &&
            (position > 0) && (position < getAdjustedContentAndAdsLength(contents.size()) - 1);
    }

    /**
     * Calculates the final size of the content array, taking into account how many ads will be
     * inserted.
     * @param contentsLength Length of the array.
     * @return Adjusted array size, with ad placeholders accounted for.
     */
    private int getAdjustedContentAndAdsLength(int contentsLength) {
        // Ads disabled or frequency zero means no slots are added.
        if (adFrequency <= 0) {
            return contentsLength;
        }
        int itemsBeforeFirstAdPlacement = originalItem + firstAdAfter;
        if (contentsLength < itemsBeforeFirstAdPlacement) {
            return contentsLength;
        }
        int numberOfAdsToPlace;
        int additionalItemsBeyondFirstAd = contentsLength - itemsBeforeFirstAdPlacement;
        // Each ad occupies one of every adFrequency slots, so adFrequency - 1 articles sit between
        // ads (at least one for adFrequency 1). Example: 10 items, 3 before the
        // first ad, frequency 4 gives 7/3 rounded up, 3 ads, 13 total.
        int articlesBetweenAds = Math.max(adFrequency - 1, 1);
        numberOfAdsToPlace = additionalItemsBeyondFirstAd / articlesBetweenAds;
        if (additionalItemsBeyondFirstAd % articlesBetweenAds != 0) {
            numberOfAdsToPlace++;
        }
        return contentsLength + numberOfAdsToPlace;
    }

    /**
     * Returns the [Content] located at the specified array index. If the
     * index is not below the item count, null is returned.
     *
     * @param index location of list.
     * @return Item at the location in the list, or null for an ad placeholder or an index
     *         beyond the end of the list.
     */
    public Content getItem(int index) {
        return index < getCount() ? items.get(index) : null;
    }
    /**
     * Returns the [Content] index within an array of Content objects, as represented by the
     * mapped content number in the contents array.. The content number in the array index of
     * original contents array
     *
     * @param adjustedIndex location of list.
     * @return original contents array index.
     */
    public int getContentNumber(int adjustedIndex) {
        // Ad positions are unmapped, so SparseIntArray returns 0 for them.
        return contentNumbers.get(adjustedIndex);
    }

    /**
     * Returns the combined lists adjusted index position based on the original content array index
     *
     * @param originalIndex location of list.
     * @return adjusted index position based on the combined list of both articles and ads.
     */
    public int getPositionByContentNumber(int originalIndex) {
        return positionsByContentNumber.get(originalIndex);
    }

    /**
     * Returns the number of transitional items provided by this list.
     */
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the number of original content items provided by this list.
     */
    public int getNumContents() {
        return numContents;
    }


    public int getPositionFromId(String id) {
        Integer position = itemsById.get(id);
        // Unknown ids map to position 0, the same as the first item; use containsContentId to tell
        // them apart.
        return (position == null) ? 0 : position;
    }

    /**
     * Determines if this provider has content for specific content id. This is useful for searches.
     * @param contentId Id of the content to check
     * @return boolean indicating this provider has the content available
     */
    public boolean containsContentId(String contentId) {
        return itemsById.get(contentId) != null;
    }

    /**
     * Returns the original content items list.
     */
    public List<? extends Content> getOriginalContentItems() {
        return contents;
    }

}
