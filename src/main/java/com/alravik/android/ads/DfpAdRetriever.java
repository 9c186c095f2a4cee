/*
 * Builds an AdManagerAdView banner for one configured ad position, optionally preceded by an
 * Amazon bid and a Criteo bid, and reports load results to weakly held listeners. The constructor
 * resolves the layout, the Amazon slot size and the targeting from the position configuration.
 * getAd then returns an empty frame at once and, on the main looper, inflates a ParanoidContainer
 * and starts either the Amazon bid or prepareAdRequest. prepareAdRequest proceeds at most once per
 * request, guarded by haveBegunPreparingAdRequest, so the Amazon success, failure and timeout
 * paths can race without building two ad views. Unless the position opts out, the load waits until
 * the container is first seen on screen, through the ScreenEventListener classes below. After a
 * load, onAdRetrieved resizes some formats and wraps the creative's WebChromeClient so JavaScript
 * dialogs are suppressed.
 */
package com.alravik.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdLoader;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.criteo.publisher.Bid;
import com.criteo.publisher.BidResponseListener;
import com.criteo.publisher.Criteo;
import com.criteo.publisher.model.BannerAdUnit;
import com.alravik.android.ads.ui.ParanoidContainer;
import com.alravik.android.common.ui.view.MetricsKtx;
import com.alravik.android.configuration.entities.AdConfiguration;
import com.alravik.android.configuration.entities.CriteoAdUnit;
import com.alravik.android.configuration.entities.CriteoConfig;
import com.alravik.android.content.gup.entities.GupUser;
import com.alravik.android.subscriptions.SubscriptionRepository;
import com.alravik.android.utils.GeneralUtilities;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import dagger.hilt.android.EntryPointAccessors;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import tv.melsadex.adapter.admob.MelsadexAdapter;
import tv.melsadex.sdk.AdOpportunityTrackerView;
import tv.melsadex.sdk.AdRatio;
import tv.melsadex.sdk.MelsadexMediationSettings;
import tv.melsadex.sdk.mediation.MelsadexAdapterListener;
import tv.melsadex.sdk.mediation.MelsadexHelper;

/**
 * Class to retrieve DFP ads.
 */

public class DfpAdRetriever {

    /**
     * Height and maximum width, in dp as AdSize takes them, requested for the 3x3 native creative
     * after it loads; see onAdRetrieved.
     */
    private static final int POLAR_HEIGHT = 93;
    private static final int POLAR_MAX_WIDTH = 480;
    /**
     * Layout keys compared with PositionSizes.getAdLayout() in the constructor to choose the
     * layout resource to inflate.
     */
    private static final String SIZE_VARIABLE = "variable";
    private static final String SIZE_1x1 = "1x1";
    private static final String SIZE_1280x1280 = "1280x1280";
    private static final String SIZE_2x3 = "2x3";
    private static final String SIZE_300X250 = "300x250";
    private static final String SIZE_320X50 = "320x50";
    private static final String SIZE_300X390 = "300x390";
    private static final String SIZE_88X31 = "88x31";
    private static final String SIZE_728x90 = "728x90";

    /**
     * Also used with an "|AD_TIMING" suffix as the tag for the lines written by logTimestamp.
     */
    public static final String LOG_TAG = "ads " + DfpAdRetriever.class.getSimpleName();

    private final Context context;
    private final String cst;
    /**
     * Both listeners are held weakly, so a pending request does not keep its caller reachable; the
     * direct get() calls in this class check for null before use.
     */
    private final WeakReference<AdUtility.AdRequestListener> adRequestListenerRef;
    private final WeakReference<AdUtility.AdInteractionListener> adInteractionListenerRef;
    private final String adId;
    private final String logString;
    private final AdUtility.AdDetails adDetails;
    /**
     * Random id created per instance and logged next to adId in the lifecycle and timing lines, so
     * lines from one request can be grouped.
     */
    private final String requestGuid;
    private final int amazonTimeoutInMillis;
    private final CriteoWrapper criteoWrapper;

    /**
     * Set by prepareAdRequest and null until then, so pause, resume and cancelAdRequest return
     * early before an ad view exists.
     */
    private WeakReference<AdManagerAdView> adViewRef;
    /**
     * Request built in prepareAdRequest and reused by RequestInitiatingScreenEventListener when
     * loading is deferred until the container is on screen.
     */
    private AdManagerAdRequest adReq;
    /**
     * Stays 0 when no position configuration is found, which makes getAdOnMainThread return null
     * so nothing is shown.
     */
    private int layoutResource;
    /**
     * Time of the previous logTimestamp call; it starts at 0, so the first logged delta equals the
     * raw clock value.
     */
    private long lastTimestamp;
    private WeakReference<ParanoidContainer> outerContainerRef;
    /**
     * Amazon slot id; cleared to null when the configured Amazon size cannot be parsed, which
     * turns the Amazon bid off for this ad.
     */
    private String a9SlotUuid;
    private int a9Width;
    private int a9Height;
    /**
     * Amazon response handed to the first prepareAdRequest call that proceeds;
     * setupAdRequestBuilder reads this field and builds from it when it is not null.
     */
    private DTBAdResponse a9Response;
    private String sizeString;
    /**
     * Passed to ParanoidContainer.init and to the app event listener; taken from AdParams in the
     * constructor.
     */
    private int adCount;
    /**
     * Replaced, never edited in place, through AdParams.MutableBuilder: the constructor adds
     * device type and position, and prepareAdRequest adds the category value.
     */
    private AdParams adParams;
    /**
     * Set only through getAd(MelsadexMediationSettings.Builder); while null, setupAdRequestBuilder
     * attaches no Melsadex extras.
     */
    private MelsadexMediationSettings.Builder melsadexAdSettingsBuilder;

    /**
     * Public flag read in DfpAdListenerImpl.onAdLoaded; while true a loaded ad is neither
     * post-processed nor reported to the listeners.
     */
    public boolean collapsed = false;

