/*
 * Banner controller. It registers app visibility when built, then on the main thread replaces the
 * container's content with a new ad view for each ready impression.
 */
package ir.priraro.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A banner in a host's container; with auto refresh it loads again at the ad's interval while it is visible */
public class MagnetMobileBannerAd extends AdController {
    private AdWebView adView;

    public MagnetMobileBannerAd(Context context, boolean autoRefresh) {
        super(context, MagnetStepType.MobileBanner, autoRefresh, false);
        // Building more banners with the same application adds no second lifecycle listener.
        AppVisibility.register(context);
    }

    @Override
    public void load(String adId, ViewGroup container) {
        super.load(adId, container);
    }

    @Override
    void onReady() {
        AdThread.ui(new Runnable() {
            @Override
            public void run() {
                // On a reload the previous view is released before the new one takes its place.
                if (adView != null) {
                    adView.release();
                }
                Context context = container.getContext();
                adView = SessionFactory.createView(MagnetMobileBannerAd.this, context);
                // This frame becomes the ad view's parent, the group into which FlipHalfRunnable
                // adds the overlay; the overlay's FrameLayout parameters match it.
                FrameLayout frame = new FrameLayout(context);
                frame.addView(adView);
                // Clearing first leaves the container holding only this frame.
                container.removeAllViews();
                container.addView(frame);
                new AdShowRunnable(adView).run();
            }
        });
    }
}
