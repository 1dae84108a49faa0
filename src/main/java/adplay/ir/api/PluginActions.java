/*
 * Carries out the requests made by ad pages' JavaScript, mostly by posting work to
 * AdPlayState.activity's UI thread. Closing, replaying and web-ad display act on
 * PlaybackController and AdManager's cached views; completion, failure and installation results go
 * to AdPlayState's listener; buildInfo collects the app's details into a JSON string for the page.
 * Every method that posts through onUi needs AdPlayState.activity to be non-null, and release sets
 * it to null.
 */
package adplay.ir.api;

import adplay.ir.api.settings.SdkInfo;
import adplay.ir.api.settings.TypeStringMap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the ad pages' JavaScript calls do.
 */
public final class PluginActions {
    private static void onUi(Runnable task) {
        AdPlayState.activity.runOnUiThread(task);
    }

    public static void closeAd() {
        onUi(new Runnable() {
            @Override
            public void run() {
                PlaybackController.stopPlayback();
            }
        });
    }

    /** Opens the web ad at webAdUrl, telling preparingMessage meanwhile. */
    public static void showAd(int id, String title, String content, String src, String webAdUrl, String preparingMessage,
            boolean w, int h, boolean adMode, JSONObject ad) {
        try {
            // The ad is copied through its JSON text so the caller's object is not changed, then
            // marked as a web ad with the page's url.
            JSONObject webAd = new JSONObject(ad.toString()).put("contentType", "web").put("contentUrlWeb", webAdUrl);
            toast(preparingMessage);
            // Both tasks run in this order on the UI thread, so ContentLoader has built
            // cachedWebView before ShowAdTask opens the screen that attaches it.
            onUi(new ContentLoader(webAd));
            onUi(new ShowAdTask(webAd, AdPlayState.activity, adMode));
        } catch (JSONException ignored) {
        }
    }

    public static void openLink(String id, String type, JSONObject ad) {
        // id is parsed as the url and opened by whatever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(id));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdPlayState.activity.startActivity(intent);
    }

    /** Asks under title whether to install the package, and opens packageUrl if so. */
    public static void installApp(final String packageName, final String packageUrl, final String title) {
        onUi(new Runnable() {
            @Override
            public void run() {
                // The ad screen's activity is preferred so the dialog shows above the ad;
                // AdPlayState.activity is used when no screen has opened. Cancel only dismisses
                // it.
                final Context context = PlaybackController.activity != null ? PlaybackController.activity : AdPlayState.activity;
                new AlertDialog.Builder(context).setTitle(title).setMessage(packageName)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openLink(packageUrl, "install", null);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null).show();
            }
        });
    }

    public static void adCompleted(final boolean watched) {
        onUi(new Runnable() {
            @Override
            public void run() {
                // The reward is granted only when the page says the ad was watched and the shown
                // ad is rewarded, as ShowAdTask recorded in AdPlayState.adMode.
                AdPlayState.listener.onAdComplete(watched && AdPlayState.adMode);
            }
        });
    }

    public static void adFailed() {
        onUi(new Runnable() {
            @Override
            public void run() {
                AdPlayState.listener.onAdFail();
            }
        });
    }

    public static void installationDone(final String installed) {
        onUi(new Runnable() {
            @Override
            public void run() {
                // The page passes the result as text; only a case-insensitive "true" reports
                // completion, and other values do nothing.
                if (Boolean.parseBoolean(installed)) AdPlayState.listener.onInstallationComplete();
            }
        });
    }

    public static void replayAd() {
        onUi(new Runnable() {
            @Override
            public void run() {
                // A video screen restarts its video; otherwise the screen is a web ad and its page
                // is reloaded.
                if (PlaybackController.videoView != null) PlaybackController.replay();
                else AdManager.cachedWebView.reload();
            }
        });
    }

    public static void toast(final String text) {
        onUi(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AdPlayState.activity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The app's details for a web ad, as JSON. */
    public static String buildInfo(WebView webView, JSONObject ad) {
        Context context = webView.getContext();
        TypeStringMap info = new TypeStringMap();
        info.put(SettingKey.packageName, context.getPackageName());
        info.put(SettingKey.appName, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        info.put(SettingKey.applicationId, AdPlayState.config.optString(ConfigKey.applicationId.name()));
        info.put(SettingKey.platform, AdPlayState.platform);
        // pluginVersion is 0 when the config has none, as that is optInt's default.
        info.put(SettingKey.pluginVersion, AdPlayState.config.optInt(ConfigKey.pluginVersion.name()));
        info.put(SettingKey.sdkVersion, SdkInfo.getSdkVersion());
        info.put(SettingKey.tokenId, ad.optString("tokenId"));
        try {
            // A JsonException yields an empty JSON object instead of an error for the page.
            return info.toJson().toString();
        } catch (JsonException e) {
            return "{}";
        }
    }
}