    /**
     * Replaced each time setupAdRequestBuilder runs with Melsadex settings present.
     */
    private MelsadexAdapterListener melsadexListener;
    private final SubscriptionRepository subscriptionRepository;
    /**
     * Null or empty means no exclusions; the list is read while the request is built, so it must
     * be set before prepareAdRequest runs.
     */
    private List<String> categoryExclusions;
    /**
     * Becomes true when the container is first seen on screen, or at once when
     * doNotWaitForOnScreen is set; prepareAdRequest reads it to choose between loading now and
     * waiting.
     */
    private boolean isRequestAuthorized;
    private boolean isFlexible;
    /**
     * Once-only guard for prepareAdRequest: the Amazon success, failure and timeout paths may each
     * call it and only the first proceeds. RequestInitiatingScreenEventListener clears it to
     * rebuild a lost ad view.
     */
    private boolean haveBegunPreparingAdRequest;
    /**
     * When true the request is sent without waiting for visibility, and the impression is instead
     * recorded manually on first visibility.
     */
    private boolean doNotWaitForOnScreen;
    private final AdConfiguration adConfig;
    /**
     * Criteo sizes from the config; stays null when no CriteoConfig was given, which skips the
     * Criteo bid in makeAdRequest.
     */
    private List<CriteoAdUnit> criteoAdUnits;

    /**
     * Resolves everything from configuration up front so that getAd only has to inflate and
     * request. The subscription repository and Criteo wrapper come from the Hilt entry point, so
     * the context must belong to an application set up for Hilt.
     */
    public DfpAdRetriever(
            Context context,
            AdConfiguration adConfiguration,
            String dfpId,
            String cst,
            AdParams adParams,
            AdUtility.AdRequestListener adRequestListener,
            AdUtility.AdInteractionListener adInteractionListener,
            String logString,
            CriteoConfig criteoConfig
    ) {

        // Defaults that remain in force when no position configuration is found below.
        this.layoutResource = 0;
        isRequestAuthorized = false;
        isFlexible = false;
        haveBegunPreparingAdRequest = false;
        doNotWaitForOnScreen = false;

        this.context = context;
        this.cst = cst;
        adRequestListenerRef = new WeakReference<>(adRequestListener);
        adInteractionListenerRef = new WeakReference<>(adInteractionListener);
        adId = dfpId;
        this.logString = logString;
        adCount = adParams.getAdCount();
        amazonTimeoutInMillis = adConfiguration.getAmazonTimeoutInMillis();
        this.adConfig = adConfiguration;
        DfpAdRetrieverEntryPoint entryPoint = EntryPointAccessors.fromApplication(
                context,
                DfpAdRetrieverEntryPoint.class
        );
        subscriptionRepository = entryPoint.getSubscriptionRepository();
        criteoWrapper = entryPoint.getCriteoWrapper();
        if (criteoConfig != null) {
            criteoAdUnits = criteoConfig.getUnits();
        }

        String currentBucketName = AdUtility.getAdBucket(context, adConfiguration).getDeviceType();
        // Kept when there are no PositionSizes, so the position targeting becomes UNKNOWN.
        String adUnit = "UNKNOWN";

        // Null when the configuration holds no sizes for this adId; every field assigned inside
        // the block then keeps its default.
        AdConfiguration.DeviceBucket.PositionSizes positionSizes = AdUtility.getAdPositionSizes(context, adConfiguration, adId);
        if (positionSizes != null) {
            isFlexible = positionSizes.getCanFlex();
            doNotWaitForOnScreen = positionSizes.getDoNotWaitForOnScreen();
            sizeString = positionSizes.getAdLayout();

            // Switching on a String throws on null, so getAdLayout must return a value here.
            // Unknown strings fall back to the variable-size layout, and 1280x1280 shares the 1x1
            // layout.
            switch (sizeString) {
                case SIZE_VARIABLE:
                    layoutResource = R.layout.ad_variable_size;
                    break;
                case SIZE_1x1:
                    layoutResource = R.layout.ad_1x1;
                    break;
                case SIZE_1280x1280:
                    layoutResource = R.layout.ad_1x1;
                    break;
                case SIZE_2x3:
                    layoutResource = R.layout.ad_bc;
                    break;
                case SIZE_300X250:
                    layoutResource = R.layout.ad_300x250;
                    break;
                case SIZE_320X50:
                    layoutResource = R.layout.ad_320x50;
                    break;
                case SIZE_88X31:
                    layoutResource = R.layout.ad_88x31;
                    break;
                case SIZE_728x90:
                    layoutResource = R.layout.ad_728x90;
                    break;
                default:
                    layoutResource = R.layout.ad_variable_size;
                    break;
            }

            a9SlotUuid = positionSizes.getA9SlotUuid();
            if (GeneralUtilities.isNull(a9SlotUuid) == false) {
                String csize = null;
                try {
                    csize = positionSizes.getA9Size();
                    // For example "320x50" splits into 320 and 50. A value without "x", a null
                    // value or a non-number throws, and the catch clears the slot id so no Amazon
                    // bid is made.
                    String[] parts = csize.split("x");
                    a9Width = Integer.parseInt(parts[0]);
                    a9Height = Integer.parseInt(parts[1]);
                } catch (Exception ex) {
                    a9SlotUuid = null;
                }
            }

            // Product and unit string for the configured position, stored as the position in
            // adParams below.
            adUnit = AdUtility.getProductAndUnit(this.context, adConfiguration, positionSizes.getDfpPosition());
        }

        // Derives a new AdParams with device type and position set; from here on this field, not
        // the argument, is what the request reads.
        this.adParams = new AdParams.MutableBuilder(adParams)
                .setDeviceType(currentBucketName)
                .setPosition(adUnit)
                .build();

        // Holds the ad unit and the ad sizes; getAdOnMainThread needs hasAdSizes() to be true to
        // show anything.
        this.adDetails = AdUtility.getBannerAd(this.context, adConfiguration, cst, adId);
        requestGuid = UUID.randomUUID().toString();
        Log.d(LOG_TAG, "Ads: Ad " + adId + "|" + requestGuid + " size " + sizeString + " constructed.");
    }

