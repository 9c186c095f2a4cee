/*
 * Shows an article embed inside a web view, either an oEmbed fetched by asset id or raw HTML
 * fetched from a URL, and keeps a progress bar, an error view and the content in step with the
 * load. An asset id goes through loadAssetId, the content API, OembedRetrievalListener and then
 * setData; a URL goes through loadHtml, the raw retriever, HtmlRetrievalListener and then setHtml.
 * Both paths put the markup into the local oembed.html template and call loadDataWithBaseURL, and
 * the web view client then switches between progress and content as pages start and finish. The
 * assetId and htmlUrl fields decide whether layout requests and retries go through, the aspect
 * ratio from the oEmbed sets the height in onMeasure, and setElevatedBorder chooses which of two
 * web views is active. Callbacks hold weak references and return early once the view has been
 * collected.
 */
package com.alravik.android.news.features.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.alravik.android.ads.ConsentService;
import com.alravik.android.common.ui.view.ErrorHandlingView;
import com.alravik.android.content.news.articles.ContentApiKt;
import com.alravik.android.content.news.articles.entities.Content;
import com.alravik.android.content.news.articles.entities.Oembed;
import com.alravik.android.core_networking.ContentRetrievalListener;
import com.alravik.android.core_networking.ContentRetriever;
import com.alravik.android.extensions.ContextKt;
import com.alravik.android.extensions.WebViewKt;
import com.alravik.android.news.R;
import com.alravik.android.news.features.base.front.FrontUtils;
import com.alravik.android.news.features.base.utils.HtmlMangler;
import com.alravik.android.news.features.base.utils.UtilNews;
import com.alravik.android.news.features.base.utils.Utils;
import com.alravik.android.news.features.configuration.ApiEnvironmentManager;
import com.alravik.android.news.features.configuration.ApplicationConfiguration;
import com.alravik.android.news.features.front.ActivityNavigation;
import com.alravik.android.news.features.local_storage.PreferencesManager;
import com.alravik.android.news.features.promo_detail.ActivityPromo;
import com.alravik.android.utils.GeneralUtilities;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Embeds an article in place. Can be a themed embed of any article if given an assetId,
 * or a raw html article if given a url to html
 */
public class FrontOembed extends FrameLayout {
  private static final String TAG = "FrontOembed";
  /**
   * Width divided by height, used until an oEmbed supplies its own size; at 4:3 the measured
   * height is 0.75 of the inner width.
   */
  public static final float DEFAULT_ASPECT_RATIO = 4f / 3f;
  private float aspectRatio = DEFAULT_ASPECT_RATIO;
  /**
   * "-1" means nothing has been requested yet and "" means HTML mode (set by loadHtml); any other
   * value is the loaded asset. requestLayout, loadAssetId and the retry listener all test this
   * value.
   */
  private String assetId;
  /**
   * Stays null in oEmbed-only use; handleUrlRequest opens every URL in a new activity except this
   * one.
   */
  private String htmlUrl;
  /**
   * The web view that loads receive; it points at either the plain or the elevated-border web
   * view.
   */
  private WebView webView;
  /**
   * Its visibility is what the progress, error and content states toggle: it is the plain web view
   * itself or the elevated-border container.
   */
  private View contentView;
  private ErrorHandlingView errorHandlingView;
  private ProgressBar progressBar;
  private FrameLayout webFrame;
  private boolean elevatedBorder;
  private GestureDetector gestureDetector;
  private String websiteBaseUrl;
  private boolean allowHtmlUserInteraction;
  private FrontOembedClickListener frontOembedClickListener;
  /**
   * Passed to the click listener together with the oEmbed URL; a tap is forwarded when either one
   * is present.
   */
  private Uri deepLinkUri;
  /**
   * Height in dp from setOembedHeight; 0 means unset, so getResizedOembedHtml scales the height
   * from the width.
   */
  private int viewHeight;

  public FrontOembed(Context context) {
    super(context);
    init();
  }

