package ir.garnoRen.plugin;

import adplay.ir.api.AppState;

import android.app.Activity;

/**
 * AdPlay, a class for showing video advertisements for mobile applications.
 */
public class adPlay implements noProguard {
	/**
	 * The activity adPlay was initialized with.
	 */
	public static Activity mActivity = null;

	/**
	 * Check whether an ad is available.
	 * 
	 * @param allowNonWifi
	 *            Allow on non wifi connections.
	 * 
	 * @return True if an ad is available.
	 */
	public static boolean checkAdAvailability(boolean allowNonWifi) {
		if (AppState.adManager == null)
			return false;
		return AppState.isAvailable(allowNonWifi);
	}

	/**
	 * Release adPlay when it is no longer needed.
	 */
	public static void dispose() {
		AppState.disposed = true;
		AppState.release();
	}

	/**
	 * Initialize AdPlay SDK.
	 * 
	 * @param activity
	 *            Activity that uses adPlay
	 * @param appId
	 *            Id of the current application
	 * @param apiKey
	 *            Api access key for current application
	 * @param listener
	 *            Interface to listen to adPlay lifecycle events
	 * */
	public static void init(Activity activity, String appId, String apiKey,
			adPlayListener listener) {
		mActivity = activity;
		AppState.initialize(activity, appId, apiKey, listener, "android");
	}

	/**
	 * Set development device.<br>
	 * 
	 * @param device
	 *            Advertisement id to show test ad for.
	 */
	@Deprecated
	public static void setDevelopmentDevice(String device) {
		AppState.developmentDevice = device;
	}

	/**
	 * Set current platform that adPlay should load platform related files.
	 * 
	 * @param platform
	 *            Platform string
	 */
	@Deprecated
	public static void setPlatform(String platform) {
		AppState.platform = platform;
		AppState.applyPlatform(platform);
	}

	/**
	 * Set test mode.<br>
	 * 
	 * @param testMode
	 *            True if in test mode
	 */
	public static void setTestMode(boolean testMode) {
		if (testMode) {
			AppState.testMode = "Test";
		} else {
			AppState.testMode = "";
		}
	}

	/**
	 * Display an ad.
	 */
	public static void showAd(boolean allowNonWifi) {
		AppState.display(allowNonWifi);
	}

}
