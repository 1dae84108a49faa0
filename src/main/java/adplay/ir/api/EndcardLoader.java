/*
 * Runs on the UI thread when dispatchContent sees video content. It builds the end-card web view
 * and a separate tracking web view, then loads the token's endcardUrl and trackUrl into them. All
 * of these are stored in AdManager's static fields so other classes share them. Nothing is rebuilt
 * when an end card for the same URL already exists.
 */
package adplay.ir.api;

import android.webkit.WebView;

import ir.garnoRen.plugin.WebAppInterface;

import org.json.JSONException;
import org.json.JSONObject;

final class EndcardLoader implements Runnable {
    final JSONObject ad;

    EndcardLoader(JSONObject content) {
        this.ad = content;
    }

    @Override
    public final void run() {
        try {
            // Example: if endcardWebView exists and endcardUrl already equals this token's
            // endcardUrl, the call does nothing; a different URL replaces both web views.
            if ((AdManager.endcardWebView == null) || (!AdManager.endcardUrl.equals(this.ad.getString("endcardUrl")))) {
                AdManager.endcardWebView = new WebView(AdPlayState.activity);
                AdManager.endcardWebView.getSettings().setJavaScriptEnabled(true);
                AdManager.endcardWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                AdManager.endcardWebView.getSettings().setDatabaseEnabled(true);
                AdManager.endcardWebView.getSettings().setDomStorageEnabled(true);
                // Page script reaches WebAppInterface, which is bound to this token, under the
                // name "Android".
                AdManager.endcardWebView.addJavascriptInterface(new WebAppInterface(AdManager.endcardWebView, this.ad), "Android");
                AdManager.endcardWebView.setWebViewClient(new EndcardClient(this));
                AdManager.endcardWebView.setWebChromeClient(new AdChromeClient(this));

                AdManager.trackWebView = new WebView(AdPlayState.activity);
                AdManager.trackWebView.getSettings().setJavaScriptEnabled(true);
                AdManager.trackWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                AdManager.trackWebView.getSettings().setDatabaseEnabled(true);
                AdManager.trackWebView.getSettings().setDomStorageEnabled(true);
                AdManager.trackWebView.setWebViewClient(new TrackClient(this));

                // The URL is stored before loading so that AdChromeClient's origin check during
                // this load compares against it. If trackUrl is missing, the exception comes after
                // the end card has started loading and leaves trackWebView unloaded.
                AdManager.endcardUrl = this.ad.getString("endcardUrl");
                AdManager.endcardWebView.loadUrl(AdManager.endcardUrl);
                AdManager.trackUrl = this.ad.getString("trackUrl");
                AdManager.trackWebView.loadUrl(AdManager.trackUrl);
            }
        } catch (JSONException ignored) {

        }
    }
}
