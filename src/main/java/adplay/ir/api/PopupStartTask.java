/*
 * Runnable that sets AdPlayState.checkSuspended; PopupShownTask clears it again.
 */
package adplay.ir.api;

/**
 * Holds back the ad checks while a popup is up.
 */
final class PopupStartTask implements Runnable {
    @Override
    public final void run() {
        AdPlayState.checkSuspended = true;
    }
}
