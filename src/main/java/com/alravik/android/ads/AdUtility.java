/*
 * Builds ad request data for Google Ad Manager banners and video pre-rolls, and sets up Amazon ads
 * and the advertising device ID. Ad-unit paths are assembled from a server instance, a phone or
 * tablet prefix, a device bucket product, a position and a section name. The server instance is
 * cached in a static field and falls back to preferences and then a string resource. AdDetails
 * pairs such a path with the sizes the configuration lists for one position. Static state set by
 * initDeviceTargetingId and setAdServerInstance is read by the lookup methods.
 * AlravikAppEventListener turns ad app events into calls on an AdInteractionListener that it holds
 * weakly.
 */
package com.alravik.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.content.Parser;
import com.alravik.android.content.utils.prefs.PreferencesManager;
import com.alravik.android.utils.GeneralUtilities;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AppEventListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Utility class for retrieving Alravik-specific DFP Ad information.
 */
public class AdUtility {
    private static final String LOG_TAG = "AdUtility";

    /**
     * Template for the VAST video request; getPrerollAd swaps the [AD_ID_HERE] token for the full
     * ad unit and appends extra query parameters after ad_rule=1.
     */
    private static final String DEFAULT_VIDEO_AD_TAG_URL =
        "https://pubads.g.doubleclick.net/gampad/ads?sz=1024x576&iu=[AD_ID_HERE]&ciu_szs" +
                "=&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&m_ast" +
                "=vast&url=[referrer_url]&correlator=[timestamp]&ad_rule=1";

    /**
     * Section name that, passed to getFullAdId, drops the trailing section segment from the ad
     * unit.
     */
    private static final String NO_CST = "no_cst";

    /**
     * Width value in the configuration's size list that marks a fluid ad rather than a fixed
     * width.
     */
    private static final int FLUID_WIDTH = -3;

    /**
     * Filled by getAdServerInstance on first use; setAdServerInstance overwrites it, and once it
     * is set preferences are not read again.
     */
    private static String adServerInstance;
    /**
     * Written only from the advertising ID callback, so it stays null until that callback runs.
     */
    static String deviceTargetingId;

    /** Here, we default to setting this to 'true' because we have to assume until we retrieve
     * the device ID that we're not allowed to show targeted ads because we don't know if ad
     * tracking is limited or not. The flag will be set to 'false' after the device ID is loaded.
     */
    static boolean adTrackingIsLimited = true;


    public enum PageType {
        HOME_FRONT,
        SECTION_FRONT,
        SUBSECTION_FRONT,
        GAMES,
        STORY,
        MEDIA,
        GALLERY,
        GALLERY_VERTICAL,
        VIDEO_ASSET,
        INTERACTIVE,
        PUZZLE
    }

    /**
     * Resolves the ad unit and size list for one position on one device bucket at construction
     * time; when the configuration has no entry for the position, both stay null.
     */
    public static class AdDetails {
        private boolean isPrimarySizeAdaptive = false;
        private String adUnit;
        private AdSize[] adSizes;

