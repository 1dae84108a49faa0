/*
 * A suggestion from the server, Serializable so the whole item can go into an intent extra.
 * selectItem appends its id to the comma-separated list of done suggestions in the app's
 * preferences, then opens its action either in WebViewActivity or through an ACTION_VIEW intent,
 * and finally dismisses the dialog. getTodoCommand picks a verb from a string array by
 * actionOnClickType.
 */
package ir.tapsell.tapselldevelopersdk.developer.models;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ir.tapsell.tapselldevelopersdk.R;
import ir.tapsell.tapselldevelopersdk.WebViewActivity;
import ir.tapsell.tapselldevelopersdk.utils.AppPreferences;

import java.io.Serializable;

/**
 * One suggestion. actionOnClick is a "WebView:::" address shown inside the library, or an address
 * (a page, or an app's market:// or own link) opened by the app that handles it.
 */
public class SuggestedCallToActionsItem implements Serializable {
    private String suggestionId;
    private String title;
    private String iconUrl;
    private String picUrl;
    private String htmlDescription;
    private String actionOnClick;
    private int actionOnClickType;
    private int awardCoin;
    /**
     * Boxed, so it stays null when the answer leaves it out; the same holds for
     * showDescriptionInDirect.
     */
    private Integer checkStrategy;
    private Boolean showDescriptionInDirect;
    private String packageName;

    /**
     * Carries the suggestion out and records it in the done suggestions that the next load sends.
     */
    public void selectItem(Activity activity, ProgressDialog progressDialog) {
        AppPreferences preferences = AppPreferences.getInstance(activity);
        // The done list is stored as one comma-separated string under the key doneSuggestions.
        String done = preferences.getDoneSuggestions().get("doneSuggestions");
        // An empty list becomes just this id, otherwise the id is appended: "a" with id "b" gives
        // "a,b". Recording happens before the start, so the id is kept even if no app can open the
        // address.
        preferences.setDoneSuggestions(done.isEmpty() ? suggestionId : done + "," + suggestionId);
        try {
            // The prefix is matched only at the start, and the whole item goes to WebViewActivity
            // as the suggestion extra.
            if (actionOnClick.startsWith("WebView:::")) {
                activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("suggestion", this));
            } else {
                // Any other address is left to the system to resolve to an app.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(actionOnClick)));
            }
        } catch (android.content.ActivityNotFoundException e) {
            // With no app to handle the intent, the error is printed and the flow goes on to close
            // the dialog.
            e.printStackTrace();
        }
        // Dismissed on both paths, whether the start succeeded or failed.
        progressDialog.dismiss();
    }

    /**
     * The verb shown before the title: one of tapsell_todo_commands by actionOnClickType.
     */
    public String getTodoCommand(Context page) {
        // actionOnClickType indexes the array directly, so it must be within the array's length;
        // type 0 gives the first entry. The trailing space separates the verb from the title.
        return page.getResources().getStringArray(R.array.tapsell_todo_commands)[actionOnClickType] + " ";
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getHtmlDescription() {
        return htmlDescription;
    }

    public String getActionOnClick() {
        return actionOnClick;
    }

    public int getActionOnClickType() {
        return actionOnClickType;
    }

    public int getAwardCoin() {
        return awardCoin;
    }

    public Integer getCheckStrategy() {
        return checkStrategy;
    }

    public Boolean getShowDescriptionInDirect() {
        return showDescriptionInDirect;
    }

    public String getPackageName() {
        return packageName;
    }
}
