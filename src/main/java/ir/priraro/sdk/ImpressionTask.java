/*
 * Runs on the worker thread. It posts the impression report, then, whether or not the report
 * succeeded, posts the load listener's onReceive to the main thread.
 */
package ir.priraro.sdk;

import java.io.IOException;

/** Reports the controller's new impression to the ad server, then tells the load listener */
class ImpressionTask implements Runnable {
    final AdController controller;

    ImpressionTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            MagnetSDK.request(MagnetSDK.SERVER + "impression", "adId", controller.getAdId(),
                    "impressionId", controller.getImpression().getImpressionId());
        } catch (IOException e) {
            Logger.debug("Magnet SDK", "Impression report failed: " + e.getMessage());
        }
        // Reached even after a failed report, so a reporting failure never keeps the ad from being
        // announced.
        AdThread.ui(new Runnable() {
            @Override
            public void run() {
                controller.adLoadListener.onReceive();
            }
        });
    }
}
