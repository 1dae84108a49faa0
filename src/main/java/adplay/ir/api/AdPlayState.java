/*
 * Holds the library's process-wide static state and drives its startup, availability checks and
 * display requests. initialize stores the activity, listener and ids into the config that
 * AdManager loads, then checks ads on a background thread and posts NoAdTask to the UI thread if
 * none is usable. isAvailable and isAdReady scan AdManager's token lists for a token whose content
 * is valid, and display hands the request to AdManager.loadAds off the UI thread. release drops
 * the activity and the cached web views, so display does nothing until initialize runs again.
 */
package adplay.ir.api;

import android.app.Activity;
import android.content.Context;

import ir.garnoRen.plugin.adPlayListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library's state: what init was given, its config and the ad being shown.
 */
public final class AdPlayState {
    public static Activity activity = null;
    public static Context appContext = null;
    public static JSONObject config = null;
    public static String platform = null;
    public static adPlayListener listener = null;
    /**
     * adShowing and adOpening are set by the ad screen's own code: ShowAdTask sets adOpening, and
     * PlaybackController clears it and sets adShowing until the screen's layout detaches.
     */
    public static boolean adShowing = false;
    public static boolean adOpening = false;
    public static boolean requestPending = false;
    public static boolean checkSuspended = false;
    public static String ipInfo = "";
    public static String pingResponse = "";
    public static String session = "";
    public static AdManager adManager = null;
    public static boolean disposed = false;
    public static String developmentDevice = null;
    public static String testMode = "";
    /** Whether the ad being shown is rewarded. */
    public static boolean adMode = false;

    public static void initialize(Activity activity, String appId, String apiKey, adPlayListener listener, String platform) {
        AdPlayState.activity = activity;
        AdPlayState.appContext = activity.getApplicationContext();
        AdPlayState.listener = listener;
        AdPlayState.disposed = false;
        // Only the first call sets the platform; later calls keep the first value, which
        // applyPlatform below writes into the fresh config.
        if (AdPlayState.platform == null) AdPlayState.platform = platform;
        // Each call replaces config, so the ids must be put after this load.
        config = AdManager.loadConfig(appContext);
        try {
            config.put(ConfigKey.applicationId.name(), appId);
            config.put(ConfigKey.developerId.name(), apiKey);
        } catch (JSONException ignored) {
        }
        applyPlatform(AdPlayState.platform);
        adManager = new AdManager();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdManager.checkAds(appContext);
                AdManager.writeConfig(appContext);
                // The listener hears "none" only when neither rewarded nor unrewarded tokens have
                // content and the activity was not released meanwhile.
                if ((!isAdReady(true)) && (!isAdReady(false)) && (AdPlayState.activity != null))
                    AdPlayState.activity.runOnUiThread(new NoAdTask());
            }
        }).start();
    }

    public static boolean isAvailable(boolean allowNonWifi) {
        // Without allowNonWifi, a mobile network or no network at all counts as unavailable.
        if ((!allowNonWifi) && (!NetworkUtils.isWifi(appContext))) return false;
        return isAdReady(true) || isAdReady(false);
    }

    /** True when a token of that kind has all its content. */
    public static boolean isAdReady(boolean rewarded) {
        ArrayList tokens = rewarded ? AdManager.getRewardTokens(appContext) : AdManager.getUnrewardTokens(appContext);
        for (Object token : tokens) {
            if (AdManager.isContentValid(appContext, (JSONObject) token)) return true;
        }
        return false;
    }

    public static void display(final boolean allowNonWifi) {
        if (adManager == null) return;
        // ShowAdTask clears this flag when it opens the ad screen.
        requestPending = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // On a non-Wi-Fi network without allowNonWifi the listener gets onAdFail;
                // otherwise loadAds is told whether a rewarded ad is ready.
                if ((!allowNonWifi) && (!NetworkUtils.isWifi(appContext))) activity.runOnUiThread(new NoNetworkTask());
                else AdManager.loadAds(activity, isAdReady(true));
            }
        }).start();
    }

    public static void applyPlatform(String platform) {
        // While config is null, before initialize, nothing is stored or written.
        if (config == null) return;
        try {
            config.put(ConfigKey.platform.name(), platform);
        } catch (JSONException ignored) {
        }
        AdManager.writeConfig(appContext);
    }

    public static void release() {
        adManager = null;
        activity = null;
        AdManager.cachedWebView = null;
        AdManager.endcardWebView = null;
        AdManager.trackWebView = null;
    }
}
