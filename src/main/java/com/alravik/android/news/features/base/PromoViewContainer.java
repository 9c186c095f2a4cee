/*
 * Hosts a WebView that shows a promo or content page and, for blocked content, lays a
 * touch-consuming paywall overlay over it. Callers pass either a URL or a Content through setData.
 * The page loads only once the view is attached: onAttachedToWindow configures the WebView, and
 * populateWebView builds the final URL, cookies and headers. A nested WebViewClient rechecks the
 * session cookie when each page starts, hands phone, mail and map links to other apps, and records
 * the content view when a page finishes. While attached, every change of the long-lived session
 * key triggers a reload.
 */
package com.alravik.android.news.features.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;

import com.alravik.android.ads.ConsentService;
import com.alravik.android.configuration.entities.FireflyConfig;
import com.alravik.android.content.news.articles.NewsContent;
import com.alravik.android.content.news.articles.entities.Article;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.euclid_repository.tracking.usertracking.RealmDb;
import com.alravik.android.extensions.WebViewKt;
import com.alravik.android.news.R;
import com.alravik.android.news.features.FeedRecAiUseCase;
import com.alravik.android.news.features.article.morelikethis.TrainParselyProfileUseCase;
import com.alravik.android.news.features.base.analytics.AnalyticsUtility;
import com.alravik.android.news.features.base.utils.ReaderProfileRepositoryOld;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.base.view.PaywallView;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.configuration.entities.atoms.AtomsConfiguration;
import com.alravik.android.news.features.subscriptions.SubscriptionUtility;
import com.alravik.android.subscriptions.SubscriptionManager;
import com.alravik.android.subscriptions.data.GupLocalDataSource;
import com.alravik.android.utils.GeneralUtilities;
import com.alravik.android.utils.WebViewSubscriptionHeaderHandler;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;
import javax.inject.Inject;

public class PromoViewContainer extends Hilt_PromoViewContainer {
    @Inject
    TrainParselyProfileUseCase trainParselyProfileUseCase;
    @Inject
    GupLocalDataSource gupLocalDataSource;
    @Inject
    WebViewSubscriptionHeaderHandler webViewSubscriptionHeaderHandler;
    /**
     * Null until the first attach, and reload checks it so nothing loads before setUpWebView has
     * found the view.
     */
    public WebView promoWebview;
    /**
     * Assigned only in init and only when access control is active at construction. While it is
     * null, no paywall overlay is shown and Parsely training on page finish is skipped.
     */
    private FireflyConfig fireflyConfig;
    private PaywallView paywallView;
    private View paywallViewWrapper;
    private Content content;
    /**
     * Passed to Utils.isPaywallBlock when deciding whether the overlay appears.
     */
    private boolean isPaywallForceAppended;
    /**
     * When set, it takes precedence over the Content's URL in populateWebView.
     */
    private String contentUrl;
    private ActionBar toolbar;
    /**
     * Set just before a fresh load so that onPageFinished clears the history again once the new
     * page is in place.
     */
    private boolean clearHistory = false;
    /**
     * When non-null, populateWebView restores this saved WebView state instead of loading a URL.
     */
    private Bundle webViewState;
    /**
     * Kept so that a listener set before attach can still be applied when setUpWebView finds the
     * WebView.
     */
    private View.OnTouchListener onTouchListener;

    /**
     * Reloads on every change of the long-lived session key. Calls that arrive before the WebView
     * exists are ignored by reload.
     */
    private final Observer<String> llsObserver = s -> reload();

    public PromoViewContainer(Context context) {
        super(context);
        init();
    }

    public PromoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromoViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads the paywall configuration once, so this instance keeps a null config if access control
     * was inactive when it was built.
     */
    private void init() {
        isPaywallForceAppended = false;
        if (SubscriptionManager.isAccessControlActive())
            fireflyConfig = ApplicationConfiguration.getAppConfig(getContext()).getFireFlyConfig();
    }

