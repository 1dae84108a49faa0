/*
 * Starts a new ad request task for the controller each time it runs.
 */
package ir.priraro.sdk;

/** Requests the controller's ad again */
class RefreshRunnable implements Runnable {
    final AdController controller;

    RefreshRunnable(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        new AdRequestTask(controller).execute();
    }
}
