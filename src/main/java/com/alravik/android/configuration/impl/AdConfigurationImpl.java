/*
 * Holds the ad settings read from a config map and answers lookups of a screen-size bucket and of
 * one ad position within a bucket. transform fills the instance in place from parsed JSON values,
 * turning numbers into int and only a Boolean true into true. It builds a DeviceBucketImpl for
 * each bucket map, which in turn builds a PositionSizesImpl for each position map. A value of an
 * unexpected type anywhere in that walk, nested ones included, is reported as
 * InvalidEntityException.
 */
package com.alravik.android.configuration.impl;

import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.Transformer;
import com.alravik.android.exceptions.InvalidEntityException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app config's "adConfiguration" object: network codes, ad unit prefixes, ad frequencies and
 * one device bucket per screen size ("normal", "large", "xlarge"), each listing the sizes of its ad
 * positions. Missing numbers are 0 and missing strings null.
 */
public class AdConfigurationImpl implements AdConfiguration, Transformer<Map<String, Object>, AdConfiguration> {
    private static final long serialVersionUID = 5528304961735004113L;

    private String prodNetworkCode;
    private String testNetworkCode;
    private String adUnitPrefix;
    private String adUnitPrefixTablet;
    private int articleTransitionalFirstAdAfterArticleNumber;
    private int articleTransitionalAdFrequency;
    private int articleBottomAdCharacterCount;
    private int tabletArticleBottomAdCharacterCount;
    private int frontAdAfterStoryNumber;
    private int frontMinimumStoriesForAd;
    private int fullscreenGalleryFirstAdAfterSlideNumber;
    private int fullscreenGalleryAdFrequency;
    private int fullscreenGalleryAdRefreshRate;
    private int inlineGalleryFirstAdAfterSlideNumber;
    private int inlineGalleryAdFrequency;
    private int articleBrandedContentCharacterCount;
    private int charactersBeforeFirstArticleAd;
    private boolean mediaVoiceEnabled;
    private int amazonTimeoutInMillis;
    private boolean adFreedomEnabled;
    private String a9slotUuidVideo;
    /**
     * Starts empty, so getDeviceBucket finds nothing until transform has added buckets.
     */
    private List<DeviceBucketImpl> deviceBuckets = new ArrayList<>();

    @Override
    public DeviceBucket getDeviceBucket(String deviceType) {
        // Returns the first bucket whose deviceType equals the argument; buckets without a
        // deviceType never match, and with no match, a null argument included, the result is null.
        for (DeviceBucketImpl bucket : deviceBuckets) {
            if (bucket.deviceType != null && bucket.deviceType.equals(deviceType)) {
                return bucket;
            }
        }
        return null;
    }

    @Override
    public List<? extends DeviceBucket> getDeviceBuckets() {
        // The list itself, not a copy, so it also shows buckets added by later transform calls.
        return deviceBuckets;
    }

    @Override
    public DeviceBucket.PositionSizes getPositionSizes(DeviceBucket bucket, String position) {
        // Looks only at the given bucket, not at this instance's buckets; a null bucket or a null
        // position list gives null, otherwise the first entry whose position equals the argument
        // is returned.
        if (bucket != null && bucket.getPositionSizes() != null) {
            for (DeviceBucket.PositionSizes sizes : bucket.getPositionSizes()) {
                if (sizes.getPosition() != null && sizes.getPosition().equals(position)) {
                    return sizes;
                }
            }
        }
        return null;
    }

    @Override
    public String getProdNetworkCode() { return prodNetworkCode; }

    @Override
    public String getTestNetworkCode() { return testNetworkCode; }

    @Override
    public String getAdUnitPrefix() { return adUnitPrefix; }

    @Override
    public String getAdUnitPrefixTablet() { return adUnitPrefixTablet; }

    @Override
    public int getArticleTransitionalFirstAdAfterArticleNumber() { return articleTransitionalFirstAdAfterArticleNumber; }

    @Override
    public int getArticleTransitionalAdFrequency() { return articleTransitionalAdFrequency; }

    @Override
    public int getArticleBottomAdCharacterCount() { return articleBottomAdCharacterCount; }

    @Override
    public int getTabletArticleBottomAdCharacterCount() { return tabletArticleBottomAdCharacterCount; }

    @Override
    public int getFrontAdAfterStoryNumber() { return frontAdAfterStoryNumber; }

    @Override
    public int getFrontMinimumStoriesForAd() { return frontMinimumStoriesForAd; }

