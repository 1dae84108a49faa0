/*
 * Fallback load listener that only logs the controller's ad id with the outcome, adding the error
 * code and message on failure.
 */
package ir.priraro.sdk;

class DefaultAdLoadListener implements MagnetAdLoadListener {
    final AdController controller;

    DefaultAdLoadListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive() {
        Logger.debug("Magnet SDK", "Ad received: " + controller.getAdId());
    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
        Logger.debug("Magnet SDK", "Ad failed: " + controller.getAdId() + " " + errorCode + " " + errorMessage);
    }
}
