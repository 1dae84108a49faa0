/*
 * Subclass of AdViewClient that only passes its view to the parent constructor.
 */
package ir.priraro.sdk;

/** The client of an image ad's page */
class AdHtmlViewClient extends AdViewClient {
    AdHtmlViewClient(AdWebView view) {
        super(view);
    }
}