    @Override
    public int getFullscreenGalleryFirstAdAfterSlideNumber() { return fullscreenGalleryFirstAdAfterSlideNumber; }

    @Override
    public int getFullscreenGalleryAdFrequency() { return fullscreenGalleryAdFrequency; }

    @Override
    public int getFullscreenGalleryAdRefreshRate() { return fullscreenGalleryAdRefreshRate; }

    @Override
    public int getInlineGalleryFirstAdAfterSlideNumber() { return inlineGalleryFirstAdAfterSlideNumber; }

    @Override
    public int getInlineGalleryAdFrequency() { return inlineGalleryAdFrequency; }

    @Override
    public int getArticleBrandedContentCharacterCount() { return articleBrandedContentCharacterCount; }

    @Override
    public int getCharactersBeforeFirstArticleAd() { return charactersBeforeFirstArticleAd; }

    @Override
    public boolean getIsMediaVoiceEnabled() { return mediaVoiceEnabled; }

    @Override
    public int getAmazonTimeoutInMillis() { return amazonTimeoutInMillis; }

    @Override
    public boolean isAdFreedomEnabled() { return adFreedomEnabled; }

    @Override
    public String getA9slotUuidVideo() { return a9slotUuidVideo; }

    @Override
    public AdConfigurationImpl transform(Map<String, Object> map) throws InvalidEntityException {
        try {
            // Each key is read whether or not it is present: a missing string becomes null and a
            // missing number 0, replacing any value from an earlier call.
            prodNetworkCode = (String) map.get("prodNetworkCode");
            testNetworkCode = (String) map.get("testNetworkCode");
            adUnitPrefix = (String) map.get("adUnitPrefix");
            adUnitPrefixTablet = (String) map.get("adUnitPrefixTablet");
            // toInt accepts any Number and truncates toward zero, so 15.9 from the JSON parser
            // becomes 15; a string such as "15" throws ClassCastException.
            articleTransitionalFirstAdAfterArticleNumber = toInt(map.get("articleTransitionalFirstAdAfterArticleNumber"));
            articleTransitionalAdFrequency = toInt(map.get("articleTransitionalAdFrequency"));
            articleBottomAdCharacterCount = toInt(map.get("articleBottomAdCharacterCount"));
            tabletArticleBottomAdCharacterCount = toInt(map.get("tabletArticleBottomAdCharacterCount"));
            frontAdAfterStoryNumber = toInt(map.get("frontAdAfterStoryNumber"));
            frontMinimumStoriesForAd = toInt(map.get("frontMinimumStoriesForAd"));
            fullscreenGalleryFirstAdAfterSlideNumber = toInt(map.get("fullscreenGalleryFirstAdAfterSlideNumber"));
            fullscreenGalleryAdFrequency = toInt(map.get("fullscreenGalleryAdFrequency"));
            fullscreenGalleryAdRefreshRate = toInt(map.get("fullscreenGalleryAdRefreshRate"));
            inlineGalleryFirstAdAfterSlideNumber = toInt(map.get("inlineGalleryFirstAdAfterSlideNumber"));
            inlineGalleryAdFrequency = toInt(map.get("inlineGalleryAdFrequency"));
            articleBrandedContentCharacterCount = toInt(map.get("articleBrandedContentCharacterCount"));
            charactersBeforeFirstArticleAd = toInt(map.get("charactersBeforeFirstArticleAd"));
            // Only a Boolean true enables the flag; a missing key, false, or the string "true" all
            // give false without an error.
            mediaVoiceEnabled = Boolean.TRUE.equals(map.get("mediaVoiceEnabled"));
            amazonTimeoutInMillis = toInt(map.get("amazonTimeoutInMillis"));
            adFreedomEnabled = Boolean.TRUE.equals(map.get("adFreedomEnabled"));
            a9slotUuidVideo = (String) map.get("a9slotUuidVideo");

            // The cast checks only that the value is a List; each element is cast to a Map as the
            // loop reads it, still inside the try, so a non-map element also becomes
            // InvalidEntityException.
            List<Map<String, Object>> buckets = (List<Map<String, Object>>) map.get("deviceBuckets");
            if (buckets != null) {
                for (Map<String, Object> bucketMap : buckets) {
                    // Buckets are added after those already in the list, in config order, which is
                    // the order getDeviceBucket searches.
                    deviceBuckets.add(new DeviceBucketImpl(bucketMap));
                }
            }
        } catch (ClassCastException e) {
            // Also covers the casts in the bucket and position constructors, since they run inside
            // this try.
            throw new InvalidEntityException("Element is wrong type", e);
        }
        // Returning this lets a caller parse and assign in one expression.
        return this;
    }

