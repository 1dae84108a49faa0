/*
 * Static entry point for apps. Every call reads or writes the shared static AdPlayState, and the
 * activity passed to init is kept in mActivity for other code to reach.
 */
package ir.garnoRen.plugin;

import adplay.ir.api.AdPlayState;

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
		// Without an ad manager in AdPlayState, false comes back at once and no availability check
		// runs.
		if (AdPlayState.adManager == null)
			return false;
		return AdPlayState.isAvailable(allowNonWifi);
	}

	/**
	 * Release adPlay when it is no longer needed.
	 */
	public static void dispose() {
		// The disposed flag is set before release, so anything that reads it during release
		// already sees the state as disposed.
		AdPlayState.disposed = true;
		AdPlayState.release();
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
		// Passes "android" as the platform argument; setPlatform both stores and applies a
		// different one.
		AdPlayState.initialize(activity, appId, apiKey, listener, "android");
	}

	/**
	 * Set development device.<br>
	 * 
	 * @param device
	 *            Advertisement id to show test ad for.
	 */
	@Deprecated
	public static void setDevelopmentDevice(String device) {
		AdPlayState.developmentDevice = device;
	}

	/**
	 * Set current platform that adPlay should load platform related files.
	 * 
	 * @param platform
	 *            Platform string
	 */
	@Deprecated
	public static void setPlatform(String platform) {
		AdPlayState.platform = platform;
		AdPlayState.applyPlatform(platform);
	}

	/**
	 * Set test mode.<br>
	 * 
	 * @param testMode
	 *            True if in test mode
	 */
	public static void setTestMode(boolean testMode) {
		if (testMode) {
			// Test mode is kept in AdPlayState as a string rather than a boolean, with "Test"
			// marking it on.
			AdPlayState.testMode = "Test";
		} else {
			AdPlayState.testMode = "";
		}
	}

	/**
	 * Display an ad.
	 */
	public static void showAd(boolean allowNonWifi) {
		AdPlayState.display(allowNonWifi);
	}

}
