/*
 * Runnable that reports an available ad to AdPlayState's shared listener.
 */
package adplay.ir.api;

/**
 * Tells the listener that an ad is available.
 */
final class AdReadyTask implements Runnable {
    @Override
    public final void run() {
        AdPlayState.listener.onAdAvailable(true);
    }
}