    /**
     * Loads the page immediately only when already attached; otherwise onAttachedToWindow loads
     * it. The Content's URL is used only for promo content and only when no URL was set. When
     * access control is active, the overlay is rebuilt on every call using the premium flag.
     */
    public void setData(Content content, boolean isForceAppended) {
        this.content = content;
        if (isAttachedToWindow()) {
            populateWebView();
        }
        isPaywallForceAppended = isForceAppended;
        if (content instanceof Article)
            AnalyticsUtility.trackInAppBrowserEvent(((Article) content).getSection(), getContext());
        if (SubscriptionManager.isAccessControlActive())
            setupPaywallOverlayView(content.isPremiumContent());
    }

    /**
     * Does not call the View implementation, so the listener goes to the WebView rather than to
     * this container. It is stored for a WebView that has not been found yet.
     */
    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
        if (promoWebview != null) {
            promoWebview.setOnTouchListener(onTouchListener);
        }
    }

    /**
     * A URL set here overrides any Content's URL for every later load.
     */
    public void setData(String url) {
        this.contentUrl = url;
        if (isAttachedToWindow()) {
            populateWebView();
        }
    }

    /**
     * Has no effect until setupPaywallOverlayView has looked up the paywall view, so it must come
     * after a setData call that sets up the overlay.
     */
    public void setPaywallViewInteractionHandler(PaywallView.InteractionHandler interactionHandler) {
        if (paywallView != null)
            paywallView.setInteractionHandler(interactionHandler);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered before setUpWebView on purpose. LiveData hands an existing value to a new
        // observer at once, and on the first attach reload skips it because promoWebview is still
        // null, so populateWebView below does the load.
        gupLocalDataSource.getLongLivedSessionKeyLiveData().observeForever(llsObserver);
        // Skipped in layout previews, where no WebView setup or loading should run.
        if (!isInEditMode()) {
            setUpWebView();
            populateWebView();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the observeForever call above. Without it, the observer would keep this
        // detached view reachable and go on reloading it.
        gupLocalDataSource.getLongLivedSessionKeyLiveData().removeObserver(llsObserver);
    }

    private void setUpWebView() {
        // Set up WebView
        promoWebview = findViewById(R.id.promo_webview);
        if (this.onTouchListener != null)
            promoWebview.setOnTouchListener(onTouchListener);
        // Accepts cookies, including third-party ones for this WebView, so the cookies set by
        // WebViewKt.setCookies are kept.
        CookieManager c = CookieManager.getInstance();
        c.setAcceptCookie(true);
        c.setAcceptThirdPartyCookies(promoWebview, true);
        WebSettings settings = promoWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        // Appends the app's version marker to the default user agent rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + getContext().getString(R.string.app_user_agent_version, "8.1.1"));
        settings.setSupportMultipleWindows(true);
        promoWebview.setWebChromeClient(new WebChromeClientCustom(webViewSubscriptionHeaderHandler));
    }

    public void reload() {
        if (promoWebview != null) {
            populateWebView();
        }
    }

    public void setToolbar(ActionBar c) {
        this.toolbar = c;
    }

    public void setState(Bundle savedInstanceState) {
        this.webViewState = savedInstanceState;
    }

    private void populateWebView() {
        String thisUrl = contentUrl;
        // Chooses the URL: contentUrl first, otherwise the Content's URL but only for promo
        // content. With neither, nothing loads.
        if (thisUrl == null && content != null && content.isPromo()) {
            thisUrl = content.getUrl();
        }
        if (thisUrl == null)
            return;

        // Adds a build query parameter to non-Taboola URLs, with a value that depends on the
        // isTablet resource. If appending fails with URISyntaxException, the URL is used
        // unchanged.
        if (!thisUrl.contains("taboola.com")) {
            boolean isTablet = getContext().getResources().getBoolean(R.bool.isTablet);
            final String build = isTablet ? "native-web_a_t" : "native-web_a_p";
            try {
                thisUrl = Utils.appendUri(thisUrl, "build=" + build).toString();
            } catch (URISyntaxException e) {
            }
        }
        Uri uri = Uri.parse(thisUrl);

        // This check runs after the build parameter is added, so the rewrite to the app host URL
        // receives the URL with that parameter.
        if (NewsContent.isInDepthContent(thisUrl)) {
            thisUrl = Utils.getAppHostUrl(getContext(), thisUrl);
        }
        // nextInt(49) yields 0 to 48, so this header value is 1 to 49. For premium-configured
        // subscriptions the next statement overwrites it with 51 to 99, so 0 becomes 51 and 48
        // becomes 99.
        String ub = "" + (new Random().nextInt(49) + 1);
        Map<String, String> additionalHttpHeaders = new HashMap<>();
        additionalHttpHeaders.put("gnt-ub", ub);

        if (SubscriptionUtility.isPremiumSubscriptionConfigured(AtomsConfiguration.INSTANCE.getAccessSkus(), AtomsConfiguration.INSTANCE.getFeatureSkus()))
            additionalHttpHeaders.put("gnt-ub", "" + (new Random().nextInt(49) + 51));

        // Cookies are set before the client is attached and before loadUrl runs.
        WebViewKt.setCookies(promoWebview, thisUrl, ConsentService.getTargetingCookieValue(getContext()));
        // A new client is built on every populate so that it captures the current long-lived
        // session key. A later key change reaches the client only through the reload the observer
        // triggers.
        promoWebview.setWebViewClient(new SchemingWebViewClient(webViewSubscriptionHeaderHandler, gupLocalDataSource.getLongLivedSessionKeyLiveData().getValue()));

        // Reset state or load what was passed in
        if (webViewState != null) {
            promoWebview.restoreState(webViewState);
            if (toolbar != null) {
                toolbar.setDisplayHomeAsUpEnabled(promoWebview.canGoBack());
            }
        } else {
            // clearHistory keeps the page still on screen. The clearHistory flag therefore asks
            // onPageFinished to clear again once the new page has loaded.
            promoWebview.clearHistory();
            clearHistory = true;
            promoWebview.loadUrl(thisUrl, additionalHttpHeaders);
        }
    }

    public void setupPaywallOverlayView(boolean isPremiumPaywall) {
        // The overlay views are looked up on the first call and reused afterwards.
        if (paywallView == null)
            paywallView = findViewById(R.id.paywall_overlay_view);

        if (paywallViewWrapper == null)
            paywallViewWrapper = findViewById(R.id.paywall_wrapper);

        // The wrapper consumes every touch, so touches that reach it never pass to the views
        // behind it.
        paywallViewWrapper.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Shows the overlay only when config and content exist and Utils.isPaywallBlock reports
        // the content as blocked. Every other case hides the wrapper, so a repeat call can also
        // remove an overlay.
        if (fireflyConfig != null && content != null && Utils.isPaywallBlock(getContext(), fireflyConfig, content, isPaywallForceAppended, false)) {
            boolean isLoggedIn = SubscriptionManager.isLoggedIn(getContext());
            boolean noSubscriptionAccess = !SubscriptionManager.hasSubscriptionAccess(getContext());
            boolean noGupAccess = !SubscriptionManager.hasGupAccess(getContext());
            final String callToActionVariation = "articlesnippet";
            // Hallo access and giftability are always false for this view.
            boolean hasHalloAccess = false;
            boolean isArticleGiftable = false;

            String paywallId;
            String paywallName;
            // The premium flag picks the paywall id and name handed to the mapper; otherwise the
            // metered roadblock is used.
            if (isPremiumPaywall) {
                paywallId = "paywall-premium";
                paywallName = "premium";
            } else {
                paywallId = "articleRoadblockMetered";
                paywallName = "metered";
            }

            PaywallView.ViewModel viewData = PaywallView.ViewModel.Mapper.map(
                    fireflyConfig,
                    isLoggedIn,
                    noSubscriptionAccess,
                    noGupAccess,
                    callToActionVariation,
                    hasHalloAccess,
                    isArticleGiftable,
                    true,
                    Utils.isPremiumPaywallBlock(getContext(), content),
                    content.isRegistrationRequired(),
                    Utils.hasUsedRegistrationViews(getContext()),
                    getContext(),
                    paywallId,
                    paywallName);
            paywallView.setData(viewData);
            paywallViewWrapper.setVisibility(View.VISIBLE);
        } else {
            paywallViewWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the page loads of the WebView. populateWebView creates one per call, each holding
     * that call's session key.
     */
    private class SchemingWebViewClient extends WebViewClient {
        @Nullable
        private final String lsid;
        private final WebViewSubscriptionHeaderHandler headerHandler;
        /**
         * Fixed at construction from the config. It is null when no config was loaded, which turns
         * off both the cookie check and Parsely training.
         */
        @Nullable
        private final String hostName = fireflyConfig != null ? fireflyConfig.getHostname() : null;

        public SchemingWebViewClient(WebViewSubscriptionHeaderHandler headerHandler, @Nullable String lsid) {
            this.headerHandler = headerHandler;
            this.lsid = lsid;
        }


        private boolean lsidCookieMissing(@Nullable Uri uri) {
            if (lsid != null && !lsid.isEmpty() && uri != null && uri.getHost() != null && uri.getHost().replaceAll("www.", "").equals(hostName)) {
                final String cookie = CookieManager.getInstance().getCookie(hostName);
                return cookie == null || !cookie.contains("gup_lsid");
            }

            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // When the session cookie is missing, the load is stopped, cookies are set again and
            // the same URL is loaded. This reload sends no extra headers.
            if (lsidCookieMissing(Uri.parse(url))) {
                view.stopLoading();
                WebViewKt.setCookies(view, url, ConsentService.getTargetingCookieValue(view.getContext()));
                view.loadUrl(url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            Log.d("SchemingWebViewClient", "URL: " + url);

            // Opens phone, SMS, mail and map links in another app when an intent is available.
            // When none is, the URL falls through to the header handler.
            if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=") || url.startsWith("maps:")) {
                Intent intent = GeneralUtilities.getActionViewIntent(view.getContext(), url);
                if (intent != null) {
                    view.getContext().startActivity(intent);
                    return true;
                }
            }

            // The handler's answer decides whether the WebView loads the URL itself; true keeps
            // the WebView from loading it.
            return headerHandler.handleUrl(url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Keeps the toolbar up arrow in step with whether the WebView has a page to go back
            // to.
            if (toolbar != null) {
                toolbar.setDisplayHomeAsUpEnabled(promoWebview.canGoBack());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Tracking runs on each finished load when content is set, and a scrollable page waits
            // for its first scroll.
            if (content != null) {
                // Read when the page finishes and reused inside the scroll listener.
                String anonymousId = SubscriptionManager.getAnonymousId(getContext());

                if (promoWebview.canScrollVertically(1)) {
                    promoWebview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                            RealmDb.trackViewedContent(content.getId());
                            FeedRecAiUseCase.trainRecAi(getContext(), content.getId(), content.getSiteCode());
                            if (hostName != null)
                                trainParselyProfileUseCase.trainParselyProfile(getContext(), anonymousId, content.getUrl(), hostName);
                            ReaderProfileRepositoryOld.updateSectionsProfile(content, view.getContext());
                            // The listener removes itself after running, so many scroll events
                            // still cause one round of tracking per finished load.
                            promoWebview.setOnScrollChangeListener(null);
                        }
                    });
                } else {
                    RealmDb.trackViewedContent(content.getId());
                    FeedRecAiUseCase.trainRecAi(getContext(), content.getId(), content.getSiteCode());
                    if (hostName != null)
                        trainParselyProfileUseCase.trainParselyProfile(getContext(), anonymousId, content.getUrl(), hostName);
                    ReaderProfileRepositoryOld.updateSectionsProfile(content, view.getContext());
                }
            }

            // Completes the history reset started in populateWebView. With the new page now
            // current, this clear drops the previous page and turns the up arrow off.
            if (clearHistory) {
                promoWebview.clearHistory();
                clearHistory = false;
                if (toolbar != null) {
                    toolbar.setDisplayHomeAsUpEnabled(false);
                }
            }
        }
    }
}
