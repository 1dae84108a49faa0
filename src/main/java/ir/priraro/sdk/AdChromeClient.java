/*
 * WebChromeClient that sends each console message of an ad page to the debug log, tagged with the
 * view's url.
 */
package ir.priraro.sdk;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class AdChromeClient extends WebChromeClient {
    final AdWebView view;

    AdChromeClient(AdWebView view) {
        this.view = view;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        Logger.debug("Magnet SDK", "Ad page " + view.url + ": " + message.message());
        // Returning true marks the message handled, so WebView does not log it again.
        return true;
    }
}
