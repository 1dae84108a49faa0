/*
 * Holds the shared ad-flow state and persists it as files under the app's files directory: one
 * JSON config file and one JSON file per token. checkAds drives the cycle. refreshTokens clears
 * the tokens and requests them again once nextTokenRequest has passed; then the first reward,
 * unreward and notification token each get their content dispatched and downloaded, and ready
 * callbacks are posted. loadAds later takes the first matching token, deletes its file and posts a
 * ShowAdTask. Every method except isContentValid synchronizes on the class, so these steps never
 * interleave with one another, and UI work is always posted through
 * AdPlayState.activity.runOnUiThread.
 */
package adplay.ir.api;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class AdManager {
    public static WebView cachedWebView = null;
    public static String baseUrl = "";
    public static WebView trackWebView = null;
    public static String trackUrl = "";
    /**
     * Holds the URL that EndcardLoader last loaded; EndcardLoader rebuilds its web views only when
     * this changes, and AdChromeClient matches geolocation origins against it.
     */
    public static String endcardUrl = "";
    public static WebView endcardWebView = null;
    public static boolean active = false;
    public static String lastUrl;
    /**
     * Is true while checkAds is running its download pass; a checkAds call that sees it set does
     * nothing.
     */
    static boolean busy = false;
    public static WebView tempWebView;

    public static synchronized File getAdPlayDir(Context context, String dir) {
        // No separator goes between "adPlay" and dir, so dir "token" gives
        // filesDir/<packageName>/adPlaytoken. The mkdirs result is not checked.
        File directory = new File(context.getFilesDir() + File.separator + context.getPackageName() + File.separator + "adPlay" + dir);
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * The defaults are filled in first, but a successful parse replaces the whole object, so keys
     * missing from the file are not merged back in. The defaults survive only when the file is
     * missing or cannot be read or parsed; a missing file has length 0 and makes FileInputStream
     * throw FileNotFoundException.
     */
    public static synchronized JSONObject readConfigFile(Context context, File configFile) {
        JSONObject result = new JSONObject();
        byte[] buffer = new byte[(int) configFile.length()];
        try {
            result.put(ConfigKey.developerId.name(), "");
            result.put(ConfigKey.applicationId.name(), "");
            result.put(ConfigKey.neverShowPopup.name(), false);
            result.put(ConfigKey.nextPopup.name(), 0);
            result.put(ConfigKey.nextTokenRequest.name(), 0);
            result.put(ConfigKey.nextNotification.name(), 0);
            result.put(ConfigKey.requestPeriod.name(), 86400000);
            result.put(ConfigKey.ipApi.name(), "http://ip-api.com/json/");
            result.put(ConfigKey.pingURL.name(), "google.com");
            result.put(ConfigKey.displayPeriod.name(), 1000000);
            result.put(ConfigKey.laterPeriod.name(), 10800000);
            result.put(ConfigKey.notificationPeriod.name(), 86400000);
            result.put(ConfigKey.pluginVersion.name(), 20);
            result.put(ConfigKey.platform.name(), AdPlayState.platform);
            result.put(ConfigKey.totalView.name(), 0);
            try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(configFile))) {
                input.read(buffer, 0, buffer.length);
            }
            String json = new String(buffer, "UTF-8");
            result = new JSONObject(json);
        } catch (FileNotFoundException ignored) {

        } catch (IOException | JSONException e) {

        }
        return result;
    }

    /**
     * Overwrites the config file (append is false) with the current AdPlayState.config; write
     * failures are dropped silently.
     */
    public static synchronized void writeConfig(Context context) {
        try {
            byte[] bytes = AdPlayState.config.toString().getBytes("UTF-8");
            File configDir = getAdPlayDir(context, "config");
            File configFile = new File(configDir, "config");
            try (FileOutputStream output = new FileOutputStream(configFile, false)) {
                output.write(bytes, 0, bytes.length);
                output.flush();
            }
        } catch (IOException ignored) {

        }
    }

    /**
     * Does nothing when there is no activity, when the package is already installed, or when that
     * check throws. Otherwise it posts PopupStartTask, PopupDialogTask and PopupShownTask in that
     * order. Example: with the default displayPeriod of 1000000 and now T, nextPopup becomes T +
     * 1000000. If displayPeriod cannot be read, only the start task has been posted.
     */
    public static synchronized void showPopup(Context context, String packageName, final String title, final String message) {
        if (AdPlayState.activity != null) {
            try {
                if (PackageChecker.isInstalled(packageName, context)) {
                    return;
                }
            } catch (Exception e) {
                return;
            }
            if (AdPlayState.activity != null) AdPlayState.activity.runOnUiThread(new PopupStartTask());
            long now = System.currentTimeMillis();
            try {
                AdPlayState.config.put(ConfigKey.nextPopup.name(), now + AdPlayState.config.getLong(ConfigKey.displayPeriod.name()));
                try {
                    AdPlayState.activity.runOnUiThread(new PopupDialogTask(context, title, message));
                } catch (Exception ignored) {
                }
                if (AdPlayState.activity != null) AdPlayState.activity.runOnUiThread(new PopupShownTask());
            } catch (JSONException ignored) {

            }
        }
    }

    /**
     * Names the file after tokenId, so a later token with the same id overwrites the earlier one.
     */
    public static synchronized void writeToken(Context context, String tokenId, JSONObject token) {
        try {
            byte[] bytes = token.toString().getBytes("UTF-8");
            File tokenDir = getAdPlayDir(context, "token");
            File tokenFile = new File(tokenDir, tokenId);
            try (FileOutputStream output = new FileOutputStream(tokenFile, false)) {
                output.write(bytes, 0, bytes.length);
                output.flush();
            }
        } catch (IOException ignored) {

        }
    }

    /**
     * A token without a "tokenId" string is skipped, and the rest are still written.
     */
    public static synchronized void saveTokens(Context context, ArrayList tokens) {
        int i = 0;
        while (true) {
            if (i >= tokens.size()) return;
            try {
                writeToken(context, ((JSONObject) tokens.get(i)).getString("tokenId"), (JSONObject) tokens.get(i));
            } catch (JSONException ignored) {
            }
            i++;
        }
    }

    /**
     * Matches token files by name against the token's tokenId; an error on one file does not stop
     * the loop.
     */
    public static synchronized void deleteToken(Context context, JSONObject token) {
        File tokenDir = getAdPlayDir(context, "token");
        File[] files = tokenDir.listFiles();
        int i = 0;
        while (i < files.length) {
            try {
                if (files[i].getName().equals(token.getString("tokenId")))
                    files[i].delete();
            } catch (Exception ignored) {
            }
            i += 1;
        }
    }

    /**
     * While an ad is showing or opening, AdBusyTask is posted instead of loading another ad.
     */
    public static synchronized void loadAds(Context context, boolean rewarded) {
        if ((!AdPlayState.adShowing) && (!AdPlayState.adOpening)) loadAd(context, rewarded);
        else AdPlayState.activity.runOnUiThread(new AdBusyTask());
    }

    /**
     * Returns null for a missing or unreadable file or for content that is not a JSON object;
     * callers skip nulls.
     */
    public static synchronized JSONObject readJsonOrNull(Context context, File file) {
        JSONObject token = null;
        byte[] buffer = new byte[(int) file.length()];
        try {
            try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(file))) {
                input.read(buffer, 0, buffer.length);
            }
            String json = new String(buffer, "UTF-8");
            token = new JSONObject(json);
        } catch (FileNotFoundException ignored) {

        } catch (IOException | JSONException e) {

        }
        return token;
    }

    public static synchronized void clearTokens(Context context) {
        File tokenDir = getAdPlayDir(context, "token");
        File[] files = tokenDir.listFiles();
        if ((files != null) && (files.length != 0)) {
            int i = 0;
            while (i < files.length) {
                files[i].delete();
                i += 1;
            }
        }
    }

    /**
     * Both failure paths clear requestPending and post a task only when an activity exists.
     */
    private static synchronized void loadAd(Context context, boolean rewarded) {
        if (!NetworkUtils.isConnected(context)) {
            AdPlayState.requestPending = false;
            if (AdPlayState.activity != null) AdPlayState.activity.runOnUiThread(new NoNetworkTask());
        } else {
            ArrayList tokens;
            if (rewarded) tokens = getRewardTokens(context);
            else tokens = getUnrewardTokens(context);
            if ((tokens.size() == 0) || (tokens == null)) {
                AdPlayState.requestPending = false;
                if (AdPlayState.activity != null) AdPlayState.activity.runOnUiThread(new NoAdTask());
            } else {
                // Takes the first token in listFiles order. Its file is deleted before the show is
                // posted, so the same token is not served again. reportShown runs right after
                // posting, possibly before ShowAdTask has run.
                JSONObject token = (JSONObject) tokens.get(0);
                deleteToken(AdPlayState.appContext, token);
                AdPlayState.activity.runOnUiThread(new ShowAdTask(token, context, rewarded));
                TokenService.reportShown(token);
            }
        }
    }

    /**
     * For each media kind whose URL key is present, the matching name must already be downloaded;
     * a missing URL key sets no requirement. Always false without an activity.
     */
    public static boolean isContentValid(Context context, JSONObject content) {
        boolean valid = false;
        if (AdPlayState.activity != null) {
            try {
                if ((!content.has("contentUrlVideo")) || (ContentDownloader.isDownloaded(content.getString("contentNameVideo")))) {
                    if ((!content.has("contentUrlBannerPortrait")) || (ContentDownloader.isDownloaded(content.getString("contentNameBannerPortrait")))) {
                        if ((!content.has("contentUrlBannerLandscape")) || (ContentDownloader.isDownloaded(content.getString("contentNameBannerLandscape")))) {
                            if ((!content.has("contentUrlExit")) || (ContentDownloader.isDownloaded(content.getString("contentNameExit")))) {
                                if ((!content.has("contentUrlApp")) || (ContentDownloader.isDownloaded(content.getString("contentNameApp")))) {
                                    valid = true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // a token that cannot be checked counts as ready
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Keeps tokens whose rewardBase is true; a token with a missing or non-boolean rewardBase is
     * skipped.
     */
    public static synchronized ArrayList getRewardTokens(Context context) {
        File tokenDir = getAdPlayDir(context, "token");
        File[] files = tokenDir.listFiles();
        ArrayList tokens = new ArrayList();
        if (files != null) {
            int i = 0;
            while (i < files.length) {
                JSONObject token = readJsonOrNull(context, files[i]);
                if (token != null) try {
                    if (token.getBoolean("rewardBase"))
                        tokens.add(token);
                } catch (Exception ignored) {
                }
                i += 1;
            }
        }
        return tokens;
    }

    public static synchronized void dispatchContent(Context context, JSONObject content) {
        // Video content gets an EndcardLoader, notification content gets no loader, and any other
        // type gets a ContentLoader, all on the UI thread.
        if (AdPlayState.activity != null) try {
            if (content.getString("contentType").equals("video"))
                AdPlayState.activity.runOnUiThread(new EndcardLoader(content));
            else if (!content.getString("contentType").equals("notification"))
                AdPlayState.activity.runOnUiThread(new ContentLoader(content));
        } catch (JSONException ignored) {
        }
    }

    /**
     * Filters the same token files by contentType "notification" instead of by a reward flag.
     */
    public static synchronized ArrayList getNotificationTokens(Context context) {
        File tokenDir = getAdPlayDir(context, "token");
        File[] files = tokenDir.listFiles();
        ArrayList tokens = new ArrayList();
        int i = 0;
        while (i < files.length) {
            JSONObject token = readJsonOrNull(context, files[i]);
            if (token != null) try {
                if (token.getString("contentType").equals("notification"))
                    tokens.add(token);
            } catch (Exception ignored) {
            }
            i += 1;
        }
        return tokens;
    }

    private static synchronized void handleCachedFile(Context context, File file) {
        // The else binds to the inner if, so while connected, a null activity means the file is
        // handled directly and otherwise it is posted; offline nothing happens.
        if (NetworkUtils.isConnected(context)) if (AdPlayState.activity == null) CachedFileHandler.handle(context, file);
        else AdPlayState.activity.runOnUiThread(new CachedFileTask(context, file));
    }

    /**
     * The loader is dispatched before the downloads start. Banners and the exit item are always
     * forced, while video and app follow forceDownload. Any missing name or forceDownload key
     * throws and skips the items after it.
     */
    public static synchronized void downloadContent(Context context, JSONObject content) {
        if (AdPlayState.activity != null) try {
            dispatchContent(context, content);
            if (content.has("contentUrlVideo"))
                ContentDownloader.download(context, content.getString("contentUrlVideo"), content.getString("contentNameVideo"), content.getBoolean("forceDownload"));
            if (content.has("contentUrlBannerPortrait"))
                ContentDownloader.download(context, content.getString("contentUrlBannerPortrait"), content.getString("contentNameBannerPortrait"), true);
            if (content.has("contentUrlBannerLandscape"))
                ContentDownloader.download(context, content.getString("contentUrlBannerLandscape"), content.getString("contentNameBannerLandscape"), true);
            if (content.has("contentUrlExit"))
                ContentDownloader.download(context, content.getString("contentUrlExit"), content.getString("contentNameExit"), true);
            if (content.has("contentUrlApp"))
                ContentDownloader.download(context, content.getString("contentUrlApp"), content.getString("contentNameApp"), content.getBoolean("forceDownload"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Same scan as getRewardTokens, keyed on unRewardBase.
     */
    public static synchronized ArrayList getUnrewardTokens(Context context) {
        File tokenDir = getAdPlayDir(context, "token");
        File[] files = tokenDir.listFiles();
        ArrayList tokens = new ArrayList();
        int i = 0;
        while (i < files.length) {
            JSONObject token = readJsonOrNull(context, files[i]);
            if (token != null) try {
                if (token.getBoolean("unRewardBase"))
                    tokens.add(token);
            } catch (Exception ignored) {
            }
            i += 1;
        }
        return tokens;
    }

    public static synchronized JSONObject loadConfig(Context context) {
        File configDir = getAdPlayDir(context, "config");
        File configFile = new File(configDir, "config");
        return readConfigFile(context, configFile);
    }

    /**
     * Example: with nextTokenRequest 0, the gate passes, the tokens are cleared and the next
     * request is set to now + 5 minutes, so a failed request retries after five minutes. If
     * nextTokenRequest cannot be read, the gate and the clearing are both skipped, but the request
     * still proceeds.
     */
    public static synchronized void refreshTokens(Context context) {
        long time = System.currentTimeMillis();
        try {
            if (AdPlayState.config.getLong(ConfigKey.nextTokenRequest.name()) > time) return;
            clearTokens(context);
            AdPlayState.config.put(ConfigKey.nextTokenRequest.name(), time + 5 * 60 * 1000);
        } catch (JSONException ignored) {

        }
        if (AdPlayState.config != null) try {
            // A new session is created on wifi or mobile while ipInfo is shorter than 2
            // characters; a ping is sent only on wifi, and only while pingResponse is also that
            // short.
            if ((NetworkUtils.isWifi(context)) && (AdPlayState.ipInfo.length() < 2)) {
                AdPlayState.session = SessionFactory.create();
                if ((AdPlayState.pingResponse.length() < 2) && (AdPlayState.ipInfo.length() < 2)) new Pinger(AdPlayState.appContext).ping(AdPlayState.config.getString(ConfigKey.pingURL.name()), 50);
            } else if ((NetworkUtils.isMobile(context)) && (AdPlayState.ipInfo.length() < 2)) AdPlayState.session = SessionFactory.create();
            Hashtable response = TokenService.requestTokens();
            if (response != null) {
                saveTokens(context, (ArrayList) response.get("tokens"));
                // The full requestPeriod replaces the five-minute retry only when a response
                // arrived and both pingResponse and ipInfo are at most 2 characters.
                if ((AdPlayState.pingResponse.length() <= 2) && (AdPlayState.ipInfo.length() <= 2))
                    AdPlayState.config.put(ConfigKey.nextTokenRequest.name(), time + AdPlayState.config.getLong(ConfigKey.requestPeriod.name()));
            }
        } catch (JSONException ignored) {

        }
    }

    public static synchronized void checkAds(Context context) {
        if ((!busy) && (!AdPlayState.adShowing) && (!AdPlayState.checkSuspended) && (!AdPlayState.adOpening)) {
            busy = true;
            refreshTokens(context);
            ArrayList rewardTokens = getRewardTokens(context);
            ArrayList unrewardTokens = getUnrewardTokens(context);
            ArrayList notificationTokens = getNotificationTokens(context);
            // Only the first token of each kind is prepared on each pass.
            if (rewardTokens.size() > 0) downloadContent(context, (JSONObject) rewardTokens.get(0));
            if (unrewardTokens.size() > 0) downloadContent(context, (JSONObject) unrewardTokens.get(0));
            if (notificationTokens.size() > 0) downloadContent(context, (JSONObject) notificationTokens.get(0));
            busy = false;
            // Readiness is decided by AdPlayState.isAdReady after the downloads have been started,
            // separately for rewarded (true) and unrewarded (false) ads.
            if ((AdPlayState.isAdReady(true)) && (AdPlayState.activity != null)) AdPlayState.activity.runOnUiThread(new RewardAdReadyTask());
            if ((AdPlayState.isAdReady(false)) && (AdPlayState.activity != null)) AdPlayState.activity.runOnUiThread(new AdReadyTask());

        }
    }

    public static synchronized void showNotification(Context context) {
        // Notifications are shown only when SdkInfo.getSdkVersion() returns at least 16; only the
        // first notification token is shown.
        if (adplay.ir.api.settings.SdkInfo.getSdkVersion() >= 16) {
            try {
                ArrayList tokens = getNotificationTokens(context);
                if ((tokens != null) && (tokens.size() > 0))
                    NotificationHelper.show(context, (JSONObject) tokens.get(0));
            } catch (Exception ignored) {

            }
        }
    }

}
