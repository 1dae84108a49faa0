/*
 * Runnable; it persists config through AdManager.writeConfig, then clears checkSuspended, the flag
 * PopupStartTask sets.
 */
package adplay.ir.api;

/**
 * Keeps the time of the next popup and lets the ad checks run again.
 */
final class PopupShownTask implements Runnable {
    @Override
    public final void run() {
        AdManager.writeConfig(AdPlayState.appContext);
        AdPlayState.checkSuspended = false;
    }
}