    private static int toInt(Object input) {
        // A null input gives 0; any other non-Number throws ClassCastException.
        return input == null ? 0 : ((Number) input).intValue();
    }

    /**
     * The ads of one screen size: {"deviceType", "bucket", "adUnitProduct", "positionSizes": [...]}.
     */
    static class DeviceBucketImpl implements DeviceBucket {
        private static final long serialVersionUID = 2093557183370155734L;

        private final String deviceType;
        private final String bucket;
        /**
         * The only non-final field of a bucket: setAdUnitProduct can replace the configured value
         * after parsing.
         */
        private String adUnitProduct;
        private final List<PositionSizesImpl> positionSizes = new ArrayList<>();

        DeviceBucketImpl(Map<String, Object> map) {
            deviceType = (String) map.get("deviceType");
            bucket = (String) map.get("bucket");
            adUnitProduct = (String) map.get("adUnitProduct");
            // Without positionSizes the list stays empty, and the outer getPositionSizes then
            // returns null for every position of this bucket.
            List<Map<String, Object>> positions = (List<Map<String, Object>>) map.get("positionSizes");
            if (positions != null) {
                for (Map<String, Object> positionMap : positions) {
                    positionSizes.add(new PositionSizesImpl(positionMap));
                }
            }
        }

        @Override
        public String getDeviceType() { return deviceType; }

        @Override
        public String getBucket() { return bucket; }

        @Override
        public void setAdUnitProduct(String adUnitProduct) { this.adUnitProduct = adUnitProduct; }

        @Override
        public String getAdUnitProduct() { return adUnitProduct; }

        @Override
        public List<? extends PositionSizes> getPositionSizes() { return positionSizes; }
    }

    /**
     * One ad position: {"position", "dfpPosition", "sizes": [{"width", "height"}], "adLayout",
     * "canFlex", "doNotWaitForOnScreen", "primarySizeAdaptive", "a9Size", "a9SlotUuid"}.
     */
    static class PositionSizesImpl implements DeviceBucket.PositionSizes {
        private static final long serialVersionUID = 8817206653125993048L;

        /**
         * The name that getPositionSizes compares with the requested position.
         */
        private final String position;
        private final String dfpPosition;
        private final List<Dimension> sizes = new ArrayList<>();
        private final String adLayout;
        private final boolean canFlex;
        private final boolean doNotWaitForOnScreen;
        private final boolean primarySizeAdaptive;
        private final String a9Size;
        private final String a9SlotUuid;

        PositionSizesImpl(Map<String, Object> map) {
            position = (String) map.get("position");
            dfpPosition = (String) map.get("dfpPosition");
            // Each size map becomes a Dimension; a missing width or height is 0, so {"width": 300}
            // gives 300 by 0.
            List<Map<String, Object>> sizeMaps = (List<Map<String, Object>>) map.get("sizes");
            if (sizeMaps != null) {
                for (Map<String, Object> size : sizeMaps) {
                    sizes.add(new Dimension(toInt(size.get("width")), toInt(size.get("height"))));
                }
            }
            adLayout = (String) map.get("adLayout");
            // These three flags follow the same rule as the outer booleans: only a Boolean true
            // counts.
            canFlex = Boolean.TRUE.equals(map.get("canFlex"));
            doNotWaitForOnScreen = Boolean.TRUE.equals(map.get("doNotWaitForOnScreen"));
            primarySizeAdaptive = Boolean.TRUE.equals(map.get("primarySizeAdaptive"));
            a9Size = (String) map.get("a9Size");
            a9SlotUuid = (String) map.get("a9SlotUuid");
        }

        @Override
        public String getPosition() { return position; }

        /**
         * The list itself, in config order; empty when the position had no sizes.
         */
        @Override
        public List<Dimension> getSizes() { return sizes; }

        @Override
        public boolean getDoNotWaitForOnScreen() { return doNotWaitForOnScreen; }

        @Override
        public String getDfpPosition() { return dfpPosition; }

        @Override
        public boolean getCanFlex() { return canFlex; }

        @Override
        public String getA9Size() { return a9Size; }

        @Override
        public String getA9SlotUuid() { return a9SlotUuid; }

        @Override
        public boolean isPrimarySizeAdaptive() { return primarySizeAdaptive; }

        @Override
        public String getAdLayout() { return adLayout; }
    }
}