        /**
         * Fixed sizes come first in the array and an adaptive size, when enabled, is appended
         * after them. For example, sizes 300x250 and fluid with adaptive on give [300x250, FLUID,
         * adaptive].
         */
        AdDetails(Context context, AdConfiguration config, String tabletOrPhone, String position,
            String contentSectionName) {
            AdConfiguration.DeviceBucket deviceBucket = config.getDeviceBucket(tabletOrPhone);
            AdConfiguration.DeviceBucket.PositionSizes positionSizes =
                config.getPositionSizes(deviceBucket, position);
            List<AdSize> sizes = new ArrayList<>();
            // A missing position entry, or one without a size list, skips this block and leaves
            // adUnit and adSizes null.
            if (positionSizes != null && positionSizes.getSizes() != null) {
                for (AdConfiguration.Dimension dimension : positionSizes.getSizes()) {
                    if (dimension.getWidth() == FLUID_WIDTH) {
                        // Fluid means width should scale to width of container
                        sizes.add(AdSize.FLUID);
                    } else {
                        sizes.add(new AdSize(dimension.getWidth(), dimension.getHeight()));
                    }

                }
                adUnit = getFullAdId(context, config, positionSizes.getDfpPosition(), contentSectionName);
                adSizes = new AdSize[sizes.size()];
                adSizes = sizes.toArray(adSizes);
            }
            // Runs in addition to the loop above, so it rebuilds adUnit and adSizes with the
            // adaptive size added last.
            if (positionSizes != null && positionSizes.isPrimarySizeAdaptive()) {
                // Adaptive banner width is the screen width in dp
                DisplayMetrics outMetrics = new DisplayMetrics();
                // The context must be an Activity here, or the cast throws ClassCastException.
                Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
                display.getMetrics(outMetrics);
                float adDensity = outMetrics.density;
                float adWidthPixels = outMetrics.widthPixels;
                // Converts pixels to dp and truncates: 1080 pixels at density 2.625 gives 411 dp.
                int adjustedWidth = (int) (adWidthPixels / adDensity);

                sizes.add(AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, adjustedWidth));
                isPrimarySizeAdaptive = positionSizes.isPrimarySizeAdaptive();
                adUnit = getFullAdId(context, config, positionSizes.getDfpPosition(), contentSectionName);
                adSizes = new AdSize[sizes.size()];
                adSizes = sizes.toArray(adSizes);
            }

        }

        String getAdUnit() {
            return adUnit;
        }

        AdSize[] getAdSizes() {
            return adSizes;
        }

