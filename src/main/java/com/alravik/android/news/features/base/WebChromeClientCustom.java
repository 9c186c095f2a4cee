/*
 * Supplies new windows requested by web content. Each one gets a fresh DarkeningWebView driven by
 * TempWebClient, which offers every navigation to the subscription header handler and otherwise
 * opens the URL in an external activity. The temporary view never loads pages itself, and it is
 * destroyed once a URL has been sent out.
 */
package com.alravik.android.news.features.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alravik.android.common.ui.view.DarkeningWebView;
import com.alravik.android.utils.WebViewSubscriptionHeaderHandler;

public class WebChromeClientCustom extends WebChromeClient{

    private final WebViewSubscriptionHeaderHandler webViewSubscriptionHeaderHandler;

    public WebChromeClientCustom(WebViewSubscriptionHeaderHandler webViewSubscriptionHeaderHandler) {
        this.webViewSubscriptionHeaderHandler = webViewSubscriptionHeaderHandler;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The new view is handed back through the WebViewTransport in resultMsg. Sending the
        // message completes the window request, and returning true reports that a window was
        // created.
        final WebView newWebView = new DarkeningWebView(view.getContext());
        newWebView.setWebViewClient(new TempWebClient(webViewSubscriptionHeaderHandler));

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    public static class TempWebClient extends WebViewClient {
        private final WebViewSubscriptionHeaderHandler webViewSubscriptionHeaderHandler;

        public TempWebClient(WebViewSubscriptionHeaderHandler webViewSubscriptionHeaderHandler) {
            this.webViewSubscriptionHeaderHandler = webViewSubscriptionHeaderHandler;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();

            // When the handler does not claim the URL, it goes to an ACTION_VIEW activity in a new
            // task, and the view is destroyed in finally whether or not such an activity exists.
            // Returning true in every case stops this view from loading the URL, and a claimed URL
            // leaves the view alive.
            if (!webViewSubscriptionHeaderHandler.handleUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                } finally {
                    view.destroy();
                }
            }
            return true;
        }
    }
}
