/*
 * Robolectric tests of the banner and interstitial ads, run against a stub server that logs every
 * request it gets. count queries that log to check that impressions, events and clicks were
 * reported with the right identifiers. Listener callbacks are recorded as strings in heard. A
 * snapshot of Timer threads taken before a banner loads shows whether its refresh timer has ended.
 * Views are reached through fixed child positions: container, then frame, then AdWebView.
 */
package ir.priraro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MagnetAdTest {
    private static StubServer server;
    private final List<String> heard = new ArrayList<>();
    /**
     * onFail keeps only the message, so the retry test can match the status and the server's text.
     */
    private final MagnetAdLoadListener listener = new MagnetAdLoadListener() {
        public void onReceive() { heard.add("receive"); }
        public void onFail(int errorCode, String errorMessage) { heard.add("fail " + errorMessage); }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start("priraro_server.py");
        System.setProperty(MagnetSDK.SERVER_SETTING, server.url);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Polls for up to 10 s. The final assertTrue checks once more, so a timeout fails the test
        // instead of passing quietly.
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** How many requests to path the server got that have each of the given name, value pairs */
    private static int count(String path, String... pairs) throws Exception {
        // The server's log is a JSON array of requests, each with a "path" plus its parameters.
        // pairs alternates names and values, so it must have even length. optString returns "" for
        // a missing name, so a missing field matches only an empty value. For example,
        // count("/sdk/event", "type", "load") counts event requests whose type is load.
        JSONArray all = new JSONArray(server.get("/received"));
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject request = all.getJSONObject(i);
            boolean match = request.getString("path").equals(path);
            for (int p = 0; p < pairs.length; p += 2) match &= pairs[p + 1].equals(request.optString(pairs[p]));
            n += match ? 1 : 0;
        }
        return n;
    }

    private static Set<Thread> timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a number by default. The snapshot lets
        // the test find timers started later.
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        threads.removeIf(thread -> !thread.getName().startsWith("Timer-"));
        return threads;
    }

    private static void tap(AdWebView view) {
        // A down and then an up at the same point, both at time 0, make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static AdWebView bannerView(ViewGroup container) {
        // The container's first child is a frame, which holds the ad view at index 0. A flip adds
        // a second child to that frame.
        return (AdWebView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
    }

    private MagnetMobileBannerAd showBanner(ActivityController<Activity> host, boolean autoRefresh) throws Exception {
        FrameLayout container = new FrameLayout(host.get());
        // The container becomes the activity's content, so the banner is attached to a shown
        // window.
        host.get().setContentView(container);
        MagnetMobileBannerAd banner = new MagnetMobileBannerAd(host.get(), autoRefresh);
        banner.setAdLoadListener(listener);
        banner.load("home-banner", container);
        // Returns only after the first ad has arrived.
        waitUntil(() -> heard.contains("receive"));
        return banner;
    }

    @Test
    public void bannerShowsAdReportsImpressionAndRefreshesWhileVisible() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Set<Thread> timers = timerThreads();
        MagnetMobileBannerAd banner = showBanner(host, true);
        AdWebView first = bannerView(banner.container);
        assertEquals("http://cdn.example/ads/offer1.html", shadowOf(first).getLastLoadedUrl());
        // Each shown ad has its own session. The impression id ties the server's impression and
        // event records to this view.
        String impression = first.session.impressionId;
        waitUntil(() -> count("/sdk/impression", "impressionId", impression) == 1);
        // Robolectric does not load pages, so onPageFinished is called by hand to produce the load
        // event.
        shadowOf(first).getWebViewClient().onPageFinished(first, first.url);
        waitUntil(() -> count("/sdk/event", "type", "load", "impressionId", impression) == 1);

        // With autoRefresh on, a second ad arrives while the banner is visible. That ad is loaded
        // as data containing offer2.png, not as a URL.
        waitUntil(() -> Collections.frequency(heard, "receive") == 2);
        assertTrue(shadowOf(bannerView(banner.container)).getLastLoadDataWithBaseURL().data.contains("offer2.png"));
        host.pause();
        assertFalse(banner.isAdVisible());
        // closing the screen ends the refresh timer
        host.stop().destroy();
        // After destroy, every live Timer thread must already have existed before the banner
        // loaded.
        waitUntil(() -> timers.containsAll(timerThreads()));
    }

    @Test
    public void failedRequestIsRetriedThenReportedToLoadListener() throws Exception {
        MagnetMobileBannerAd banner = new MagnetMobileBannerAd(Robolectric.setupActivity(Activity.class), false);
        banner.setAdLoadListener(listener);
        // The container is never attached. Only the request's outcome is under test here.
        banner.load("no-such-ad", new FrameLayout(banner.getAppContext()));
        waitUntil(() -> !heard.isEmpty());
        // The failure message carries the HTTP status and the server's body text.
        assertTrue(heard.toString(), heard.get(0).matches("fail HTTP 404 .*no ad for no-such-ad.*"));
        // One first try plus MAX_RETRIES repeats, all logged by the server.
        assertEquals(1 + AdRequestTask.MAX_RETRIES, count("/sdk/ad", "adId", "no-such-ad"));
    }

    @Test
    public void mobileBannerFlipsAtFirstTapAndOpensAtSecondUnlessTrackingIsOff() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        AdWebView view = bannerView(showBanner(host, false).container);
        ViewGroup frame = (ViewGroup) view.getParent();
        tap(view);
        // The flip is delayed, so 300 ms of looper time lets it add the second face.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, frame.getChildCount());
        assertNull(shadowOf(host.get()).getNextStartedActivity());

        // The second tap undoes the flip, opens the offer and reports a click with step b1 for
        // this impression.
        tap(view);
        assertEquals(1, frame.getChildCount());
        assertEquals("http://shop.example/offer1", shadowOf(host.get()).getNextStartedActivity().getDataString());
        waitUntil(() -> count("/sdk/click", "stepId", "b1", "impressionId", view.session.impressionId) == 1);

        // Settings are shared across tests, so tracking is turned back on right after the tap.
        // With tracking off, a tap on the unflipped banner opens the offer at once.
        MagnetSDK.getSettings().setTrackingEnabled(false);
        tap(view);
        MagnetSDK.getSettings().setTrackingEnabled(true);
        assertEquals("http://shop.example/offer1", shadowOf(host.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void rewardedInterstitialShowsAfterDelayOpensAtTapRewardsAndClosesAtCompletion() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        MagnetInterstitialAd interstitial = new MagnetInterstitialAd(host, true);
        interstitial.setAdLoadListener(listener);
        interstitial.setRewardListener(() -> heard.add("reward"));
        interstitial.load("level-end");
        waitUntil(() -> heard.contains("receive"));
        // load itself starts the interstitial activity once the ad has been received.
        Intent shown = shadowOf(host).getNextStartedActivity();
        MagnetInterstitialActivity screen = Robolectric.buildActivity(MagnetInterstitialActivity.class, shown).setup().get();
        AdWebView view = (AdWebView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The page is not loaded until a delay has passed. Idling 500 ms of looper time runs it.
        assertNull(shadowOf(view).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("http://cdn.example/ads/offer3-portrait.html", shadowOf(view).getLastLoadedUrl());

        tap(view);
        assertEquals("http://shop.example/offer3", shadowOf(screen).getNextStartedActivity().getDataString());
        // The page talks to the SDK through a SessionFactory exposed under the name "Magnet".
        // complete() grants the reward, closes the screen and reports a complete event.
        SessionFactory magnet = (SessionFactory) shadowOf(view).getJavascriptInterface("Magnet");
        magnet.complete();
        waitUntil(() -> heard.contains("reward"));
        assertTrue(screen.isFinishing());
        String impression = interstitial.getImpression().getImpressionId();
        waitUntil(() -> count("/sdk/event", "type", "complete", "impressionId", impression) == 1);
    }
}
