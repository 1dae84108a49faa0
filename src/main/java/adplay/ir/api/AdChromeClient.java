/*
 * Serves as the chrome client for the end-card web view. It grants geolocation only to an origin
 * whose scheme, host and port match the current AdManager.endcardUrl. It shows JavaScript alerts
 * as a native dialog on the shared activity and ignores load progress.
 */
package adplay.ir.api;

import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AdChromeClient extends WebChromeClient {
    final EndcardLoader loader;

    AdChromeClient(EndcardLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The last argument, false, means the grant is not retained, so every prompt is checked
        // again against whatever end-card URL is current at that moment.
        callback.invoke(origin, isEndcardOrigin(origin), false);
    }

    private static boolean isEndcardOrigin(String origin) {
        if (origin == null || AdManager.endcardUrl == null) return false;
        Uri requested = Uri.parse(origin);
        Uri endcard = Uri.parse(AdManager.endcardUrl);
        return requested.getScheme() != null && requested.getScheme().equalsIgnoreCase(endcard.getScheme())
                && requested.getHost() != null && requested.getHost().equalsIgnoreCase(endcard.getHost())
                && requested.getPort() == endcard.getPort();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AdPlayState.activity);
        builder.setMessage(message);
        builder.setTitle("Alert");
        builder.show();
        // The alert is confirmed at once, so the page script resumes without waiting for the user
        // to dismiss the dialog.
        result.confirm();
        return true;
    }
}
