/*
 * Runnable that may be run on any thread and always delivers onFail on the main thread.
 */
package ir.priraro.sdk;

import android.os.Looper;

/** Tells the load listener of a failure, on the main thread */
class NotifyErrorTask implements Runnable {
    final AdController controller;
    final int errorCode;
    final String errorMessage;

    NotifyErrorTask(AdController controller, int errorCode, String errorMessage) {
        this.controller = controller;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        // Off the main thread it reposts itself through the main looper and returns, so onFail
        // runs once, on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AdThread.ui(this);
            return;
        }
        controller.adLoadListener.onFail(errorCode, errorMessage);
    }
}
