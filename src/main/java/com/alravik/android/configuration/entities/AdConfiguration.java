/*
 * Declares ad settings: network codes, ad unit prefixes for phone and tablet, spacing counts for
 * ads in articles, fronts and galleries, timeouts and switches. Per-device sizing is nested. A
 * DeviceBucket, found by device type, holds PositionSizes entries, and each of those lists the
 * Dimension sizes for one position. Every type here extends or implements Serializable, so a
 * loaded configuration can be stored or passed as a whole.
 */
package com.alravik.android.configuration.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Configuration details for ads
 */
public interface AdConfiguration extends Serializable {
    public static final String LOG_TAG = "AdConfiguration";

    public DeviceBucket getDeviceBucket(String deviceType);

    public List<? extends DeviceBucket> getDeviceBuckets();

    /**
     * Takes the bucket to search and a position name, and returns that position's sizes entry.
     */
    public DeviceBucket.PositionSizes getPositionSizes(DeviceBucket bucket, String position);

    public String getProdNetworkCode();

    public String getTestNetworkCode();

    public String getAdUnitPrefix();

    public String getAdUnitPrefixTablet();

    public int getArticleTransitionalFirstAdAfterArticleNumber();

    public int getArticleTransitionalAdFrequency();

    public int getArticleBottomAdCharacterCount();

     public int getTabletArticleBottomAdCharacterCount();

    public int getFrontAdAfterStoryNumber();

    public int getFrontMinimumStoriesForAd();

    public int getFullscreenGalleryFirstAdAfterSlideNumber();

    public int getFullscreenGalleryAdFrequency();

    public int getFullscreenGalleryAdRefreshRate();

    public int getInlineGalleryFirstAdAfterSlideNumber();

    public int getInlineGalleryAdFrequency();

    public int getArticleBrandedContentCharacterCount();

    public int getCharactersBeforeFirstArticleAd();

    public boolean getIsMediaVoiceEnabled();

    public int getAmazonTimeoutInMillis();

    public boolean isAdFreedomEnabled();

    public String getA9slotUuidVideo();

    interface DeviceBucket extends Serializable {
        String getDeviceType();

        String getBucket();

        /**
         * The only setter among these interfaces, so a bucket's ad unit product can change after
         * it is loaded.
         */
        void setAdUnitProduct(String adUnitProduct);

        String getAdUnitProduct();

        List<? extends PositionSizes> getPositionSizes();

        interface PositionSizes extends Serializable {
            String getPosition();

            /**
             * A list, so one position can offer several ad sizes.
             */
            List<Dimension> getSizes();

            boolean getDoNotWaitForOnScreen();

            String getDfpPosition();

            boolean getCanFlex();

            String getA9Size();

            String getA9SlotUuid();

            boolean isPrimarySizeAdaptive();

            String getAdLayout();
        }
    }

    /**
     * Mutable width and height pair with a fixed serialVersionUID, which keeps serialized copies
     * compatible while the fields stay the same.
     */
    class Dimension implements Serializable {
        private static final long serialVersionUID = 1249077960839503155L;

        private int width;
        private int height;

        public Dimension(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