    /**
     * Takes effect only when called before prepareAdRequest, because exclusions are read while the
     * request is built.
     */
    public void setCategoryExclusions(List<String> categoryExclusions) {
        this.categoryExclusions = categoryExclusions;
    }

    /**
     * Returns null before prepareAdRequest has built a view, and after the view has been garbage
     * collected.
     */
    public AdManagerAdView getAdView() {
        return adViewRef == null ? null : adViewRef.get();
    }

    /**
     * Stores the Melsadex builder for setupAdRequestBuilder, which later gives it a listener key
     * and the privacy string before building it.
     */
    public View getAd(MelsadexMediationSettings.Builder melsadexAdSettingsBuilder) {
        this.melsadexAdSettingsBuilder = melsadexAdSettingsBuilder;
        return getAd();
    }

    /**
     * Returns an empty full-size frame at once. The ad container is inflated and added by a task
     * posted to the main looper, so even a call made on the main thread sees it only on a later
     * loop pass. If nothing can be shown the frame stays empty.
     */
    public View getAd() {
        FrameLayout outerContainer = new FrameLayout(context);
        outerContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        Runnable runnable = new Runnable() {
            public void run() {
                View adContainer = getAdOnMainThread(outerContainer);
                if (adContainer != null) {
                    outerContainer.addView(adContainer);
                }
            }
        };

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);

