/*
 * Gives the library one worker thread for network work, a way to run code on the main thread, and
 * the wall-clock time.
 */
package ir.priraro.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The library's one background thread (requests and reports), and its way back to the main thread */
final class AdThread {
    /**
     * One thread only, so posted tasks run one at a time, in the order post was called.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    static void post(Runnable task) {
        executor.execute(task);
    }

    static void ui(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static long now() {
        return System.currentTimeMillis();
    }
}
