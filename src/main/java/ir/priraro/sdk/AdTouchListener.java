package ir.priraro.sdk;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class AdTouchListener implements View.OnTouchListener {
    final AdWebView outer;
    final ImpressionDetail detail;
    final String stepId;
    final Context context;

    AdTouchListener(AdWebView outer, ImpressionDetail detail, String stepId,
            Context context) {
        super();
        this.outer = outer;
        this.detail = detail;
        this.stepId = stepId;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            outer.lastTouchTime = System.currentTimeMillis();
        }
        // A short press counts as a click
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && System.currentTimeMillis() - outer.lastTouchTime < outer.touchDelay) {
            Logger.debug("Magnet SDK", "Magnet adView touch detected.");
            if (MagnetSDK.getSettings().isTrackingEnabled()) {
                AdStep step = detail.getSteps().get(stepId);

                if (step.getType().equals(MagnetStepType.MobileBanner)) {
                    if (!outer.overlayShown) {
                        outer.flipView(context);
					}
                    else{
                    	((ViewGroup)outer.getParent()).removeViewAt(1);
                    	outer.overlayShown = false;
                    	outer.openAd(detail, stepId, context);
                    }
                }
                else{
                	outer.openAd(detail, stepId, context);
                }
            }
            else{
            	outer.openAd(detail, stepId, context);
            }
        }
        return true;
    }
}
