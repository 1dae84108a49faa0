/*
 * Runnable that builds a fresh WebView with JavaScript and DOM storage enabled and loads the
 * content's contentUrlWeb into it.
 */
package adplay.ir.api;

import android.webkit.WebView;

import ir.garnoRen.plugin.WebAppInterface;

import org.json.JSONObject;

/**
 * Loads a web ad into AdManager.cachedWebView.
 */
final class ContentLoader implements Runnable {
    final JSONObject content;

    ContentLoader(JSONObject content) {
        this.content = content;
    }

    @Override
    public final void run() {
        // Must run on the UI thread with AdPlayState.activity set; it replaces any earlier
        // cachedWebView.
        AdManager.cachedWebView = new WebView(AdPlayState.activity);
        AdManager.cachedWebView.getSettings().setJavaScriptEnabled(true);
        AdManager.cachedWebView.getSettings().setDomStorageEnabled(true);
        // The page reaches WebAppInterface as the global object named Android.
        AdManager.cachedWebView.addJavascriptInterface(new WebAppInterface(AdManager.cachedWebView, content), "Android");
        AdManager.baseUrl = content.optString("contentUrlWeb");
        AdManager.cachedWebView.loadUrl(AdManager.baseUrl);
    }
}
