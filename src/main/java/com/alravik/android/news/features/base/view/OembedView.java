/*
 * Renders an oEmbed fragment inside a WebView and reports link taps in it to an article listener.
 * setData rewrites brand-link hosts to the configured website and flags URLs that fully match a
 * configured regex as spikes with a parsed article id. It hides the view when any href in the
 * fragment is flagged for removal, and rescales iframe width and height to the article content
 * width. It then injects the fragment into a bundled HTML template and loads it. The listener may
 * arrive before or after setData; a flag defers installing the custom web clients until data is
 * loaded, and lifecycle calls are forwarded to the WebView.
 */
package com.alravik.android.news.features.base.view;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.alravik.android.common.ui.view.DarkeningWebView;
import com.alravik.android.content.news.articles.entities.Oembed;
import com.alravik.android.news.R;
import com.alravik.android.news.features.article.ArticleAdapter;
import com.alravik.android.news.features.article.utils.DeLinker;
import com.alravik.android.news.features.base.utils.Html;
import com.alravik.android.news.features.base.utils.HtmlAttributeCollector;
import com.alravik.android.news.features.base.utils.HtmlMangler;
import com.alravik.android.news.features.base.utils.MinimalLifecycleListener;
import com.alravik.android.news.features.base.utils.UtilNews;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.local_storage.PreferencesManager;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class OembedView extends FrameLayout implements MinimalLifecycleListener {

    private WebView webView;
    private Oembed oembed;
    private String websiteBaseUrl;
    /**
     * Set when a listener is given before any Oembed, so that the next setData installs the web
     * clients after loading.
     */
    private boolean setListenerWhenDataReceived;
    /**
     * Matched with matches(), so the whole URL must fit for the embed to count as a spike.
     */
    private Pattern prestoRegex;
    /**
     * Reset on every setData; spikeId is only read by the web client when this is true.
     */
    private boolean isSpike;
    private String spikeId;
    private ApplicationConfiguration appConfig;

    public OembedView(Context context) {
        super(context);
        init();
    }

    public OembedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OembedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.nativearticle_oembed, this);

        webView = (WebView) findViewById(R.id.webview_oembed);

        WebSettings webSettings = webView.getSettings();

        // JavaScript, DOM storage and multiple windows are on for embed scripts; multiple-window
        // support is what lets onCreateWindow below receive popup requests.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Keeps the platform user agent and appends the app's own token after a space.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + getContext().getString(R.string.app_user_agent));

        websiteBaseUrl = "https://" + ApplicationConfiguration.getAppConfig(getContext()).getWebsite();

        // Used with overview mode and wide viewport so the page can zoom out to fit its content
        // into the view width.
        webView.setInitialScale(1);

        // Lets the loaded https page pull some http subresources rather than blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        setListenerWhenDataReceived = false;

        prestoRegex = UtilNews.getOembedSpikeUrlCheckRegex(getContext().getApplicationContext());

        isSpike = false;

        appConfig = ApplicationConfiguration.getAppConfig(getContext());
    }

    public void setData(Oembed oembed) {
        this.oembed = oembed;
        isSpike = false;

        // A null URL skips both the host rewrite and the spike check, leaving isSpike false.
        String url = oembed.getUrl();
        if (null != url) {
            // see if this is a brand link, enough to just check the oembedBrandHostPaths...

            for (String hostPath : this.appConfig.getOembedBrandHostPaths()) {

                // The first configured host path found in the URL with a parseable host wins. Its
                // host is swapped for the configured website, and replace() changes every
                // occurrence of that host string in the URL.
                if (url.contains(hostPath)) {
                    // replace whatever the host is in the url with the host we are configured for

                    String config_host = this.appConfig.getWebsite();

                    Uri path = Uri.parse(url);

                    String parsed_host = path.getHost();

                    if (parsed_host != null) {

                        url = url.replace(parsed_host, config_host);
                        break;
                    }
                }
            }
            // Checked after the rewrite, so the regex sees the configured host rather than the
            // original one.
            if (prestoRegex.matcher(url).matches()) {
                isSpike = true;
                spikeId = UtilNews.parseArticleId(url);
            }
        }

        String oembedFragment = oembed.getHtml();
        // The fragment is parsed with this collector attached so that it gathers the href values
        // that the loop below checks.
        HtmlAttributeCollector htmlAttributeCollector = new HtmlAttributeCollector("href");
        Html.fromHtmlWithCustomTagHandler(oembedFragment, 0, htmlAttributeCollector);
        Utils.getTextFromHtml(oembedFragment, htmlAttributeCollector, ContextCompat.getColor(getContext(), R.color.standard_link_color), null);
        for (String link : htmlAttributeCollector.getAttributeValues()) {
            // One flagged link is enough: the inflated child, or the whole view if there is none,
            // is hidden and the method returns before anything is loaded or any client is
            // installed.
            if (DeLinker.Companion.shouldRemoveLink(link)) {
                View view = getChildAt(0);
                if (view != null) {
                    view.setVisibility(GONE);
                } else {
                    this.setVisibility(GONE);
                }

                return;
            }
        }

        String html = oembedFragment;

        // See if we have an embedded iframe element, in which case make sure it's sized to the screen or tablet article content width...
        if (html.contains("iframe")) {
            // For example, with a 1080px screen, a 48px margin, a larger tablet cap and density 3,
            // the width is (1080 - 96) / 3 = 328dp. A 560x315 embed then gets a height of
            // round(328 / 560 * 315) = round(184.5) = 185dp.
            int oembedWidth = oembed.getWidth();
            int oembedHeight = oembed.getHeight();

            // Get screen width minus the article margins
            int screenWidth = Utils.getScreenWidth(getContext());
            // getDimension returns pixels, so both margins are subtracted in pixels before the
            // conversion to dp.
            int maxScreenWidth = screenWidth - (int) (2 * getContext().getResources().getDimension(R.dimen.article_margin));
            // make sure oembed content is limited to max article view width
            int maxArticleWidth = (int) getResources().getDimension(R.dimen.native_tablet_article_max_content_width);
            if (maxScreenWidth > maxArticleWidth) {
                maxScreenWidth = maxArticleWidth;
            }
            // Convert to dp and scale the height to keep the aspect ratio
            int maxScreenWidthDp = Math.round(maxScreenWidth / Utils.getScreenPixelDensity(getContext()));
            int aspectScaledHeightDp = (int) Math.round(((maxScreenWidthDp * 1.0) / oembedWidth) * oembedHeight);

            // Replace the oembed width & height attribute values
            html = html.replace("width=\"" + oembedWidth + "\"", "width='" + maxScreenWidthDp + "'");
            html = html.replace("height=\"" + oembedHeight + "\"", "height='" + aspectScaledHeightDp + "'");
        }

        String baseUrl = websiteBaseUrl;

        String webViewHtml;
        // Twitter embeds get their own template, a width percentage and a Twitter base URL. All
        // other providers use the generic template with the website base URL.
        if (oembed.getProvider().equalsIgnoreCase("twitter")) {
            webViewHtml = UtilNews.getAndroidAssetFile(getContext(), "twitter_oembed.html");

            // Width as percentage of window (based on tablet vs phone)
            if (getResources().getBoolean(R.bool.isTablet)) {
                webViewHtml = webViewHtml.replace("<!-- {{widthPercentage}} -->", "75%");
            } else {
                webViewHtml = webViewHtml.replace("<!-- {{widthPercentage}} -->", "100%");
            }

            baseUrl = getResources().getString(R.string.twitter_base_url);
        } else {
            webViewHtml = UtilNews.getAndroidAssetFile(getContext(), "oembed.html");
        }

        // Check night mode
        if (PreferencesManager.getNightModeEnabled(getContext())) {
            // Only the dark case is written; otherwise the template keeps its default theme
            // placeholder.
            webViewHtml = UtilNews.replaceInTemplate(webViewHtml, "theme", "dark");
        }

        webViewHtml = HtmlMangler.INSTANCE.maybeAddNappParameter(webViewHtml);
        // The fragment is inserted last, so the template edits above act only on the template text
        // and never on the embed markup.
        webViewHtml = webViewHtml.replace("<!-- {{oembed}} -->", html);

        // The base URL supplies the origin for relative and protocol-relative URLs inside the
        // embed.
        webView.loadDataWithBaseURL(baseUrl, webViewHtml, "text/html", "utf-8", null);

        // Clearing the flag means later setData calls do not install new clients again.
        if (setListenerWhenDataReceived && articleViewListener != null) {
            setListenerWhenDataReceived = false;
            webView.setWebChromeClient(new WebChromeClientCustom(this));
            webView.setWebViewClient(new WebViewClientCustom(this));
        }
    }

    private ArticleAdapter.ArticleViewListener articleViewListener;

    /**
     * With data already present the clients are installed at once; otherwise installation waits
     * for setData. Both clients hold the view weakly so the WebView does not keep it alive.
     */
    public void setArticleViewListener(ArticleAdapter.ArticleViewListener articleViewListener) {
        this.articleViewListener = articleViewListener;

        if (oembed != null) {
            webView.setWebChromeClient(new WebChromeClientCustom(this));
            webView.setWebViewClient(new WebViewClientCustom(this));
        } else {
            setListenerWhenDataReceived = true;
        }
    }

    // WebViewClient

    private static class WebViewClientCustom extends WebViewClient {

        private WeakReference<OembedView> ref;

        public WebViewClientCustom(OembedView view) {
            super();
            ref = new WeakReference<>(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Once the view is gone, navigation is still consumed so the WebView never leaves the
            // embed.
            OembedView host = ref.get();
            if (null == host) {
                return true;
            }

            // Every navigation attempt is reported instead of loaded. A spike reports its parsed
            // article id, while other embeds report the requested URL.
            if (host.isSpike)
                host.articleViewListener.onSpikeClicked(view, host.oembed, host.spikeId);
            else
                host.articleViewListener.onOembedClicked(view, host.oembed, request.getUrl().toString());

            return true;
        }
    }

    // WebChromeClient

    private static class WebChromeClientCustom extends WebChromeClient {

        private WeakReference<OembedView> ref;

        public WebChromeClientCustom(OembedView view) {
            super();
            ref = new WeakReference<>(view);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Cancelling and returning true suppresses every JavaScript alert, confirm and prompt
            // without showing a dialog.
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            result.cancel();
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView parentWebView, boolean isDialog, boolean isUserGesture, Message resultMsg) {

            OembedView host = ref.get();
            if (null == host) {
                // Returning false refuses the new window when the host view has been collected.
                return false;
            }

            // The popup WebView is handed back only through the transport and is not added to this
            // layout; its WebViewClientCustom reports its first navigation as a tap.
            DarkeningWebView copyWebView = new DarkeningWebView(parentWebView.getContext());

            copyWebView.setWebViewClient(new WebViewClientCustom(host));

            ((WebView.WebViewTransport) resultMsg.obj).setWebView(copyWebView);
            resultMsg.sendToTarget();
            return true;
        }
    }

    // MinimalLifecycleListener

    @Override
    public void onResume() {
        if (null != webView) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (null != webView) {
            webView.onPause();
        }
    }

    /**
     * Nothing is released here; the WebView is freed only by an explicit destroy() call.
     */
    @Override
    public void onDestroy() {
    }

    public void destroy() {
        if (null != webView) {
            webView.destroy();
        }
    }
}
