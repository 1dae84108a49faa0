/*
 * Fetches the controller's next ad description through a task posted by AdThread.post and decodes
 * it with Gson into an ImpressionDetail. On success the retry count resets, the index advances and
 * the impression starts. On any exception the count rises and controller.refresh is called while
 * fewer than MAX_RETRIES retries were made; after that the count resets and ERROR_REQUEST_FAILED
 * is reported with the exception's message. With MAX_RETRIES at 2, a request that keeps failing
 * runs three times before the error.
 */
package ir.priraro.sdk;

import com.google.gson.Gson;

/** Requests the controller's ad on the ad thread and starts its impression; a failure is retried, then notified */
class AdRequestTask implements Runnable {
    static final int MAX_RETRIES = 2;
    static final int ERROR_REQUEST_FAILED = 1;

    final AdController controller;

    AdRequestTask(AdController controller) {
        this.controller = controller;
    }

    void execute() {
        AdThread.post(this);
    }

    @Override
    public void run() {
        ImpressionDetail detail;
        try {
            String answer = MagnetSDK.request(MagnetSDK.SERVER + "ad", "adId", controller.getAdId(),
                    "stepType", controller.getStepType().name(), "index", String.valueOf(controller.getIndex()));
            detail = new Gson().fromJson(answer, ImpressionDetail.class);
        } catch (Exception e) {
            Logger.debug("Magnet SDK", "Ad request failed: " + e.getMessage());
            if (controller.getRetries() < MAX_RETRIES) {
                controller.setRetries(controller.getRetries() + 1);
                controller.refresh();
            } else {
                controller.setRetries(0);
                controller.notifyError(ERROR_REQUEST_FAILED, e.getMessage());
            }
            return;
        }
        controller.setRetries(0);
        // The index rises only after a successful decode, so a retried request asks for the same
        // index.
        controller.setIndex(controller.getIndex() + 1);
        controller.startImpression(detail);
    }
}
