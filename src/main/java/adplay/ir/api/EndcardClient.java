/*
 * WebViewClient with default behaviour; its constructor ignores the loader.
 */
package adplay.ir.api;

import android.webkit.WebViewClient;

/**
 * Keeps the end card's pages in its own view.
 */
class EndcardClient extends WebViewClient {
    EndcardClient(EndcardLoader loader) {
    }
}
