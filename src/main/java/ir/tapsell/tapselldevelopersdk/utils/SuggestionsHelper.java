/*
 * Two entry points. One starts a message check in the background. The other fetches the user's
 * suggestion history asynchronously and opens ReportPage from the UI thread once it arrives.
 */
package ir.tapsell.tapselldevelopersdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import ir.tapsell.tapselldevelopersdk.FirstPage;
import ir.tapsell.tapselldevelopersdk.R;
import ir.tapsell.tapselldevelopersdk.ReportPage;
import ir.tapsell.tapselldevelopersdk.developer.models.SuggestionsDoingAndDoneResponse;
import ir.tapsell.tapselldevelopersdk.services.ServiceUrls;
import ir.tapsell.tapselldevelopersdk.services.asynchservices.core.HttpConnectionHelper;
import ir.tapsell.tapselldevelopersdk.services.asynchservices.helper.HttpRequestSample;

import java.util.HashMap;

public class SuggestionsHelper {
    /**
     * After each load of the offerwall, looks for new messages.
     */
    public static void onSuggestionsLoaded(FirstPage page) {
        // A new thread is started for every load, so each load checks for messages once.
        new ReportMessageChecker(page).start();
    }

    /**
     * Loads the user's doing and done suggestions and opens ReportPage on them.
     */
    public static void openReportPage(final Activity activity) {
        // Extending HttpRequestSample directly with concrete types lets the default successfull
        // parse the body as SuggestionsDoingAndDoneResponse. The empty map makes this a GET
        // without a query.
        HttpRequestSample<Void, SuggestionsDoingAndDoneResponse> request = new HttpRequestSample<Void, SuggestionsDoingAndDoneResponse>(ServiceUrls.getSuggestionsDoingAndDoneUrl(), new HashMap<String, String>(), activity) {
            @Override
            public SuggestionsDoingAndDoneResponse failed(int status, Void input) {
                return null;
            }

            @Override
            public void postPorcess(boolean success, SuggestionsDoingAndDoneResponse response) {
                // success is false for a non-2xx status or for any failure to connect, read or
                // parse; the response is then the null from failed.
                if (success) {
                    activity.startActivity(new Intent(activity, ReportPage.class).putExtra("doingresponse", response));
                } else {
                    Toast.makeText(activity, R.string.connection_no_internet, Toast.LENGTH_LONG).show();
                }
            }
        };
        HttpConnectionHelper.getInstance().makeHttpConnection(request, activity);
    }
}
