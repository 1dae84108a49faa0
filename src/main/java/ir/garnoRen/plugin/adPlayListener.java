package ir.garnoRen.plugin;

/**
 * This class sets a listener that allows app developers to deal with the
 * lifecycle events of adPlay.
 */
public abstract class adPlayListener implements noProguard{

	/**
	 * Triggered when the availability of an ad is known.
	 * 
	 * @param isOnline
	 *            Whether an ad is available
	 */
	public abstract void onAdAvailable(boolean isOnline);

	/**
	 * Triggered when the advertisement ends.
	 * 
	 * @param reward
	 *            True if the watch should be rewarded.
	 */
	public abstract void onAdComplete(boolean reward);

	/**
	 * Triggered when an error occurred while advertisement is processed.
	 */
	public abstract void onAdFail();

	/**
	 * Triggered when an installation has completed.
	 */
	public abstract void onInstallationComplete();

}
