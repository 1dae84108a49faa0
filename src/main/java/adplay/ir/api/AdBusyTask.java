/*
 * Runnable that reports a failed ad through AdPlayState's shared listener, which must already be
 * set when it runs.
 */
package adplay.ir.api;

/**
 * Tells the listener that the ad failed: another one is showing.
 */
final class AdBusyTask implements Runnable {
    @Override
    public final void run() {
        AdPlayState.listener.onAdFail();
    }
}
