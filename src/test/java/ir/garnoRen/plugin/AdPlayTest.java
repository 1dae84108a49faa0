/*
 * Robolectric tests that drive the ad plugin from the game's side against a stub HTTP server,
 * which is started once per class and whose base URL is handed over through a system property.
 * Every test first clears the plugin's static state, selects Wi-Fi and builds a fresh host
 * activity. The listener records each callback as a short string in heard, and tests compare that
 * list as a whole. Background work posts back to the main looper, so waitFor polls a condition
 * while idling it. shownAd chains init, showAd, the captured start intent and the ad activity
 * built from it.
 */
package ir.garnoRen.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adplay.ir.api.AdManager;
import adplay.ir.api.AdPlayState;
import adplay.ir.api.ContentDownloader;
import adplay.ir.api.TokenService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdPlayTest {
    /**
     * Shared by every test in the class. It is started in startServer and closed in stopServer, so
     * tests must not close it.
     */
    private static StubServer server;
    /**
     * Callbacks in arrival order, such as "available true" or "complete false". JUnit gives each
     * test a new instance, so the list starts empty; tests also clear it to look at only later
     * calls.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity game;
    /**
     * Every callback only appends to heard, so both the number of calls and their order show up in
     * the assertions.
     */
    private final adPlayListener listener = new adPlayListener() {
        @Override public void onAdAvailable(boolean available) { heard.add("available " + available); }
        @Override public void onAdComplete(boolean reward) { heard.add("complete " + reward); }
        @Override public void onAdFail() { heard.add("fail"); }
        @Override public void onInstallationComplete() { heard.add("installed"); }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start("adplay_server.py");
        // Set before any test runs. The later checks that loaded URLs start with server.url depend
        // on the plugin's requests reaching this server.
        System.setProperty(TokenService.SERVER_SETTING, server.url);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void reset() throws Exception {
        // Static plugin state outlives a test, so each flag is reset here. Otherwise an ad left
        // showing or test mode left on would change the outcome of the next test.
        adPlay.dispose();
        AdPlayState.platform = null;
        AdPlayState.ipInfo = "";
        AdPlayState.adShowing = false;
        AdPlayState.adOpening = false;
        adPlay.setTestMode(false);
        adPlay.setDevelopmentDevice(null);
        // Wi-Fi is the default. Tests that need mobile data or no network switch it themselves.
        network(ConnectivityManager.TYPE_WIFI);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A null type removes the active network entirely. Any other type installs a connected
     * NetworkInfo of that type.
     */
    private void network(Integer type) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main thread's work until done holds (background threads post back to it). */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before any sleep, so it returns at once when it already holds.
        // It gives up after 200 rounds of 50 ms, about 10 s, by failing the assertTrue.
        for (int i = 0; !done.call(); i++) {
            assertTrue(i < 200);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void init(String app, String key) throws Exception {
        adPlay.init(game, app, key, listener);
        // The first listener event is always the availability report ("available true" or
        // "available false"), so init returns only once that has arrived.
        waitFor(() -> !heard.isEmpty());
    }

    /** Inits with the app, shows its ad and opens the ad screen that showAd asked for. */
    private ActivityController<adPlayActivity> shownAd(String app, String key, String type) throws Exception {
        init(app, key);
        adPlay.showAd(true);
        // A one-slot array, because the lambda cannot assign a local variable.
        // getNextStartedActivity removes the intent it returns, so the intent must be kept the
        // moment it is seen.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        // The "type" extra ("video" or "web") chooses which kind of ad screen the activity builds.
        assertEquals(type, started[0].getStringExtra("type"));
        return Robolectric.buildActivity(adPlayActivity.class, started[0]).setup();
    }

    private static ViewGroup screen(Activity activity) {
        // The first child of the content root is the ad screen's own layout. Tests then index its
        // children: video at 0, endcard at 1.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void initFetchesTokensAndContentAndAvailabilityFollowsNetwork() throws Exception {
        // With no init yet, the plugin reports no ad.
        assertFalse(adPlay.checkAdAvailability(true));
        init("app-1", "key-1");
        // One event only, so init fires availability exactly once.
        assertEquals(List.of("available true"), heard);
        assertEquals("stand-in video of ad 1", new String(Files.readAllBytes(ContentDownloader.file(game, "ad1.mp4").toPath())));
        assertEquals("key-1", AdManager.loadConfig(game).getString("developerId"));
        assertEquals(server.url + "/endcard/video-1", shadowOf(AdManager.endcardWebView).getLastLoadedUrl());
        // the tracking page, a third party's, gets no bridge into the app
        assertEquals(server.url + "/track/video-1", shadowOf(AdManager.trackWebView).getLastLoadedUrl());
        assertNull(shadowOf(AdManager.trackWebView).getJavascriptInterface("Android"));
        // init fills ipInfo, which reset emptied. The message argument prints its value if the
        // check fails.
        assertTrue(AdPlayState.ipInfo, AdPlayState.ipInfo.contains("127.0.0.1"));
        assertTrue(adPlay.checkAdAvailability(false));
        // On Wi-Fi, checkAdAvailability(false) is true. On mobile it turns false, while
        // checkAdAvailability(true) stays true.
        network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(adPlay.checkAdAvailability(false));
        assertTrue(adPlay.checkAdAvailability(true));
    }

    @Test
    public void refusedTokenRequestMeansNoAdAndShowAdFailsWithoutAdWifiOrNetworkOrWhileShowing() throws Exception {
        // The wrong key makes the token request fail, so no ad is stored.
        init("app-1", "wrong-key");
        assertFalse(adPlay.checkAdAvailability(true));
        adPlay.showAd(true);
        // With no ad, the first showAd reports "available false" again rather than "fail". Waiting
        // on the exact size ties each later event to its own case.
        waitFor(() -> heard.size() == 2);
        // Setting the flag directly acts as an ad already on screen.
        AdPlayState.adShowing = true;
        adPlay.showAd(true);
        waitFor(() -> heard.size() == 3);
        AdPlayState.adShowing = false;
        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile, showAd(false) fails.
        adPlay.showAd(false);
        waitFor(() -> heard.size() == 4);
        network(null);
        // With no network, even showAd(true) fails.
        adPlay.showAd(true);
        waitFor(() -> heard.size() == 5);
        assertEquals(List.of("available false", "available false", "fail", "fail", "fail"), heard);
        // None of the four showAd calls started the ad screen.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "land")
    public void videoAdPlaysThenEndcardRewardsReplaysAndCloses() throws Exception {
        ActivityController<adPlayActivity> adScreen = shownAd("app-1", "key-1", "video");
        adPlayActivity ad = adScreen.get();
        assertTrue(AdManager.getRewardTokens(game).isEmpty());
        // Waits until the server has logged a request carrying tokenId video-1, which is sent as
        // the ad is shown.
        waitFor(() -> server.get("/received").contains("\"tokenId\": \"video-1\""));
        VideoView video = (VideoView) screen(ad).getChildAt(0);
        assertEquals(ContentDownloader.file(game, "ad1.mp4").getPath(), shadowOf(video).getVideoPath());
        // Robolectric does not play video, so the completion listener is called by hand. That adds
        // the endcard web view as the second child.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertSame(AdManager.endcardWebView, screen(ad).getChildAt(1));
        WebAppInterface endcard = (WebAppInterface) shadowOf(AdManager.endcardWebView).getJavascriptInterface("Android");
        // heard[0] is still "available true" from init, so the reward lands at index 1.
        endcard.onAdComplete("true");
        assertEquals("complete true", heard.get(1));
        // replay removes the endcard, leaving only the video, and restarts playback.
        endcard.replay();
        assertEquals(1, screen(ad).getChildCount());
        assertTrue(video.isPlaying());
        // Back is ignored on the video ad. Only the endcard's close finishes the screen.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        endcard.close();
        assertTrue(ad.isFinishing());
        adScreen.destroy();
        // Destroying the ad screen clears adShowing, so a later showAd is not refused.
        assertFalse(AdPlayState.adShowing);
    }

    @Test
    @Config(qualifiers = "land")
    public void webAdShowsPageWhoseScriptCallsReachTheGameAndBackTwiceStops() throws Exception {
        ActivityController<adPlayActivity> adScreen = shownAd("app-web", "key-web", "web");
        adPlayActivity ad = adScreen.get();
        WebView page = (WebView) screen(ad).getChildAt(0);
        assertEquals(server.url + "/web/web-1", shadowOf(page).getLastLoadedUrl());
        WebAppInterface js = (WebAppInterface) shadowOf(page).getJavascriptInterface("Android");
        // ATW returns a JSON string with packageName, applicationId and tokenId.
        JSONObject info = new JSONObject(js.ATW());
        assertEquals(game.getPackageName() + " app-web web-1", info.getString("packageName") + " "
                + info.getString("applicationId") + " " + info.getString("tokenId"));
        // Only the page's own calls are checked from here on.
        heard.clear();
        // Traced outcome: in a web ad, onAdComplete("true") reaches the game as "complete false".
        // onInstallationComplete("false") is not forwarded at all, and only "true" gives
        // "installed".
        js.onAdComplete("true");
        js.onAdFail();
        js.onInstallationComplete("false");
        js.onInstallationComplete("true");
        assertEquals(List.of("complete false", "fail", "installed"), heard);
        js.showToast("Thanks");
        assertEquals("Thanks", ShadowToast.getTextOfLatestToast());
        // SD starts an activity whose data is the given URL.
        js.SD("http://example.org/more", "web");
        assertEquals("http://example.org/more", shadowOf(game).getNextStartedActivity().getDataString());
        // The third argument becomes the dialog title. The positive button starts an activity with
        // the second argument as data.
        js.installPackage("org.example.game", "market://details?id=org.example.game", "Install");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Install", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the button click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=org.example.game", shadowOf(game).getNextStartedActivity().getDataString());
        // DA starts another ad screen of type web and loads the URL into cachedWebView.
        js.DA("7", "More", "More games", "", server.url + "/web/more", "Loading", "1", "true");
        assertEquals("web", shadowOf(game).getNextStartedActivity().getStringExtra("type"));
        assertEquals(server.url + "/web/more", shadowOf(AdManager.cachedWebView).getLastLoadedUrl());
        // On a web ad, the first back press is swallowed and the second finishes the screen.
        ad.onBackPressed();
        assertFalse(ad.isFinishing());
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
        adScreen.destroy();
        assertFalse(AdPlayState.adShowing);
    }

    @Test
    public void settingsGoWithTokenRequestAndDisposeEndsAvailability() throws Exception {
        // All three settings are made before init, so they go out with the token request.
        adPlay.setTestMode(true);
        adPlay.setPlatform("unity");
        adPlay.setDevelopmentDevice("device-9");
        init("app-1", "key-1");
        String received = server.get("/received");
        // The server logs the request body as JSON. This substring checks all three values
        // together and in this order.
        assertTrue(received, received.contains("\"platform\": \"unity\", \"testMode\": \"Test\", \"developmentDevice\": \"device-9\""));
        // In test mode, the token comes back among the unrewarded tokens, and the rewarded list
        // stays empty.
        assertEquals("test-1", ((JSONObject) AdManager.getUnrewardTokens(game).get(0)).getString("tokenId"));
        assertTrue(AdManager.getRewardTokens(game).isEmpty());
        assertTrue(adPlay.checkAdAvailability(true));
        // dispose drops the stored ad, so availability turns false even on Wi-Fi.
        adPlay.dispose();
        assertFalse(adPlay.checkAdAvailability(true));
    }

    @Test
    public void popupSkipsInstalledPackageAndNotificationTokenIsShown() throws Exception {
        init("app-1", "key-1");
        // The game's own package is installed, so the popup is skipped and no dialog appears.
        AdManager.showPopup(game, game.getPackageName(), "Installed", "Not shown");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AdManager.showPopup(game, "org.example.other", "New game", "Try it");
        shadowOf(Looper.getMainLooper()).idle();
        // For a package that is not installed, the popup's last argument becomes the dialog
        // message.
        assertEquals("Try it", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        AdManager.showNotification(game);
        // The notification's title and its content intent's URL on the stub server are both
        // checked.
        Notification shown = shadowOf(game.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("New game", shadowOf(shown).getContentTitle());
        assertEquals(server.url + "/web/note-1", shadowOf(shown.contentIntent).getSavedIntent().getDataString());
    }
}
