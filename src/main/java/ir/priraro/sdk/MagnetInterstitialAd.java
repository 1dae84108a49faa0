/*
 * Interstitial controller. On the main thread, onReady hands itself to the activity through a
 * static field and starts that activity from the application context.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.content.Intent;

/** An ad shown full screen in MagnetInterstitialActivity once it is loaded; a rewarded one tells the reward listener */
public class MagnetInterstitialAd extends AdController {

    public MagnetInterstitialAd(Context context, boolean rewarded) {
        super(context, MagnetStepType.Interstitial, false, rewarded);
    }

    public void load(String adId) {
        // No container is passed, because the ad is shown in its own activity.
        load(adId, null);
    }

    @Override
    void onReady() {
        AdThread.ui(new Runnable() {
            @Override
            public void run() {
                // Must be set before startActivity, because the activity's onCreate reads it.
                MagnetInterstitialActivity.controller = MagnetInterstitialAd.this;
                getAppContext().startActivity(new Intent(getAppContext(), MagnetInterstitialActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
