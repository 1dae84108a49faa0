/*
 * Runnable that reports availability through onAdAvailable(true), the same call AdReadyTask makes.
 */
package adplay.ir.api;

/**
 * Tells the listener that a rewarded ad is available.
 */
final class RewardAdReadyTask implements Runnable {
    @Override
    public final void run() {
        AdPlayState.listener.onAdAvailable(true);
    }
}
