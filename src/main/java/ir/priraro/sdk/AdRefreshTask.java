/*
 * Runs on each refresh-timer tick. It requests a new ad only while the ad is visible, cancels the
 * timer once the container's activity is destroyed, and otherwise skips the tick.
 */
package ir.priraro.sdk;

import android.app.Activity;

import java.util.TimerTask;

class AdRefreshTask extends TimerTask {
    final AdController controller;

    AdRefreshTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.isAdVisible()) {
            new AdRequestTask(controller).execute();
        } else if (controller.container.getContext() instanceof Activity && ((Activity) controller.container.getContext()).isDestroyed()) {
            controller.cancelRefresh();
        }
    }
}