  public FrontOembed(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public FrontOembed(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * The four-argument FrameLayout constructor exists only from API 21 on, hence the annotation.
   */
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public FrontOembed(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void init() {
    // Base URL for loadDataWithBaseURL, so relative URLs in the template resolve against the app's
    // website.
    websiteBaseUrl = "https://" + ApplicationConfiguration.getAppConfig(getContext()).getWebsite();
    aspectRatio = DEFAULT_ASPECT_RATIO;
    // Starting at the "-1" sentinel makes the first loadAssetId pass its equality guard and keeps
    // requestLayout suppressed until something is loaded.
    assetId = "-1";
    // Full width and content height by default; a positive setOembedHeight replaces these with a
    // fixed height.
    this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    // inflate the layout and set up both webviews
    View view = inflate(getContext(), R.layout.front_oembed, this);
    // Both fields start on the plain web view; setElevatedBorder can move them to the bordered
    // one.
    contentView = webView = view.findViewById(R.id.front_oembed_web_view);
    webFrame = view.findViewById(R.id.front_oembed_frame);
    errorHandlingView = view.findViewById(R.id.front_oembed_error_view);
    // The error view's retry action reloads the current asset through OnRetryClickedListener.
    errorHandlingView.setData(getResources().getString(R.string.connectivity_title)
            , getResources().getString(R.string.connectivity_error_message)
            , true
            , new OnRetryClickedListener() );
    progressBar = view.findViewById(R.id.front_oembed_progress_bar);
    initWebView(webView);
    WebView elevatedBorderWebView = view.findViewById(R.id.front_oembed_elevated_border_web_view);
    // The bordered web view is set up the same way now, so switching later needs no further setup.
    initWebView(elevatedBorderWebView);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void initWebView(WebView webView) {
    WebSettings webViewSettings = webView.getSettings();
    webViewSettings.setJavaScriptEnabled(true);
    // With multiple windows on, window.open and target=_blank links reach
    // FrontOembedWebChromeClient.onCreateWindow instead of loading in place.
    webViewSettings.setSupportMultipleWindows(true);
    // Keeps the default user agent and appends an app-specific suffix formatted from the
    // configuration.
    webViewSettings.setUserAgentString(webViewSettings.getUserAgentString()
        + getContext().getString(R.string.app_user_agent_version, ApplicationConfiguration.getAppConfig(getContext())));
    webViewSettings.setUseWideViewPort(true);
    webView.setWebChromeClient(new FrontOembedWebChromeClient());
    // The client keeps only a weak reference to this view.
    webView.setWebViewClient(new FrontOembedWebViewClient(this));
    webView.setVerticalScrollBarEnabled(false);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    int width = widthMeasureSpec;
    int height = heightMeasureSpec;

    // Only an unconstrained height (for example inside a scroll container) is derived from the
    // aspect ratio; the width spec is always passed on unchanged. Example: width 1080 px with 16
    // px side padding gives 1048, 1048 / (4/3) = 786, and 16 px top and bottom padding makes an
    // exact height of 818.
    if (heightMode == MeasureSpec.UNSPECIFIED) {
      // Calculate a new size based on the this' width spec and the desired
      // aspect ratio. Don't use
      // getMeasuredHeight() or
      // getMeasuredWeight()
      int refWidth = MeasureSpec.getSize(widthMeasureSpec);

      // Remove the padding from the width
      refWidth -= (webFrame.getPaddingLeft() + webFrame.getPaddingRight());

      int newHeight = (int) Math.ceil((float) refWidth / aspectRatio);

      // Add the padding to the height
      newHeight += (webFrame.getPaddingTop() + webFrame.getPaddingBottom());

      height = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
    }

    super.onMeasure(width, height);
  }

  @Override
  public void requestLayout() {
    // if we've got aspect ratio or html url set up
    if ((assetId != null && !assetId.equals("-1")) || htmlUrl != null) {
      super.requestLayout();
    }
  }

  /**
   * Sets whether user interaction with html embeds is allowed.
   */
  public void setAllowUserInteraction(boolean allow) {
    Timber.tag(TAG).v("setAllowUserInteraction(%s)", allow);
    allowHtmlUserInteraction = allow;
  }

  public void setWebViewMargin(int margins) {
    View webView = findViewById(R.id.front_oembed_web_view);
    // The existing layout params are copied so width and height are kept; the same pixel margin is
    // applied on all four sides.
    LayoutParams layoutParams = new LayoutParams(webView.getLayoutParams());
    layoutParams.setMargins(margins, margins, margins, margins);
    webView.setLayoutParams(layoutParams);

    // The border container gets the same margin, so both modes line up.
    View elevatedBorder = findViewById(R.id.elevated_border);
    LayoutParams elevatedBorderLayoutParams = new LayoutParams(elevatedBorder.getLayoutParams());
    elevatedBorderLayoutParams.setMargins(margins, margins, margins, margins);
    elevatedBorder.setLayoutParams(elevatedBorderLayoutParams);
  }

  public void setDeepLinkUrl(String deepLinkUrl) {
    this.deepLinkUri = GeneralUtilities.safelyParseAndroidUri(deepLinkUrl);
  }

  public Uri getDeepLinkUri() {
    return deepLinkUri;
  }

  /**
   * Height is in dp. The context must unwrap to ActivityNavigation, otherwise the cast throws. The
   * work is posted to that activity's UI thread.
   */
  public void setOembedHeight(final int height) {
    ActivityNavigation activityNavigation = (ActivityNavigation) ContextKt.unwrap(getContext());
    activityNavigation.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A positive height fixes the view's height (converted to px) and records the dp value for
        // later HTML resizing. Zero or less restores full-width, content-height params and leaves
        // viewHeight as it was. Only HTML built after this call uses the new value.
        if (height > 0) {
          setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, FrontUtils.dpToPx(getContext(), height)));
          viewHeight = height;
        } else {
          setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
      }
    });
  }

