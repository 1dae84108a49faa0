/*
 * Picks the load method for an AdWebView by its url's ending.
 */
package ir.priraro.sdk;

/** Shows the ad of a view: an image through loadHtmlAd, a page through loadAd */
class AdShowRunnable implements Runnable {
    final AdWebView view;

    AdShowRunnable(AdWebView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // matches tests the whole url, so a.PNG counts as an image but a.png?x=1 is a page.
        if (view.url.matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
            view.loadHtmlAd();
        } else {
            view.loadAd();
        }
    }
}
