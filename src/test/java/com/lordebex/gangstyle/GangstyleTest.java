/*
 * Robolectric tests of the game's Android side: the intro screen, push registration, incoming push
 * messages and registration events. A stub server, started once for the class, receives what the
 * game sends. Helpers deliver push broadcasts to GCMIntentService the way the system would and
 * poll for work done on background threads.
 */
package com.lordebex.gangstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.widget.VideoView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.HHttp;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import testsupport.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GangstyleTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start("game_server.py");
        // Set before any test runs, so AppActivity.httpRequest sends to the stub instead of the
        // usual server.
        System.setProperty(AppActivity.SERVER_SETTING, server.url);
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /** Runs the intent that the push service's broadcast handed to the app's service, as the system would. */
    private static void deliverToService() {
        // Idling the main looper delivers the pending broadcast, whose receiver starts the
        // service. The helper then checks that the service is GCMIntentService and runs one start
        // command on it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
    }

    private static void pushIntent(String action, String key, String value) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(key, value));
        deliverToService();
    }

    /** Waits for what the service's own thread or timer does. */
    private static void waitUntil(Callable<Boolean> done, long millis) throws Exception {
        // Polls every 100 ms until done or the time is up. It never fails by itself, so each
        // caller asserts afterwards.
        for (long end = System.currentTimeMillis() + millis; !done.call() && System.currentTimeMillis() < end; ) Thread.sleep(100);
    }

    @Test
    public void touchOrEndOfIntroOpensGameAndIntroClosesWhenResumed() {
        for (int way = 0; way < 2; way++) {
            // The static flag is reset each round so that both ways start from an unfinished
            // intro.
            IntroActivity.finishedLoading = false;
            ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
            VideoView video = intro.get().findViewById(R.id.videoPlayer);
            // Round 0 taps the video and round 1 lets it finish; either way must open AppActivity
            // exactly once and finish the intro.
            if (way == 0) {
                video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            } else {
                shadowOf(video).getOnCompletionListener().onCompletion(null);
            }
            assertEquals(AppActivity.class.getName(),
                    shadowOf(intro.get()).getNextStartedActivity().getComponent().getClassName());
            assertNull(shadowOf(intro.get()).getNextStartedActivity());
            assertTrue(intro.get().isFinishing());
        }
        // A second intro, set up after the first one has opened the game, must finish straight
        // away; setup runs through onResume.
        assertTrue(Robolectric.buildActivity(IntroActivity.class).setup().get().isFinishing());
    }

    private static Set<Thread> retryThreads() {
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        // Keeps only threads named like those of a default Executors thread factory, such as
        // pool-1-thread-1.
        threads.removeIf(thread -> !thread.getName().matches("pool-\\d+-thread-\\d+"));
        return threads;
    }

    @Test
    public void gameRegistersForPushOnceThePlayerHasLoggedIn() throws Exception {
        HHttp.myUsername = "player1";
        HHttp.myToken = "";
        Set<Thread> before = retryThreads();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Creating the activity registers with GCM, and delivering the intent hands the
        // registration id to the service.
        deliverToService();
        Thread.sleep(1000);
        // With the token not yet set, nothing naming player1 may reach the server during the first
        // second.
        assertFalse(server.get("/received").contains("player1"));
        // The token holds +, / and =, and the pattern below expects them verbatim in the recorded
        // JSON.
        HHttp.myToken = "token+player1/=";
        waitUntil(() -> server.get("/received").contains("player1"), 15000);
        String received = server.get("/received");
        assertTrue(received, received.matches("(?s).*\"ns\": \"GcmManager\", \"m\": \"register\", \"regid\": \"reg-[0-9a-f]+\", \"u\": \"player1\", \"t\": \"token\\+player1/=\".*"));
        // the retry's thread ends once it has run
        waitUntil(() -> before.containsAll(retryThreads()), 5000);
        assertTrue(before.containsAll(retryThreads()));
    }

    @Test
    public void pushMessageShowsNotificationThatOpensGame() throws Exception {
        pushIntent("com.google.android.c2dm.intent.RECEIVE", "message", "Your crew is waiting");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Waiting for the wake lock gives the service time to post the notification, which is
        // keyed by the app_name string id.
        waitUntil(() -> ShadowPowerManager.getLatestWakeLock() != null, 5000);
        Notification notification = shadowOf(manager).getNotification(R.string.app_name);
        assertEquals("Your crew is waiting", shadowOf(notification).getContentText());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Your crew is waiting", opens.getStringExtra("message"));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // The lock must be released within 8 seconds of being taken.
        waitUntil(() -> !lock.isHeld(), 8000);
        assertFalse(lock.isHeld());
    }

    @Test
    public void unregistrationAndErrorsAreLogged() throws Exception {
        ShadowLog.clear();
        // Sends an unregistration and an error, each expected to produce one log line under the
        // service's tag.
        pushIntent("com.google.android.c2dm.intent.REGISTRATION", "unregistered", "reg-old");
        pushIntent("com.google.android.c2dm.intent.REGISTRATION", "error", "SERVICE_NOT_AVAILABLE");
        waitUntil(() -> ShadowLog.getLogsForTag("GCM Tutorial::Service").size() == 2, 5000);
        String log = ShadowLog.getLogsForTag("GCM Tutorial::Service").toString();
        assertTrue(log, log.contains("onUnregistered: registrationId=reg-old"));
        assertTrue(log, log.contains("onError: errorId=SERVICE_NOT_AVAILABLE"));
        // Neither registration event takes a wake lock.
        assertNull(ShadowPowerManager.getLatestWakeLock());
    }
}
