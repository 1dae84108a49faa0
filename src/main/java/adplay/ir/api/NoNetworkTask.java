/*
 * Runnable that AdPlayState.display posts to the UI thread when Wi-Fi is required but absent.
 */
package adplay.ir.api;

/**
 * Tells the listener that the ad failed: there is no network for it.
 */
final class NoNetworkTask implements Runnable {
    @Override
    public final void run() {
        AdPlayState.listener.onAdFail();
    }
}