  /**
   * Does nothing when the mode is unchanged. Content and the tap listener already loaded stay on
   * the old web view, so this must be called before loading.
   */
  public void setElevatedBorder(boolean elevatedBorder) {
    if (elevatedBorder != this.elevatedBorder) {
      // The current visibility carries over to the new content view, so a progress or error state
      // is kept.
      int visibility = contentView.getVisibility();
      if (elevatedBorder) {
        webView = findViewById(R.id.front_oembed_elevated_border_web_view);
        contentView = findViewById(R.id.elevated_border);
        findViewById(R.id.front_oembed_web_view).setVisibility(View.INVISIBLE);
      } else {
        webView = findViewById(R.id.front_oembed_web_view);
        contentView = webView;
        findViewById(R.id.elevated_border).setVisibility(View.INVISIBLE);
      }
      contentView.setVisibility(visibility);
      this.elevatedBorder = elevatedBorder;
    }
  }

  /**
   * Loads the content for the given asset id, preferring a fresh version, and shows progress meanwhile.
   */
  public void loadAssetId(String assetId) {
    // Asking again for the same id does nothing; the retry listener resets the field to "-1" to
    // get past this check.
    if (!this.assetId.equals(assetId)) {
      this.assetId = assetId;
      // Picks the production or non-production content API.
      final boolean production = ApiEnvironmentManager.isProduction(getContext());
      ContentApiKt.loadContent(production, assetId, ContentRetriever.CachePolicy.PREFER_FRESH, new OembedRetrievalListener(this));
      // Hides content and error while the request is pending; the listener later shows the content
      // or the error view.
      showProgress();
    }
  }

  public void loadHtml(String htmlUrl) {
    // Empty id marks HTML mode: requestLayout lets it through, while retry skips it. There is no
    // equality guard, so every call fetches again with strict freshness.
    assetId = "";
    // clear any gesture handling set up for a previous embed
    webView.setOnTouchListener(null);

    this.htmlUrl = htmlUrl;
    // Puts the consent targeting cookie into the web view's cookie store for this URL. The cookie
    // string read back below is sent with the raw fetch, so the network request carries the same
    // cookies.
    WebViewKt.setCookies(webView, htmlUrl, ConsentService.getTargetingCookieValue(getContext()));
    ContentRetriever.CachePolicy cachePolicy = ContentRetriever.CachePolicy.STRICT_FRESHNESS;
    Map<String, String> httpRequestProperties = new HashMap<>();
    String cookie = CookieManager.getInstance().getCookie(htmlUrl);
    httpRequestProperties.put("Cookie", cookie);
    ContentRetriever.loadRawResult(htmlUrl, cachePolicy, new HtmlRetrievalListener(this),
        httpRequestProperties);
  }

  private void setHtml(byte[] htmlBytes) {
    String encoding = "utf-8";
    String html = new String(htmlBytes, Charset.defaultCharset());
    // Same pipeline as setData apart from resizing: template, then dark theme when night mode is
    // on, then maybeAddNappParameter, then load.
    String content = getAssetFileHtml(html);
    if (PreferencesManager.getNightModeEnabled(getContext())) {
      content = UtilNews.replaceInTemplate(content, "theme", "dark");
    }
    html = HtmlMangler.INSTANCE.maybeAddNappParameter(content);
    webView.loadDataWithBaseURL(websiteBaseUrl, html, "text/html", encoding, null);
  }