        return outerContainer;
    }

    /**
     * Must run on the main thread. Returns null, leaving the outer frame empty, when no layout was
     * resolved, there are no ad sizes, no inflater is available, or inflation fails with
     * InflateException or OutOfMemoryError.
     */
    private View getAdOnMainThread(ViewGroup parent) {
        if (layoutResource == 0 || !adDetails.hasAdSizes()) return null;

        try {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater == null) return null;
            // The cast is unchecked, so the root of every layout chosen in the constructor must be
            // a ParanoidContainer.
            ParanoidContainer paranoidContainer
                    = (ParanoidContainer) layoutInflater.inflate(layoutResource, parent, false);

            // Order matters: prepareAdRequest below reads isRequestAuthorized to decide whether to
            // load now. Otherwise the container reports its first visibility to a listener that
            // only sets the flag.
            if (doNotWaitForOnScreen) {
                isRequestAuthorized = true;
            } else {
                ParanoidContainer.ScreenEventListener listener
                        = new RequestAuthorizingScreenEventListener(this);
                paranoidContainer.init(listener, adId, adDetails.getAdUnit(), adCount);
            }

            // Read later by the Amazon callbacks, the timeout and the screen listeners to reach
            // the container.
            outerContainerRef = new WeakReference<>(paranoidContainer);

            // Without an Amazon slot the request is prepared at once; otherwise the bid starts
            // here and prepareAdRequest runs later from its callback or its timeout.
            if (GeneralUtilities.isNull(a9SlotUuid) || a9SlotUuid.isEmpty()) {
                prepareAdRequest(paranoidContainer, null);
            } else {
                try {
                    makeAmazonBidRequest();
                } catch (IllegalStateException e) {
                    prepareAdRequest(paranoidContainer, null);
                }
            }
            return paranoidContainer;
        } catch (InflateException | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts the Amazon bid for the parsed slot and size. The load runs on a new HandlerThread
     * while a timeout of amazonTimeoutInMillis is posted to the main looper; the timeout and the
     * bid callbacks all call prepareAdRequest on the main thread, and its guard lets only the
     * first one through.
     */
    private void makeAmazonBidRequest() {
        // Tell Amazon our content URL so that they can bid on our ads.
        AdRegistration.addCustomAttribute("contentURL", adParams.getContentUrl());

        // Provide the CCPA privacy string to Amazon.
        JSONObject jsonObject = new JSONObject();
        // A JSONException while adding the privacy string is only printed; the bid still goes out
        // with the JSON object as it stands.
        String privacyString = ConsentService.getPrivacyString(context);
        try {
            jsonObject.put("us_privacy", privacyString);
        } catch (
                JSONException e) {
            System.out.println(e.getMessage());
        }

        // This creates an Amazon ad size object using the width, height, and slot UUID
        // assigned to this ad. This is how we request a particular slot with Amazon.
        DTBAdSize dtbAdSize = new DTBAdSize(a9Width, a9Height, a9SlotUuid);

        // This adds the privacy string to the ad size object.
        dtbAdSize.setPubSettings(jsonObject);

        DTBAdRequest adLoader = new DTBAdRequest();
        adLoader.setSizes(dtbAdSize);

        Handler handler = new Handler(Looper.getMainLooper());
        HandlerThread handlerThread = new HandlerThread("loadAdThread");
        handlerThread.start();
        Handler loadHandler = new Handler(handlerThread.getLooper());

        AmazonTimeoutRunnable timeoutRunnable = new AmazonTimeoutRunnable(this);
        LoadAmazonDataRunnable loadDataRunnable = new LoadAmazonDataRunnable(this, adLoader);

        // The timeout counts from here; if it fires first, the request goes out without a bid and
        // a later Amazon response is dropped by the guard in prepareAdRequest.
        handler.postDelayed(timeoutRunnable, amazonTimeoutInMillis);
        loadHandler.post(loadDataRunnable);
    }

    /**
     * Builds the ad view and its request, then either loads now or hands the view to a listener
     * that loads on first visibility. a9Response may be null. When paranoidContainer is null the
     * request is sent at once and the view is not added to any container.
     */
    private void prepareAdRequest(ParanoidContainer paranoidContainer, DTBAdResponse a9Response) {

        // Only the first caller proceeds; later Amazon callbacks or timeouts return here without
        // effect.
        if (haveBegunPreparingAdRequest) return;

        // Set before any work, so even when an exception below is caught the flag stays true and
        // later callers still return early.
        haveBegunPreparingAdRequest = true;

        // Saved for setupAdRequestBuilder, which reads the field rather than taking a parameter.
        this.a9Response = a9Response;

        try {
            AdManagerAdView adView = new AdManagerAdView(context);
            // Keeps focus from moving into the ad's child views.
            adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            adView.setAdSizes(adDetails.getAdSizes());
            adView.setAdUnitId(adDetails.getAdUnit());
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            DfpAdListenerImpl listener = new DfpAdListenerImpl();
            adView.setAdListener(listener);

            // With doNotWaitForOnScreen the ad loads before it is visible, so automatic
            // impressions are turned off and ParamountScreenEventListener records the impression
            // on first visibility.
            adView.setManualImpressionsEnabled(doNotWaitForOnScreen);

            // The app event listener gets the interaction listener, a weak reference to this
            // retriever and adCount.
            AdUtility.AlravikAppEventListener appEventListener =
                    new AdUtility.AlravikAppEventListener(
                            adInteractionListenerRef,
                            new WeakReference<>(this),
                            adCount
                    );
            adView.setAppEventListener(appEventListener);

            adViewRef = new WeakReference<>(adView);

            if (doNotWaitForOnScreen) {
                ParanoidContainer.ScreenEventListener screenEventListener
                        = new ParamountScreenEventListener(adView);
                paranoidContainer.init(screenEventListener, adId, adDetails.getAdUnit(), adCount);
            }

            // Folds the exclusions into one category value in adParams before the builder reads
            // its extras; setupAdRequestBuilder also adds the same list one by one as category
            // exclusions.
            if (categoryExclusions != null && !categoryExclusions.isEmpty()) {
                String exclusions = GeneralUtilities.commaDelimit(categoryExclusions.toArray(new String[0]));
                adParams = new AdParams.MutableBuilder(adParams)
                        .setCategoryValue(exclusions)
                        .build();
            }

            AdManagerAdRequest.Builder adBuilder = setupAdRequestBuilder();
            adReq = adBuilder.build();

            // Three cases: with no container the load starts now; with the container already seen,
            // or the wait turned off, the load also starts now; otherwise a listener loads on
            // first visibility and keeps the Amazon response in case the view must be rebuilt.
            if (paranoidContainer == null) {
                makeAdRequest(adView, adReq);
            } else {
                if (isRequestAuthorized)
                    makeAdRequest(adView, adReq);
                else {
                    ParanoidContainer.ScreenEventListener screenEventListener
                            = new RequestInitiatingScreenEventListener(this, adView, a9Response);
                    paranoidContainer.init(screenEventListener, adId, adDetails.getAdUnit(), adCount);
                }
                // When a container exists, the ad view is placed inside its adViewContainer in
                // every case, replacing any earlier child.
                ViewGroup adViewContainer = paranoidContainer.findViewById(R.id.adViewContainer);
                adViewContainer.removeAllViews();
                adViewContainer.addView(adView);
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed; no result callback is sent from here.
            Log.e(LOG_TAG, "Ads: delivery error", e);
        }
    }

    /**
     * Builds a fresh request builder from the current adParams, Amazon response, consent state,
     * Melsadex settings, user id, category exclusions and content URL. It can run twice for one
     * request, once in prepareAdRequest and again in the Criteo bid callback, so each run starts
     * from a new builder.
     */
    private AdManagerAdRequest.Builder setupAdRequestBuilder() {
        AdManagerAdRequest.Builder adBuilder;
        Bundle adExtrasAsBundle = adParams.getAdExtrasAsBundle();
        // Logs the extras before the rdp flag can be added to them below.
        AdUtility.logExtras(adExtrasAsBundle, adId, requestGuid);
        // An Amazon response decides the builder. Its extras are added one by one as custom
        // targeting, and only when they are string values. On this branch the consent rdp flag and
        // the Melsadex settings are never applied.
        if (a9Response != null) {
            adBuilder = DTBAdUtil.INSTANCE.createAdManagerAdRequestBuilder(a9Response);
            for (String key : adExtrasAsBundle.keySet()) {
                if (adExtrasAsBundle.getString(key) != null) {
                    adBuilder.addCustomTargeting(key, Objects.requireNonNull(adExtrasAsBundle.getString(key)));
                }
            }
        } else {
            adBuilder = new AdManagerAdRequest.Builder();
            // When consent is denied, the rdp flag is set to 1 in two places: default shared
            // preferences under gad_rdp, and the extras bundle sent with the request.
            if (ConsentService.authorizationStatus(context, ConsentService.DFP_ID)
                    == ConsentService.DENIED) {
                PreferenceManager.getDefaultSharedPreferences(context)
                        .edit()
                        .putInt("gad_rdp", 1)
                        .apply();
                adExtrasAsBundle.putInt("rdp", 1);
            }
            // On this branch all extras travel as AdMob network extras rather than as separate
            // custom targeting pairs.
            adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, adExtrasAsBundle);

            // Melsadex settings exist only when the ad was requested through
            // getAd(MelsadexMediationSettings.Builder).
            if (melsadexAdSettingsBuilder != null) {

                // Resizes the ad view when the Melsadex ratio changes, and adds Melsadex tracker
                // views as children of the ad view.
                melsadexListener = new MelsadexAdapterListener() {
                    @Override
                    public void onRatioUpdated(@NonNull AdRatio adRatio) {

                        AdManagerAdView adView = getAdView();

                        if (adView != null) {
                            // Waits for the next layout pass so getMeasuredWidth is current, then
                            // removes itself so the resize runs once per ratio update.
                            adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {

                                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    Log.d(LOG_TAG, "onRatioUpdated: melsadex");

                                    ViewGroup.LayoutParams params = adView.getLayoutParams();
                                    // The height comes from the Melsadex ratio at the measured width;
                                    // for example, a 16:9 ratio at width 360 gives 202 or 203.
                                    int calculatedHeight = adRatio.calculateHeight(adView.getMeasuredWidth());
                                    // The measured width is fixed as the layout width too, so the
                                    // pair keeps the ratio after the layout changes.
                                    params.height = calculatedHeight;
                                    params.width = adView.getMeasuredWidth();
                                    adView.setLayoutParams(params);

                                    Log.d(LOG_TAG, "onRatioUpdated: melsadex " + params.width + " " + params.height);
                                }
                            });
                        }
                    }

                    @Override
                    public void adOpportunityTrackerView(@NonNull AdOpportunityTrackerView adOpportunityTrackerView) {
                        getAdView().addView(adOpportunityTrackerView);
                    }
                };

                // The key returned from attachListener lets the Melsadex adapter find this listener
                // again; it is passed in through the settings bundle.
                int listenerKey = MelsadexHelper.attachListener(melsadexListener);

                melsadexAdSettingsBuilder.setMediationListenerKey(listenerKey);
                // Uses the same privacy string that the Amazon bid receives.
                melsadexAdSettingsBuilder.setUsPrivacy(ConsentService.getPrivacyString(context));

                MelsadexMediationSettings settings = melsadexAdSettingsBuilder.build();
                Bundle extras = settings.toBundle();

                adBuilder.addNetworkExtrasBundle(MelsadexAdapter.class, extras);
            }
        }

        // When a subscription user with an anonymous id is present, that id is sent as the
        // publisher provided id; otherwise none is set.
        GupUser gupUser = subscriptionRepository.getGupUser().getValue();
        if (gupUser != null && gupUser.getAnonymousId() != null) {
            adBuilder.setPublisherProvidedId(gupUser.getAnonymousId());
        }

        // Each exclusion is also added on its own, in addition to the joined category value placed
        // in adParams.
        if (categoryExclusions != null) {
            for (String category : categoryExclusions) {
                adBuilder.addCategoryExclusion(category);
            }
        }

        // The content URL is set only when GeneralUtilities.isNull reports a value.
        if (GeneralUtilities.isNull(adParams.getContentUrl()) == false) {
            adBuilder.setContentUrl(adParams.getContentUrl());
        }

        return adBuilder;
    }

    /**
     * Sends the request, first fetching a Criteo bid when a configured Criteo unit matches one of
     * the ad sizes. With a match the load happens inside the bid callback with a rebuilt request,
     * and the adReq argument is not used.
     */
    private void makeAdRequest(AdManagerAdView adView, AdManagerAdRequest adReq) {
        if (adView != null) {
            // Starts the timing sequence; the delta logged here counts from the previous timing
            // event, such as an Amazon result.
            logTimestamp("DFP_REQUEST_BEGIN");
            AdUtility.logAdRequest(adDetails, logString, adId, cst);

            CriteoAdUnit foundUnit = null;

            // Find a unit size that matches the ad unit size.
            if (criteoAdUnits != null && adDetails.getAdSizes() != null) {
                // The outer loop runs over Criteo units, so the first configured unit wins: with
                // units 300x250 then 320x50 and ad sizes 320x50 then 300x250, the 300x250 unit is
                // chosen.
                for (CriteoAdUnit unit : criteoAdUnits) {
                    for (com.google.android.gms.ads.AdSize size : adDetails.getAdSizes()) {
                        if (size.getWidth() == unit.getWidth() && size.getHeight() == unit.getHeight()) {
                            foundUnit = unit;
                            break;
                        }
                    }
                    if (foundUnit != null) break;
                }
            }

            if (foundUnit != null) {
                // Create a BannerAdUnit to pass to Criteo
                String criteoAdUnit = AdUtility.getCriteoAdUnit(context, adConfig, foundUnit.getSuffix());
                BannerAdUnit bannerAdUnit = new BannerAdUnit(
                        criteoAdUnit,
                        new com.criteo.publisher.model.AdSize(foundUnit.getWidth(), foundUnit.getHeight())
                );
                // Get a Criteo object
                Criteo criteo = criteoWrapper.getCriteoInstance();
                if (criteo != null) {
                    // Load the bid for the ad.
                    criteo.loadBid(bannerAdUnit, new BidResponseListener() {
                        @Override
                        public void onResponse(Bid bid) {
                            // The request is rebuilt rather than reused so that the Criteo bid can
                            // be added to a fresh builder. This runs setupAdRequestBuilder a
                            // second time, which attaches another Melsadex listener when Melsadex
                            // settings are present.
                            AdManagerAdRequest.Builder adBuilder = setupAdRequestBuilder();
                            if (bid != null) {
                                // Without a bid the rebuilt request goes out with no Criteo data
                                // added.
                                criteo.enrichAdObjectWithBid(adBuilder, bid);
                            }
                            AdManagerAdRequest adReq = adBuilder.build();
                            try {
                                adView.loadAd(adReq);
                            } catch (OutOfMemoryError e) {
                                Log.d(LOG_TAG, "Out of memory requesting ad");
                            }
                        }
                    });
                }
            } else {
                try {
                    // No Criteo unit matched, so the request built in prepareAdRequest is sent as
                    // it is.
                    adView.loadAd(adReq);
                } catch (OutOfMemoryError e) {
                    Log.d(LOG_TAG, "Out of memory requesting ad");
                }
            }
        } else {
            Log.d(LOG_TAG, "Attempt to make an ad request on a null adView");
        }
    }

    /**
     * Destroys the ad view and detaches it from its parent; does nothing before an ad view exists
     * or after it is collected. It leaves haveBegunPreparingAdRequest set.
     */
    public void cancelAdRequest() {
        if (adViewRef == null) {
            return;
        }

        AdManagerAdView adView = adViewRef.get();

        if (adView == null) {
            return;
        }

        adView.destroy();
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
    }

    /**
     * Runs when the ad loads: notifies the interaction listener, adjusts full-width and 3x3 sizes,
     * inspects the creative's WebView, and tells the request listener last.
     */
    private void onAdRetrieved() {
        Log.d(LOG_TAG, "Ads: ad retrieved: " + adId + "|" + requestGuid);

        logTimestamp("DFP_REQUEST_SUCCEED");

        if (adInteractionListenerRef != null) {
            AdUtility.AdInteractionListener adInteractionListener = adInteractionListenerRef.get();
            if (adInteractionListener != null) adInteractionListener.onBrandedContentAdLoaded();
        }

        if (adViewRef != null) {
            AdManagerAdView adView = adViewRef.get();
            if (adView != null) {
                // Full-width ads are set 1dp narrower than the screen and 1dp shorter than loaded;
                // for example, if pxToDp turns a 1080px screen into 360, the size becomes 359 wide
                // by the loaded height minus 1.
                if (AdUtilityKt.isFullWidthAd(Objects.requireNonNull(adView.getAdSize()))) {
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    int screenWidth = metrics.widthPixels;
                    int screenWidthInDp = MetricsKtx.pxToDp(context, screenWidth);
                    int widthDiff = 1;

                    int partialWidthInDp = screenWidthInDp - widthDiff;
                    adView.setAdSizes(new AdSize(partialWidthInDp, adView.getAdSize().getHeight() - widthDiff));
                }
                final WebView webView = findWebViewChild(adView, 0);

                if (webView != null) {

                    // The static call turns off WebView debugging for the whole app process, not
                    // only this view; JavaScript is then enabled on the creative's view.
                    WebView.setWebContentsDebuggingEnabled(false);
                    webView.getSettings().setJavaScriptEnabled(true);

                    if (adView.getAdSize().getHeight() == 1) {
                        webView.evaluateJavascript(
                                "(function() { return document.documentElement.outerHTML; })();",
                                html -> {
                                    if (html.contains("<!-- enable dragdrop -->")
                                            || html.contains("\\u003C!-- enable dragdrop -->")) {

                                        ParanoidContainer paranoidContainer = outerContainerRef.get();
                                        if (paranoidContainer != null) {
                                            paranoidContainer.requestDisallowInterceptTouchEvent = true;
                                        }
                                    }
                                }
                        );
                    } else if (adId.equals("native-article_link")
                            && isPolarAdSize(adView)) {

                        // Returning here also skips the WebChromeClient wrap and the request
                        // listener callback below.
                        if (outerContainerRef == null) return;
                        ParanoidContainer paranoidContainer = outerContainerRef.get();
                        if (paranoidContainer == null) return;

                        // The polar creative we use needs a fixed height but a variable
                        // width.  Determine the width available to us, and request a size
                        // of that width, with their fixed height.
                        int availableWidth = (int) Math.floor(
                            (double) paranoidContainer.getMeasuredWidth()
                                    / context.getResources().getDisplayMetrics().density);
                        int width = Math.min(availableWidth, POLAR_MAX_WIDTH);
                        adView.setAdSizes(new AdSize(width, POLAR_HEIGHT));
                    }

                    //this hack will disable new dialogs that send alerts... we don't want those and they can spoil the UX
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        webView.setWebChromeClient(new JSAlertBlockingClient(webView.getWebChromeClient()));
                    }
                }
            }
        }

        // Reported after any resizing above, so the listener sees the final ad size.
        AdUtility.AdRequestListener adRequestListener = adRequestListenerRef.get();
        if (adRequestListener != null) adRequestListener.onAdRetrieved(adId);
    }

    /**
     * True only for an exact 3x3 loaded size.
     */
    private boolean isPolarAdSize(AdManagerAdView adView) {
        return adView.getAdSize().getHeight() == 3 && adView.getAdSize().getWidth() == 3;
    }

    /**
     * Logs the failure timing and notifies the request listener if it is still reachable; the ad
     * view is left where it is.
     */
    private void onAdNotRetrieved() {
        Log.d(LOG_TAG, "Ads: ad not retrieved: " + adId + "|" + requestGuid);
        logTimestamp("DFP_REQUEST_FAIL");

        AdUtility.AdRequestListener adRequestListener = adRequestListenerRef.get();
        if (adRequestListener != null) adRequestListener.onAdNotRetrieved(adId);
    }

    /**
     * Searches the children of parent for a WebView, descending into child ViewGroups while depth
     * is below 5. The variable is reassigned for every child that is a WebView or a ViewGroup, so
     * the result comes from the last such child examined.
     */
    @Nullable
    public static WebView findWebViewChild(ViewGroup parent, int depth) {
        WebView webView = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof WebView) {
                webView = (WebView) child;
            } else if (depth < 5 && child instanceof ViewGroup) {
                webView = findWebViewChild((ViewGroup) child, ++depth);
            }
        }
        return webView;
    }

    /**
     * Forwards pause to the ad view; does nothing before one is built or after it is collected.
     */
    public void pause() {
        if (adViewRef == null) {
            return;
        }

        AdManagerAdView adView = adViewRef.get();

        if (adView == null) {
            return;
        }
        adView.pause();
    }

    /**
     * Forwards resume under the same null checks as pause.
     */
    public void resume() {
        if (adViewRef == null) {
            return;
        }

        AdManagerAdView adView = adViewRef.get();

        if (adView == null) {
            return;
        }
        adView.resume();
    }

    /**
     * Logs adId, requestGuid, the event, the current time and the milliseconds since the previous
     * event, joined with "|"; events at 1000 and 1250 give a delta of 250.
     */
    private void logTimestamp(String timestampEvent) {
        long newTimestamp = System.currentTimeMillis();
        long delta = newTimestamp - lastTimestamp;
        String output = GeneralUtilities.delimitWithEmpty("|", adId, requestGuid, timestampEvent,
                "" + newTimestamp, "" + delta);
        Log.d(LOG_TAG + "|AD_TIMING", output);
        lastTimestamp = newTimestamp;
    }

    //region internal classes

    public interface DfpAdRetrieverEntryPoint {
        /**
         * Read once in the constructor through EntryPointAccessors.fromApplication, which supplies
         * the subscription repository and the Criteo wrapper.
         */
        SubscriptionRepository getSubscriptionRepository();
        CriteoWrapper getCriteoWrapper();
    }

    // Counts the impression manually as soon as the Paramount ad is first seen on screen.
    private static class ParamountScreenEventListener implements ParanoidContainer.ScreenEventListener {
        private final WeakReference<AdManagerAdView> adViewRef;
        ParamountScreenEventListener(AdManagerAdView adView) {
            adViewRef = new WeakReference<>(adView);
        }

        /**
         * Records the manual impression if the ad view still exists; a collected view means
         * nothing is recorded.
         */
        @Override
        public void onFirstTimeVisible() {
            AdManagerAdView adView = adViewRef.get();
            if (adView != null) {
                Log.d(LOG_TAG, "Ads: Paramount ad seen on screen...counting impression.");
                adView.recordManualImpression();
            }
        }

        @Override
        public void onDetachedFromWindow() {
        }
    }

    /**
     * Installed while the request is not built yet: it only marks the request as authorized, so a
     * prepareAdRequest that runs later loads at once instead of waiting.
     */
    private static class RequestAuthorizingScreenEventListener
            implements ParanoidContainer.ScreenEventListener {

        private final WeakReference<DfpAdRetriever> dfpAdRetrieverRef;

        RequestAuthorizingScreenEventListener(DfpAdRetriever dfpAdRetriever) {
            dfpAdRetrieverRef = new WeakReference<>(dfpAdRetriever);
        }

        @Override
        public void onFirstTimeVisible() {
            DfpAdRetriever dfpAdRetriever = dfpAdRetrieverRef.get();
            if (dfpAdRetriever == null) return;

            Log.d(LOG_TAG, "Ads: Ad " + dfpAdRetriever.adId + "|" + dfpAdRetriever.requestGuid + " size " + dfpAdRetriever.sizeString + " seen on screen...authorizing request.");
            dfpAdRetriever.isRequestAuthorized = true;
        }

        @Override
        public void onDetachedFromWindow() {
        }
    }

    /**
     * Loads a deferred request on first visibility. If the ad view was collected meanwhile, it
     * drops the old view, clears the once-only guard and rebuilds with the same Amazon response;
     * if the container is also gone it does nothing.
     */
    private static class RequestInitiatingScreenEventListener
            implements ParanoidContainer.ScreenEventListener {

        private final WeakReference<DfpAdRetriever> dfpAdRetrieverRef;
        private final WeakReference<AdManagerAdView> adViewRef;
        /**
         * Held strongly, unlike the retriever and the view, so a rebuild can reuse the same Amazon
         * response.
         */
        private final DTBAdResponse dtbAdResponse;

        RequestInitiatingScreenEventListener(
                DfpAdRetriever dfpAdRetriever, AdManagerAdView adView, DTBAdResponse dtbAdResponse) {
            dfpAdRetrieverRef = new WeakReference<>(dfpAdRetriever);
            adViewRef = new WeakReference<>(adView);
            this.dtbAdResponse = dtbAdResponse;
        }

        @Override
        public void onFirstTimeVisible() {
            DfpAdRetriever dfpAdRetriever = dfpAdRetrieverRef.get();
            if (dfpAdRetriever == null) return;

            AdManagerAdView adView = adViewRef.get();
            if (adView == null) {
                if (dfpAdRetriever.outerContainerRef == null) return;
                ParanoidContainer paranoidContainer = dfpAdRetriever.outerContainerRef.get();
                if (paranoidContainer == null) return;

                dfpAdRetriever.cancelAdRequest();
                // Clearing the guard is required here, or prepareAdRequest would return at once
                // without building a new view.
                dfpAdRetriever.haveBegunPreparingAdRequest = false;
                dfpAdRetriever.prepareAdRequest(paranoidContainer, this.dtbAdResponse);
            } else {
                // Loads the request prepared earlier; makeAdRequest may still fetch a Criteo bid
                // first and rebuild it.
                dfpAdRetriever.makeAdRequest(adView, dfpAdRetriever.adReq);
                Log.d(LOG_TAG, "Ads: Ad " + dfpAdRetriever.adId + "|" + dfpAdRetriever.requestGuid + " size " + dfpAdRetriever.sizeString + " seen on screen...making request.");
            }
        }

        @Override
        public void onDetachedFromWindow() {
        }
    }

    /**
     * Posted to the main looper by makeAmazonBidRequest. If nothing has been prepared yet it logs
     * a timeout and goes on without a bid; otherwise prepareAdRequest returns at once because of
     * its guard.
     */
    private static class AmazonTimeoutRunnable implements Runnable {
        private final WeakReference<DfpAdRetriever> dfpAdRetrieverRef;

        AmazonTimeoutRunnable(DfpAdRetriever dfpAdRetriever) {
            dfpAdRetrieverRef = new WeakReference<>(dfpAdRetriever);
        }

        public void run() {
            DfpAdRetriever dfpAdRetriever = dfpAdRetrieverRef.get();
            if (dfpAdRetriever == null) return;
            // outerContainerRef is assigned before the bid starts, so only its referent needs
            // checking.
            if (dfpAdRetriever.outerContainerRef.get() == null) return; // the container is gone

            if (!dfpAdRetriever.haveBegunPreparingAdRequest) {
                dfpAdRetriever.logTimestamp("AMAZON_REQUEST_TIMEOUT");
            }

            String afterString = (dfpAdRetriever.haveBegunPreparingAdRequest) ?
                    "done" : "CONTINUING AFTER TIMEOUT";

            Log.d(LOG_TAG, "Amazon timeout for " + dfpAdRetriever.adDetails.getAdUnit() + " - " + afterString);
            dfpAdRetriever.prepareAdRequest(dfpAdRetriever.outerContainerRef.get(), null);
        }
    }

    /**
     * Runs on the loader thread: it starts the Amazon load and turns both callbacks into
     * main-thread tasks, so prepareAdRequest and its guard are only touched from the main looper.
     */
    private static class LoadAmazonDataRunnable implements Runnable {
        private final WeakReference<DfpAdRetriever> retrieverRef;
        private final DTBAdLoader adLoader;

        LoadAmazonDataRunnable(DfpAdRetriever retriever, DTBAdLoader adLoader) {
            retrieverRef = new WeakReference<>(retriever);
            this.adLoader = adLoader;
        }

        public void run() {
            DfpAdRetriever retriever = retrieverRef.get();
            if (retriever == null) return;

            DTBAdCallback cb = new DTBAdCallback() {
                public void onFailure(AdError error) {
                    DfpAdRetriever retriever = retrieverRef.get();
                    if (retriever == null) return;

                    // If the timeout has already prepared the request, the prepareAdRequest call
                    // below returns at once and the failure is only logged.
                    Runnable runnable = () -> {
                        retriever.logTimestamp("AMAZON_REQUEST_FAIL");

                        String afterString = (retriever.haveBegunPreparingAdRequest) ?
                                "DONE AFTER TIMEOUT" : "continuing";

                        Log.d(LOG_TAG, "Amazon error for " + retriever.adDetails.getAdUnit() + " - " + afterString);
                        retriever.prepareAdRequest(retriever.outerContainerRef.get(), null);
                    };

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                }

                public void onSuccess(final DTBAdResponse response) {
                    DfpAdRetriever retriever = retrieverRef.get();
                    if (retriever == null) return;

                    // A response that arrives after the timeout is logged and then dropped by the
                    // guard in prepareAdRequest.
                    Runnable runnable = () -> {
                        retriever.logTimestamp("AMAZON_REQUEST_SUCCEED");

                        String afterString = (retriever.haveBegunPreparingAdRequest) ?
                                "DONE AFTER TIMEOUT" : "continuing";

                        Log.d(LOG_TAG, "Amazon SUCCESS for " + retriever.adDetails.getAdUnit() + " - " + afterString);
                        retriever.prepareAdRequest(retriever.outerContainerRef.get(), response);
                    };

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(runnable);
                }
            };
            // Logged on the loader thread just before the load starts, so the next delta measures
            // the Amazon round trip.
            retriever.logTimestamp("AMAZON_REQUEST_BEGIN");
            adLoader.loadAd(cb);
        }
    }

    /**
     * Forwards Google ad results: loads are ignored while collapsed, and every failure is reported
     * to the request listener.
     */
    private class DfpAdListenerImpl extends AdListener {
        @Override
        public void onAdLoaded() {
            if (!collapsed) {
                onAdRetrieved();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            Log.d(LOG_TAG, "Ad failed to load: " + loadAdError);
            onAdNotRetrieved();
        }
    }
    //endregion

private static class JSAlertBlockingClient extends WebChromeClient {

        /**
         * Client installed before the wrap, or null. Most callbacks below forward to it when
         * present and otherwise use the default WebChromeClient behaviour.
         */
        private final WebChromeClient previous;
        public JSAlertBlockingClient(WebChromeClient previous){
            this.previous = previous;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (previous != null) previous.onProgressChanged(view, newProgress);
            else super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (previous != null) previous.onReceivedTitle(view, title);
            else super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (previous != null) previous.onReceivedIcon(view, icon);
            else super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            if (previous != null) previous.onReceivedTouchIconUrl(view, url, precomposed);
            else super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (previous != null) previous.onShowCustomView(view, callback);
            else super.onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            if (previous != null) previous.onShowCustomView(view, requestedOrientation, callback);
            else super.onShowCustomView(view, requestedOrientation, callback);
        }

        @Override
        public void onHideCustomView() {
            if (previous != null) previous.onHideCustomView();
            else super.onHideCustomView();
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The wrapped client's return value decides whether the new window request is handled.
            if (previous != null) return previous.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onRequestFocus(WebView view) {
            if (previous != null) previous.onRequestFocus(view);
            else super.onRequestFocus(view);
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (previous != null) previous.onCloseWindow(window);
            else super.onCloseWindow(window);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            if (previous != null) return previous.onJsBeforeUnload(view, url, message, result);
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            if (previous != null) previous.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
            else super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (previous != null) previous.onGeolocationPermissionsShowPrompt(origin, callback);
            else super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            if (previous != null) previous.onGeolocationPermissionsHidePrompt();
            else super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (previous != null) previous.onPermissionRequest(request);
            else super.onPermissionRequest(request);
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {
            if (previous != null) previous.onPermissionRequestCanceled(request);
            else super.onPermissionRequestCanceled(request);
        }

        @Override
        public boolean onJsTimeout() {
            if (previous != null) return previous.onJsTimeout();
            return super.onJsTimeout();
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            if (previous != null) previous.onConsoleMessage(message, lineNumber, sourceID);
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (previous != null) return previous.onConsoleMessage(consoleMessage);
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (previous != null) previous.getDefaultVideoPoster();
            return super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            if (previous != null) return previous.getVideoLoadingProgressView();
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            if (previous != null) previous.getVisitedHistory(callback);
            else super.getVisitedHistory(callback);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (previous != null) return previous.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        //Disable Alerts
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Cancelling and returning true marks the dialog as handled, so WebView shows nothing
            // and alert() returns in the page.
            result.cancel();
            return true;
        }

        //Disable Confirm
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Cancelling makes confirm() return false in the page, with no dialog shown.
            result.cancel();
            return true;
        }

        //Disable Prompt
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  JsPromptResult result) {
            // Cancelling makes prompt() return null in the page, with no dialog shown.
            result.cancel();
            return true;
        }

    }
}
