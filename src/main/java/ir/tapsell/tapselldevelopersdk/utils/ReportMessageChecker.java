/*
 * Runs on its own thread. It sends the stored lastCheckDate as a query parameter and blocks on the
 * parsed answer. Only if the answer lists messages does it post a NewMessagesDialogRunnable to the
 * activity. This thread does not change the stored date.
 */
package ir.tapsell.tapselldevelopersdk.utils;

import android.app.Activity;

import ir.tapsell.tapselldevelopersdk.developer.models.ReportMessageListResponse;
import ir.tapsell.tapselldevelopersdk.services.ServiceUrls;
import ir.tapsell.tapselldevelopersdk.services.infrastructure.HttpConnectionUtility;
import ir.tapsell.tapselldevelopersdk.services.infrastructure.HttpMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the messages sent since the last check; if there are any, offers them in a dialog on
 * the UI thread of context.
 */
public class ReportMessageChecker extends Thread {
    final Activity context;

    public ReportMessageChecker(Activity context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            Map<String, Object> uriQuery = new HashMap<>();
            uriQuery.put("lastCheckDate", AppPreferences.getInstance(context).getLastCheckDate());
            // No listener is passed, so the request carries no user header.
            ReportMessageListResponse response = HttpConnectionUtility.getParsedDataFromUrl(ServiceUrls.getMessagesUrl(), HttpMethods.GET, null, new HashMap<String, Object>(), uriQuery, null, ReportMessageListResponse.class);
            if (!response.getMessages().isEmpty()) {
                context.runOnUiThread(new NewMessagesDialogRunnable(this, response));
            }
        } catch (Exception e) {
            // Network errors, any status other than 200, and parse failures all end here without
            // telling the user.
            e.printStackTrace();
        }
    }
}