  private void setData(Oembed oembed) {
    // The aspect ratio is set first so that the layout pass after onPageFinished measures with it.
    setAspectRatio(oembed.getWidth(), oembed.getHeight());

    // Width and height are rewritten before the markup goes into the template.
    String content = getAssetFileHtml(getResizedOembedHtml(oembed));
    if (PreferencesManager.getNightModeEnabled(getContext())) {
      content = UtilNews.replaceInTemplate(content, "theme", "dark");
    }

    String content1 = HtmlMangler.INSTANCE.maybeAddNappParameter(content);
    webView.loadDataWithBaseURL(websiteBaseUrl, content1, "text/html", "utf-8", null);

    // A new detector replaces any earlier one; taps report this URL.
    String tapUrl = oembed.getUrl();
    setWebViewGestureDetector(tapUrl);
  }

  /** Calculates the correct width and height to fit this oembed within the available space. */
  private String getResizedOembedHtml(Oembed oembed) {
    String oembedHtml = oembed.getHtml();
    // oembed's original width and height
    int width0 = oembed.getWidth();
    int height0 = oembed.getHeight();

    // device screen width in px and pixel density
    int screenWidthInPx = Utils.getScreenWidth(getContext());
    float DPI = Utils.getScreenPixelDensity(getContext());

    // available space for a resized oembed, in dp
    int availableWidth = (int) Math.floor((float) (screenWidthInPx - (webFrame.getPaddingLeft() + webFrame.getPaddingRight())) / DPI);

    // Example without a set height: a 480x270 embed scales by 399 / 480 = 0.83125, so the height
    // is floor(224.4) = 224. width="480" becomes width='399' and height="270" becomes
    // height='224'.
    if (viewHeight == 0) {
      // resize based on device screen width
      float scaleFactor = (float) availableWidth * 1.0f / (float) width0;
      int newHeight = (int) Math.floor(height0 * scaleFactor);

      // Only double-quoted attributes whose value equals the reported size are rewritten, every
      // match is replaced, and any other form is left as it is.
      oembedHtml = oembedHtml.replace("width=\"" + width0 + "\"", "width=\'" + availableWidth + "\'");
      oembedHtml = oembedHtml.replace("height=\"" + height0 + "\"", "height=\'" + newHeight + "\'");
    } else {
      // use the height set through setOembedHeight
      oembedHtml = oembedHtml.replace("width=\"" + width0 + "\"", "width=\'" + availableWidth + "\'");
      oembedHtml = oembedHtml.replace("height=\"" + height0 + "\"", "height=\'" + viewHeight + "\'");
    }

    return oembedHtml;
  }

  private String getAssetFileHtml(String html) {
    // The template asset is read on every call; if the marker is missing, the template comes back
    // without the embed.
    String template = UtilNews.getAndroidAssetFile(getContext(), "oembed.html");
    String oembedInsertLocation = "<!-- {{oembed}} -->";
    return template.replace(oembedInsertLocation, html);
  }

