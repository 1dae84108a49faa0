/*
 * Fallback reward listener that only logs the ad id of the controller whose reward was earned.
 */
package ir.priraro.sdk;

class DefaultRewardListener implements MagnetRewardListener {
    final AdController controller;

    DefaultRewardListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onRewardSuccessful() {
        Logger.debug("Magnet SDK", "Reward earned: " + controller.getAdId());
    }
}