        /**
         * An adaptive primary size counts as having sizes even when the array is null or empty.
         */
        public boolean hasAdSizes() {
            return (adSizes != null && adSizes.length > 0) || isPrimarySizeAdaptive;
        }
    }

    /**
     * Every callback is an empty default, so callers override only the events they handle.
     */
    public static class AdInteractionListener {
        public void collapseAd(int height) {
        }

        public void onBrandedContentAdLoaded() {
        }

        public void onFlowAdReceived(String id) {
        }

        public void onBrandedContentAdClicked(boolean shouldUseNative, String contentId, String clickUrl) {
        }


    }

    public interface AdRequestListener {

        void onAdNotRetrieved(String contentSectionName);

        void onAdRetrieved(String contentSectionName);
    }

    public interface ParamountAdRequestListener {
        void onAdNotRetrieved(int index);

        void onNonParamountAdRetrieved(int index);

        void onParamountAdRetrieved(int index);
    }

    public interface GetFlowGalleryTouchListener {
        void onGalleryTouchDown();

        void onGalleryTouchUp();
    }

    /**
     * Initializes a connection to Amazon's back end so that we can load Amazon ads when we need to.
     * @param amazonAppKey
     *            - The app's Amazon app key.
     * @param context
     *            - The current app context.
     */
    public static void initAmazonAds(String amazonAppKey, Context context) {
        // Registers the app key first; the settings below apply to this registration.
        AdRegistration.getInstance(amazonAppKey, context);
        boolean isA9devModeOn = getA9devMode(context);
        // The same stored flag turns on both SDK logging and test mode. It is read once here, so
        // setA9devMode takes effect on the next call to this method.
        AdRegistration.enableLogging(isA9devModeOn);
        AdRegistration.enableTesting(isA9devModeOn);
        AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER));
    }

    /**
     * A null ID marks tracking as limited. The value, null included, is also persisted for
     * getStoredDeviceTargetingId.
     */
    private static void setDeviceTargetingId(Context context, final String deviceId) {
        deviceTargetingId = deviceId;
        adTrackingIsLimited = (deviceId == null);
        PreferencesManager.setDeviceTargetingId(context, deviceId);
    }

    /**
     * The static ID and tracking flag change only inside the listener callback, whenever
     * GeneralUtilities delivers the ID; until then they keep their earlier values.
     */
    public static void initDeviceTargetingId(final Context context) {
        final GeneralUtilities.AdIdRetrievalListener adIdRetrievalListener =
            new GeneralUtilities.AdIdRetrievalListener() {
                @Override
                public void onAdIdRetrieved(String deviceId) {
                    setDeviceTargetingId(context, deviceId);
                }
            };

        GeneralUtilities.getAdvertisingId(context, adIdRetrievalListener);
    }

    public static String getDeviceTargetingId() {
        return deviceTargetingId;
    }

    /**
     * Returns the persisted ID only while the advertising-tools consent group is authorized; any
     * other status yields null even when an ID is stored.
     */
    public static String getStoredDeviceTargetingId(Context context) {
        return (ConsentService.authorizationStatusForGroupId(context, ConsentService.ADVERTISING_TOOLS) ==
                ConsentService.AUTHORIZED) ? PreferencesManager.getDeviceTargetingId(context) : null;
    }

    /**
     * For example, bucket product "phone" and position "top" give "phone-top".
     */
    static String getProductAndUnit(Context context, AdConfiguration config, String position) {
        AdConfiguration.DeviceBucket bucket = getAdBucket(context, config);
        return bucket.getAdUnitProduct() + "-" + position;
    }

    /**
     * The tablet prefix applies only on tablets and only when it is configured; otherwise the
     * general prefix is used.
     */
    private static String getRelativeAdUnit(Context context, AdConfiguration config, String position) {

        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        String adUnitPrefix = config.getAdUnitPrefix();
        if (isTablet) {
            String tabletPrefix = config.getAdUnitPrefixTablet();
            if (tabletPrefix != null) {
                adUnitPrefix = tabletPrefix;
            }
        }
        return adUnitPrefix + "/" +
                getProductAndUnit(context, config, position);
    }

    /**
     * Gets the full ad unit for the given ad type.
     * @param context
     *            The current context.
     * @param config
     *            The ad config from MetaDataContentService.
     * @param position
     *            One of the positions in AdPositions
     * @return the full ad id required to retrieve the ad.
     */
    public static String getFullAdId(Context context, AdConfiguration config, String position,
            String sectionName) {
        // This local shadows the static field of the same name; the getter fills that field as a
        // side effect.
        String adServerInstance = getAdServerInstance(context);
        String topSegment = "/" + adServerInstance + "/";

        String midSegment = getRelativeAdUnit(context, config, position);

        // Null or empty sections fall back to "news". Traced: instance "net", prefix "app",
        // product "phone", position "top" and no section give "/net/app/phone-top/news", while
        // NO_CST makes the result end at "phone-top".
        if (sectionName == null || sectionName.isEmpty()) {
            sectionName = "news";
        }

        String sectionSegment = sectionName.equals(NO_CST) ? "" : "/" + sectionName;
        return topSegment + midSegment + sectionSegment;
    }

    /**
     * The bucket key is the "normal", "large" or "xlarge" string from DeviceInfoUtility, not the
     * isTablet flag used for prefixes.
     */
    static AdConfiguration.DeviceBucket getAdBucket(Context context, AdConfiguration config) {
        String size = DeviceInfoUtility.getScreenSize(context);
        return config.getDeviceBucket(size);
    }

    static AdConfiguration.DeviceBucket.PositionSizes getAdPositionSizes(Context context,
            AdConfiguration config, String adPosition) {
        String tabletOrPhone = DeviceInfoUtility.getScreenSize(context);
        AdConfiguration.DeviceBucket bucket = config.getDeviceBucket(tabletOrPhone);
        return config.getPositionSizes(bucket, adPosition);
    }

    static void logExtras(Bundle adRequestExtras, String pageName, String xlarge) {
    }

    /**
     *
     * @param context
     *            The current app context.
     * @param config
     *            The current ad config, loaded from MetaDataContent in memory
     * @param videoSectionName Section name of the video
     * @param videoAdvertUnit Advertising unit ID
     * @param adParams Ad parameters supplying the video ad extras
     * @return a String representing the URL of the VAST XML for the ad to show.
     */
    public static String getPrerollAd(Context context, AdConfiguration config, String videoSectionName,
                                      String videoAdvertUnit, AdParams adParams) {
        String gam = adParams.getVideoAdExtras();

        Log.d(LOG_TAG, "Ads: Video Params: " + gam);

        // Only an explicit DENIED status on the DFP ID adds rdp=1; any other status leaves the
        // extras unchanged.
        if (ConsentService.authorizationStatus(context, ConsentService.DFP_ID) == ConsentService.DENIED) {
            gam = gam + "&rdp=1";
        }

        String fullVideoAdId = getFullAdId(context, config, videoAdvertUnit, videoSectionName);

        // The result is the template with the ad unit substituted, followed directly by the extras
        // and then "&rdp=1" when it was added.
        return DEFAULT_VIDEO_AD_TAG_URL.replace("[AD_ID_HERE]", fullVideoAdId) + gam;
    }

    /**
     * Gets all the ad details needed for loading a banner ad.
     * @param context
     *            - The current context.
     * @param config
     *            - The ad config from MetaDataContentService.
     * @param contentSectionName
     *            - The section name of the content
     * @param adUnitPosition
     *            - One of the positions in AdPositions
     * @return An AdDetails object with all the details required to load the adview specified.
     */
    public static AdDetails getBannerAd(Context context, AdConfiguration config, String contentSectionName,
            String adUnitPosition) {
        String tabletOrPhone = DeviceInfoUtility.getScreenSize(context);

        return new AdDetails(context, config, tabletOrPhone, adUnitPosition, contentSectionName);
    }

    /**
     * Checks only the fixed size list: a position that is adaptive with no listed sizes returns
     * false here, although AdDetails.hasAdSizes would be true.
     */
    public static boolean isAdConfigured(Context context, AdConfiguration adConfig,
            String adUnitPosition) {
        String tabletOrPhone = DeviceInfoUtility.getScreenSize(context);
        AdConfiguration.DeviceBucket deviceBucket = adConfig.getDeviceBucket(tabletOrPhone);
        AdConfiguration.DeviceBucket.PositionSizes positionSizes =
            adConfig.getPositionSizes(deviceBucket, adUnitPosition);

        boolean returnValue = true;
        if (positionSizes == null
                || (positionSizes.getSizes() == null || positionSizes.getSizes().size() <= 0)) {
            returnValue = false;
        }
        return returnValue;
    }

    public static void setAdServerInstance(String adServerInstance) {
        AdUtility.adServerInstance = adServerInstance;
    }

    /**
     * Lookup order is static cache, then preferences, then the built-in string resource. Whichever
     * wins is cached, so a later change in preferences is not seen.
     */
    private static String getAdServerInstance(Context context) {
        if (adServerInstance == null) {
            adServerInstance = PreferencesManager.getAdServerInstance(context);
            if (adServerInstance == null) {
                adServerInstance = context.getString(R.string.default_ad_server_instance);
            }
        }
        return adServerInstance;
    }

    /**
     * Unlike getFullAdId, this path has no bucket product and no section; for example
     * "/net/app/top".
     */
    public static String getCriteoAdUnit(Context context, AdConfiguration config, String position) {
        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
        String adUnitPrefix = config.getAdUnitPrefix();
        if (isTablet) {
            String tabletPrefix = config.getAdUnitPrefixTablet();
            if (tabletPrefix != null) {
                adUnitPrefix = tabletPrefix;
            }
        }

        return "/" + getAdServerInstance(context) +
                "/" + adUnitPrefix + "/" + position;
    }

    public static void setA9devMode(Context context, boolean on) {
        PreferencesManager.setIsA9devModeOn(context, on);
    }

    private static boolean getA9devMode(Context context) {
        return PreferencesManager.getIsA9devModeOn(context);
    }

    public static void setBcTileEnabled(Context context, String adServerInstance) {
        PreferencesManager.setBcTileEnabled(context, adServerInstance);
    }

    public static boolean isBcTileEnabled(Context context) {
        return PreferencesManager.getBcTileEnabled(context);
    }

    /**
     * adDetails must have sizes, because a null array throws in the loop.
     */
    static void logAdRequest(AdDetails adDetails, String version, String component,
            String awsInfo) {
        StringBuilder sizes = new StringBuilder();
        for (AdSize adSize : adDetails.getAdSizes()) {
            // Drops the last three characters of each size's text before joining.
            sizes.append(adSize.toString().substring(0, adSize.toString().length() - 3));
            sizes.append(", ");
        }
        // Removes the trailing ", " after the last size; with no sizes the builder is empty and is
        // left as it is.
        if (sizes.length() > 1) {
            sizes = new StringBuilder(sizes.substring(0, sizes.length() - 2));
        }
        Log.d(LOG_TAG,
                String.format("AD_REQUEST::%1$s::%2$s::%3$s:: Size = %4$s::AWS::%5$s", version,
                        component, adDetails.getAdUnit(), sizes.toString(), awsInfo));
    }

    /**
     * Multiplies the input by 1000 and stores it as double text, so 2.5 becomes "2500.0".
     */
    public static HashMap<String, String> getComScoreAdHashmap(double durationMillis) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("ns_st_cl", durationMillis * 1000 + "");
        return hashMap;
    }

    /**
     * Weak references let the listener and retriever be garbage-collected; events that arrive
     * after that are dropped.
     */
    static class AlravikAppEventListener implements AppEventListener {
        private WeakReference<? extends AdInteractionListener> adInteractionListenerRef;
        /**
         * Passed unchanged to collapseAd on an "ad-collapse" event.
         */
        private int adCount;
        private WeakReference<? extends DfpAdRetriever> dfpAdRetrieverRef;

        AlravikAppEventListener(WeakReference<? extends AdInteractionListener> adInteractionListenerRef,
                WeakReference<? extends DfpAdRetriever> dfpAdRetrieverRef, int adCount) {
            this.adInteractionListenerRef = adInteractionListenerRef;
            this.adCount = adCount;
            this.dfpAdRetrieverRef = dfpAdRetrieverRef;
        }

        @Override
        public void onAppEvent(String name, String info) {
            Log.d(DfpAdRetriever.LOG_TAG, "Ads: app event received: " + name + "; " + info);
            // Event names other than the three handled below are logged and ignored.
            switch (name) {
                case "ad-load":
                    setupAndProcessJson(info, new JsonDataHandler() {
                        @Override
                        public void processJson(AdInteractionListener adInteractionListener,
                                String inputString) throws IOException {
                            AlravikJsonImpl json = getAlravikJsonImpl(inputString);
                            // Only a "flow" ad type that has a content ID reaches the listener.
                            if (json != null && "flow".equals(json.getAdType()) && json.getContentId() != null) {
                                adInteractionListener.onFlowAdReceived(json.getContentId());
                            }
                        }
                    });
                    break;
                case "ad-collapse":
                    // Both references must still be live; otherwise the event is ignored and
                    // collapsed stays unchanged.
                    DfpAdRetriever dfpAdRetriever = dfpAdRetrieverRef.get();
                    if (dfpAdRetriever == null) {
                        return;
                    }
                    AdInteractionListener adInteractionListener = adInteractionListenerRef.get();
                    if (adInteractionListener == null) {
                        return;
                    }
                    // The flag is set on the retriever before the listener collapses the ad.
                    dfpAdRetriever.collapsed = true;
                    adInteractionListener.collapseAd(adCount);
                    break;
                case "mv-ad-click":
                    setupAndProcessJson(info, new JsonDataHandler() {
                        @Override
                        public void processJson(AdInteractionListener adInteractionListener,
                                String inputString) throws IOException {
                            PolarJsonImpl json = getPolarJsonImpl(inputString);
                            // Fires only if the payload either allows native display with a
                            // content ID or carries a URL.
                            if (json != null && json.getIsValid()) {
                                adInteractionListener.onBrandedContentAdClicked(json.getUseNative(),
                                        json.getContentId(), json.getUrl());
                            }
                        }
                    });
                    break;
            }
        }

        /**
         * Uses the shared Parser object mapper; a malformed string throws IOException to the
         * caller.
         */
        static AlravikJsonImpl getAlravikJsonImpl(String inputString) throws IOException {
            return Parser.getObjectMapper().readValue(inputString, AlravikJsonImpl.class);
        }

        static PolarJsonImpl getPolarJsonImpl(String inputString) throws IOException {
            return Parser.getObjectMapper().readValue(inputString, PolarJsonImpl.class);
        }

        /**
         * Skips parsing when the listener is gone. A parse failure is printed and swallowed, so no
         * callback fires for malformed JSON.
         */
        private void setupAndProcessJson(String info, JsonDataHandler dataHandler) {
            AdInteractionListener adInteractionListener = adInteractionListenerRef.get();
            if (adInteractionListener == null) {
                return;
            }

            try {
                dataHandler.processJson(adInteractionListener, info);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        private interface JsonDataHandler {
            void processJson(AdInteractionListener adInteractionListener, String inputString)
                    throws IOException;
        }

        /**
         * Unknown fields in the ad-load payload are ignored instead of failing the parse.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        static class AlravikJsonImpl {
            private String contentId;
            private String adType;

            @JsonProperty("contentId")
            public  void setContentId(String value) {
                contentId = value;
            }

            @JsonProperty("adType")
            public  void setAdType(String value) {
                adType = value;
            }

            public String getContentId() {
                return contentId;
            }

            String getAdType() {
                return adType;
            }
        }

        /**
         * Parsed from the branded-content click payload; getIsValid decides whether
         * onBrandedContentAdClicked is called.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        static class PolarJsonImpl {
            private String url = null;
            private String contentId;
            private boolean useNative = false;

            public String getUrl() {
                return url;
            }

            public String getContentId() { return contentId; }

            /**
             * Native display needs a non-empty content ID as well as the flag; an absent or empty
             * ID yields false.
             */
            public boolean getUseNative() { return contentId != null && !contentId.isEmpty() && useNative; }

            public boolean getIsValid() { return getUseNative() || getUrl() != null; }

            @JsonProperty("url")
            public void setUrl(String value) {
                // Stored after passing through GeneralUtilities.sanitizeUrlString, so getUrl
                // returns the processed value.
                url = GeneralUtilities.sanitizeUrlString(value);
            }

            /**
             * Jackson calls this annotated private setter for the nested customFields object; a
             * null object leaves the defaults of no content ID and not native.
             */
            @JsonProperty("customFields")
            private void setCustomFields(CustomFields customFields) {
                if (customFields != null) {
                    contentId = customFields.contentId;
                    useNative = customFields.useNative;
                }
            }

            @JsonIgnoreProperties(ignoreUnknown = true)
            private static class CustomFields {
                /**
                 * Starts empty and a null JSON value keeps it empty, so a present customFields
                 * gives the outer contentId "" rather than null.
                 */
                private String contentId = "";
                private boolean useNative = false;

                @JsonProperty("Content_ID")
                public  void setContentId(String value) {
                    if (value != null) {
                        contentId = value;
                    }
                }

                @JsonProperty("Requires_Web_View_for_Mobile_Native_Apps")
                public  void setUseNative(String value) {
                    // Any non-null value other than "yes", compared case-insensitively, sets the
                    // flag; "yes" or null leaves it false.
                    if (value != null && !value.toLowerCase(Locale.US).equals("yes")) {
                        useNative = true;
                    }
                }
            }
        }
    }
}
