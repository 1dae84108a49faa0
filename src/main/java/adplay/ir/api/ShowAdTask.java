/*
 * Runnable that records the ad's mode and starts adPlayActivity with the token's contentType and
 * its full JSON as extras.
 */
package adplay.ir.api;

import android.content.Context;
import android.content.Intent;

import ir.garnoRen.plugin.adPlayActivity;

import org.json.JSONObject;

/**
 * Opens the ad screen for a token.
 */
final class ShowAdTask implements Runnable {
    final JSONObject token;
    final Context context;
    final boolean rewarded;

    ShowAdTask(JSONObject token, Context context, boolean rewarded) {
        this.token = token;
        this.context = context;
        this.rewarded = rewarded;
    }

    @Override
    public final void run() {
        // adMode must be set before the screen opens, since PluginActions.adCompleted reads it to
        // decide the reward.
        AdPlayState.adMode = rewarded;
        AdPlayState.adOpening = true;
        // The pending request is now served; adOpening stays set until PlaybackController.open
        // clears it.
        AdPlayState.requestPending = false;
        Intent intent = new Intent(context, adPlayActivity.class);
        intent.putExtra("type", token.optString("contentType"));
        intent.putExtra("token", token.toString());
        context.startActivity(intent);
    }
}
