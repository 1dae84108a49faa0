/*
 * Runnable; AdPlayState.initialize posts it to the UI thread when no token has content.
 */
package adplay.ir.api;

/**
 * Tells the listener that no ad is available.
 */
final class NoAdTask implements Runnable {
    @Override
    public final void run() {
        AdPlayState.listener.onAdAvailable(false);
    }
}
