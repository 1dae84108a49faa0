/*
 * Runnable that sets the given activity's doubleBackToExitPressedOnce back to false.
 */
package ir.garnoRen.plugin;

final class ResetExitFlag implements Runnable {
	final adPlayActivity activity;

	ResetExitFlag(adPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.doubleBackToExitPressedOnce = false;
	}
}
