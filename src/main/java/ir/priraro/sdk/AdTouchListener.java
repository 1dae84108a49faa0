/*
 * Turns a quick press on an AdWebView into a click, which either flips a mobile banner to its
 * overlay or opens the ad.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class AdTouchListener implements View.OnTouchListener {
    final AdWebView view;
    final ImpressionDetail detail;
    final String stepId;
    final Context context;

    AdTouchListener(AdWebView view, ImpressionDetail detail, String stepId,
            Context context) {
        super();
        this.view = view;
        this.detail = detail;
        this.stepId = stepId;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The down time is stored on the view so the up event can measure the press. With
        // touchDelay 200, a down at 1000 ms and an up at 1150 ms is a click, while an up at 1250
        // ms is not.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            view.lastTouchTime = System.currentTimeMillis();
        }
        // A short press counts as a click
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && System.currentTimeMillis() - view.lastTouchTime < view.touchDelay) {
            Logger.debug("Magnet SDK", "Magnet adView touch detected.");
            if (MagnetSDK.getSettings().isTrackingEnabled()) {
                AdStep step = detail.getSteps().get(stepId);

                if (step.getType().equals(MagnetStepType.MobileBanner)) {
                    if (!view.overlayShown) {
                        view.flipView(context);
					}
                    else{
                    	((ViewGroup)view.getParent()).removeViewAt(1);
                    	view.overlayShown = false;
                    	view.openAd(detail, stepId, context);
                    }
                }
                else{
                	view.openAd(detail, stepId, context);
                }
            }
            else{
            	view.openAd(detail, stepId, context);
            }
        }
        // Every event is consumed, so the WebView itself never receives these touches.
        return true;
    }
}
