/*
 * Binds an ad view to its controller. createView builds the view for the controller's current
 * impression and step. The session then forwards each view event to the controller, tagged with
 * the impression id taken when the session was made. Its complete method is exposed to page script
 * and sends its UI work through the main thread.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.webkit.JavascriptInterface;

/** The object an ad page reaches as "Magnet"; it reports the events of its view for its impression */
class SessionFactory implements AdEventListener {
    final AdController controller;
    final Context context;
    final String impressionId;

    SessionFactory(AdController controller, Context context) {
        this.controller = controller;
        this.context = context;
        // Captured once, so events keep this impression's id even after the controller loads a
        // newer impression.
        impressionId = controller.getImpression().getImpressionId();
    }

    /** The view of the controller's impression in context, with its session and event listener */
    static AdWebView createView(AdController controller, Context context) {
        ImpressionDetail detail = controller.getImpression();
        // findStep gives null when the impression has no step of the controller's type.
        AdWebView view = new AdWebView(detail, detail.findStep(controller.getStepType()), context);
        view.session = new SessionFactory(controller, context);
        view.setListener(view.session);
        return view;
    }

    @Override
    public void onAdEvent(String eventType) {
        controller.postEvent(eventType, impressionId);
    }

    /** The page reports that the ad was watched to its end: a rewarded one tells the reward listener, an interstitial closes */
    @JavascriptInterface
    public void complete() {
        // JavaScript interface calls arrive on a WebView background thread, so the UI work below
        // is posted to the main thread.
        onAdEvent("complete");
        AdThread.ui(new Runnable() {
            @Override
            public void run() {
                if (controller.isRewarded()) {
                    controller.rewardListener.onRewardSuccessful();
                }
                // Only an interstitial activity is finished; a banner's page stays in place.
                if (context instanceof MagnetInterstitialActivity) {
                    ((MagnetInterstitialActivity) context).finish();
                }
            }
        });
    }
}
