/*
 * Turns the end of a page load in an ad web view into a "load" event for that view's listener.
 */
package ir.priraro.sdk;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Reports a loaded ad page as the view's "load" event */
class AdViewClient extends WebViewClient {
    final AdWebView view;

    AdViewClient(AdWebView view) {
        this.view = view;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // With no listener set, a finished load is not reported at all.
        if (view.listener != null) {
            view.listener.onAdEvent("load");
        }
    }
}
