/*
 * Full-screen activity that builds an ad view for the controller left in its static field and
 * releases the view when destroyed.
 */
package ir.priraro.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

/** Shows the impression of the last interstitial controller that was ready, full screen */
public class MagnetInterstitialActivity extends Activity {
    /**
     * Set by MagnetInterstitialAd.onReady just before this activity starts; being static, it keeps
     * only the latest controller.
     */
    static AdController controller;
    private AdWebView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        adView = SessionFactory.createView(controller, this);
        root.addView(adView);
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        // Frees the web view when the activity ends, for example after the page calls complete.
        adView.release();
        super.onDestroy();
    }
}
