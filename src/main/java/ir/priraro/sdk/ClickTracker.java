/*
 * Sends a click report for one step of an impression on the worker thread and, without waiting for
 * it, opens the impression's target with an ACTION_VIEW intent. The report sends the step's shown
 * and clicked times as decimal strings. A failed report is only logged.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

/** Reports a click on a step of an impression to the ad server and opens the ad's target */
enum ClickTracker {
    INSTANCE;

    void track(final ImpressionDetail detail, final String stepId, Context context) {
        // The step is looked up here, on the caller's thread; its times are read later, inside the
        // posted task.
        final AdStep step = detail.getSteps().get(stepId);
        AdThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MagnetSDK.request(MagnetSDK.SERVER + "click", "stepId", stepId,
                            "shownAt", String.valueOf(step.getShownAt()), "clickedAt", String.valueOf(step.getClickedAt()),
                            "impressionId", detail.getImpressionId());
                } catch (IOException e) {
                    Logger.debug("Magnet SDK", "Click report failed: " + e.getMessage());
                }
            }
        });
        // NEW_TASK lets the activity start from a context that is not an activity, such as the
        // application context.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detail.getTarget()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
