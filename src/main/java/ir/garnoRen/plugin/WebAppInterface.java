/*
 * Bridge object that a WebView exposes to ad JavaScript. Each @JavascriptInterface method turns
 * string arguments into typed values and forwards them to a PluginActions static, adding the ad
 * JSON or the web view where the action needs them.
 */
package ir.garnoRen.plugin;

import adplay.ir.api.AdPlayState;
import adplay.ir.api.PluginActions;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Represents Web Application Interface
 *
 */
@SuppressWarnings("unused")
public class WebAppInterface implements noProguard {
	/**
	 * Ad data as JSON.
	 */
	JSONObject mJson;

	/**
	 * Web view the interface is attached to.
	 */
	WebView mWebView;

	/**
	 * WebAppInterface constructor.
	 * 
	 * @param webView
	 *            web view the interface is attached to
	 * @param jsonObj
	 *            ad data as JSON
	 */
	public WebAppInterface(WebView webView, JSONObject jsonObj) {
		mWebView = webView;
		mJson = jsonObj;
	}

	/**
	 * Close the AdView.
	 */
	@JavascriptInterface
	public void close() {
		PluginActions.closeAd();
	}

	/**
	 * Show an ad with the given details. The last two values are passed on
	 * as an int and a boolean.
	 * 
	 * @param id
	 *            ad id
	 */
	@JavascriptInterface
	public void DA(String id, String title, String content, String src,
			String webAdUrl, String preparingMessage, String width, String height) {
		// Integer.parseInt throws NumberFormatException on a non-numeric id or width, while
		// Boolean.parseBoolean gives true only for "true" in any case. height feeds the boolean
		// argument and width the int, in that order, followed by AdPlayState.adMode and the ad
		// JSON.
		PluginActions.showAd(Integer.parseInt(id), title, content, src,
				webAdUrl, preparingMessage, Boolean.parseBoolean(height),
				Integer.parseInt(width), AdPlayState.adMode, mJson);
	}

	/**
	 * Open the given link.
	 * 
	 * @param id
	 *            link id
	 * @param type
	 *            link type
	 */
	@JavascriptInterface
	public void SD(String id, String type) {
		PluginActions.openLink(id, type, mJson);
	}

	/**
	 * Install package
	 * 
	 * @param packageName
	 *            application's package name
	 * @param title
	 *            dialog title
	 */
	@JavascriptInterface
	public void installPackage(String packageName, String packageUrl,
			String title) {
		PluginActions.installApp(packageName, packageUrl, title);
	}

	/**
	 * Notify that the ad has completed.
	 */
	@JavascriptInterface
	public void onAdComplete(String watched) {
		// Any value other than "true" in any case, null included, reports the ad as not watched.
		PluginActions.adCompleted(Boolean.parseBoolean(watched));
	}

	/**
	 * Notify that the ad has failed.
	 */
	@JavascriptInterface
	public void onAdFail() {
		PluginActions.adFailed();
	}

	/**
	 * Notify that an installation has completed.
	 */
	@JavascriptInterface
	public void onInstallationComplete(String installed) {
		// The installed value is forwarded as the raw string, without parsing.
		PluginActions.installationDone(installed);
	}

	/**
	 * Replay the current web ad
	 */
	@JavascriptInterface
	public void replay() {
		PluginActions.replayAd();
	}

	/**
	 * Display a message (toast)
	 */
	@JavascriptInterface
	public void showToast(String toast) {
		PluginActions.toast(toast);
	}

	/**
	 * Returns app information for the web ad.
	 */
	@JavascriptInterface
	public String ATW() {
		// The returned string comes from PluginActions.buildInfo, built from both the web view and
		// the ad JSON stored at construction.
		return PluginActions.buildInfo(mWebView, mJson);
	}
}
