/*
 * Last step of the banner flip: puts the front view upright again and marks the overlay as shown
 * on the ad view.
 */
package ir.priraro.sdk;

import android.annotation.TargetApi;
import android.view.View;

/** The end of the flip: the banner stands behind the overlay, and the next tap opens the ad */
@TargetApi(11)
class FlipEndRunnable implements Runnable {
    final AdWebView view;
    final View frontView;

    FlipEndRunnable(AdWebView view, View frontView) {
        this.view = view;
        this.frontView = frontView;
    }

    @Override
    public void run() {
        // Clears the tilt the flip left on the front view.
        frontView.setRotationX(0f);
        view.overlayShown = true;
    }
}