  private void setWebViewGestureDetector(final String tapUrl) {
    // Each call builds a new detector with this embed's URL.
    gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        // take no action if there's no deep link or url
        if ((deepLinkUri == null)
            && (tapUrl == null || tapUrl.isEmpty())) {
          return true;
        }

        if (frontOembedClickListener != null) {
          frontOembedClickListener.onFrontOembedClicked(tapUrl, deepLinkUri);
        }
        return true;
      }
    });
    webView.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Events the detector does not handle reach the web view; the single tap-up it handles is
        // consumed.
        return gestureDetector.onTouchEvent(event);
      }
    });
  }

  // some views don't have a content width and height - only ratio
  private void setAspectRatio(int width, int height) {
    // A zero on either side falls back to 4:3. Example: 480x270 gives 1.777…, so 1048 px of inner
    // width measures ceil(589.5) = 590 px high.
    if (width != 0 && height != 0) {
      aspectRatio = ((float) width) / ((float) height);
    } else {
      aspectRatio = 4f / 3f;
    }
  }

  private void showError() {
    // The content is made INVISIBLE rather than GONE, so it keeps its space in the layout.
    errorHandlingView.setVisibility(this.VISIBLE);
    contentView.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(this.GONE);
  }

  private void showWebView() {
    // Remeasures with the current aspect ratio; it passes the requestLayout guard because an id or
    // URL is set by now.
    requestLayout();
    errorHandlingView.setVisibility(this.GONE);
    contentView.setVisibility(View.VISIBLE);
    progressBar.setVisibility(this.GONE);
  }

  private void handleUrlRequest(String urlString) {
    // Any URL other than the embed's own HTML URL opens in ActivityPromo, tagged with the current
    // section's name.
    if (!urlString.equals(htmlUrl)) {
      Intent intent = ActivityPromo.getOembedIntent(getContext(), urlString, ActivityNavigation.getCurrentSection().getName());
      getContext().startActivity(intent);
    }
  }

  private void showProgress() {
    errorHandlingView.setVisibility(this.GONE);
    contentView.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.VISIBLE);
  }

  /**
   * Receives the oEmbed URL and the deep link when an embed is tapped.
   */
  public interface FrontOembedClickListener {
    void onFrontOembedClicked(String url, Uri deepLinkUri);
  }

  public void setFrontOembedClickListener(FrontOembedClickListener frontOembedClickListener) {
    this.frontOembedClickListener = frontOembedClickListener;
  }

  /**
   * Starting a page shows progress and finishing one shows the content, which also hides an
   * earlier error.
   */
  public static class FrontOembedWebViewClient extends WebViewClient {

    private WeakReference<FrontOembed> ref;

    public FrontOembedWebViewClient(FrontOembed view) {
      ref = new WeakReference<>(view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      FrontOembed thisView = ref.get();
      if (thisView == null) return;

      thisView.showProgress();
    }

    /**
     * While the view exists this returns true, so the web view never follows a navigation itself
     * and handleUrlRequest decides what opens; once the view is collected it returns false.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest request) {
      FrontOembed thisView = ref.get();
      if (thisView == null) return false;

      if (request != null && request.getUrl() != null)  {
        thisView.handleUrlRequest(request.getUrl().toString());
      }
      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      FrontOembed thisView = ref.get();
      if (thisView == null) return;

      thisView.showWebView();
    }
  }

  /**
   * Inner class so it can use the outer view's context to start the activity.
   */
  public class FrontOembedWebChromeClient extends WebChromeClient {
    @Override
    public boolean onCreateWindow(WebView parent, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {


      String url = null;

      // Reads the focused link's href, which the web view writes into the message data under
      // "url"; a null handler (view not attached) throws and is ignored.
      try {
        Message href = parent.getHandler().obtainMessage();
        parent.requestFocusNodeHref(href);
        url = href.getData().getString("url");
      } catch (NullPointerException ignored) { }

      // Falls back to the hit-test extra, for example a link under the touch point; url may still
      // be null when passed on.
      if (url == null) {
        url = parent.getHitTestResult().getExtra();
      }

      Intent intent = ActivityPromo.getOembedIntent(getContext(), url, ActivityNavigation.getCurrentSection().getName());
      getContext().startActivity(intent);

      // Returning false means no new window is created; the link opens in ActivityPromo instead.
      return false;
    }
  }

  private static class OembedRetrievalListener implements ContentRetrievalListener<Content> {

    private WeakReference<FrontOembed> ref;

    public OembedRetrievalListener(FrontOembed view) {
      ref = new WeakReference<>(view);
    }

    @Override
    public void onResponse(Content response) {

      FrontOembed thisView = ref.get();
      if (thisView == null) return;

      // Any Content other than Oembed becomes a ClassCastException routed to onError, which shows
      // the error view.
      if (response instanceof Oembed) {
        thisView.setData((Oembed) response);
      } else {
        onError(new ClassCastException("Expected Oembed, got " + response.getClass().getSimpleName()));
      }
    }

    @Override
    public void onError(Exception error) {
      FrontOembed thisView = ref.get();
      if (thisView == null) return;

      thisView.showError();
    }
  }

  private static class HtmlRetrievalListener implements ContentRetrievalListener<byte[]> {

    private WeakReference<FrontOembed> ref;

    public HtmlRetrievalListener(FrontOembed view) {
      ref = new WeakReference<>(view);
    }

    /**
     * Raw response bytes go straight to setHtml; failures show the error view.
     */
    @Override
    public void onResponse(byte[] rawResult) {

      FrontOembed thisView = ref.get();
      if (thisView == null) return;

      thisView.setHtml(rawResult);
    }

    @Override
    public void onError(Exception e) {
      FrontOembed thisView = ref.get();
      if (thisView == null) return;

      thisView.showError();
    }
  }

  /**
   * Retry only reloads assets. The stored id is reset first, so loadAssetId's equality guard lets
   * the reload through.
   */
  private class OnRetryClickedListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      // Does nothing before the first load ("-1") and in HTML mode (""), so only asset embeds can
      // be retried.
      if (assetId != null && !assetId.equals("-1") && !assetId.isEmpty()) {
        String id = assetId;
        assetId = "-1";
        loadAssetId(id);
      }
    }
  }
}
