/*
 * Midpoint of the banner flip: adds the overlay to the ad view's parent and turns it from edge-on
 * to flat.
 */
package ir.priraro.sdk;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.view.View;
import android.view.ViewGroup;

/** Half way through the flip: the overlay turns in over the banner, as child 1 */
@TargetApi(11)
class FlipHalfRunnable implements Runnable {
    final AdWebView view;
    final View frontView;
    final FlipHelper flipHelper;

    FlipHalfRunnable(AdWebView view, View frontView, FlipHelper flipHelper) {
        this.view = view;
        this.frontView = frontView;
        this.flipHelper = flipHelper;
    }

    @Override
    public void run() {
        ((ViewGroup) view.getParent()).addView(flipHelper.overlay, 1);
        // Rotates the overlay about its horizontal axis from 90 degrees (edge-on) to 0 (flat) in
        // 100 ms, after it was added at index 1 of the ad view's parent.
        ObjectAnimator.ofFloat(flipHelper.overlay, "rotationX", 90f, 0f).setDuration(100).start();
    }
}
