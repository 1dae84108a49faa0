/*
 * WebView showing one step of an ad impression. The constructor picks the step's file, sizes the
 * view, and sets how it appears and whether touches open the ad; loadAd or loadHtmlAd then fills
 * it. Clicks return through AdTouchListener into openAd or flipView, and release drops the session
 * and listener.
 */
package ir.priraro.sdk;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;

class AdWebView extends WebView implements AdViewApi {
    String url;
    AdStep step;
    int width;
    int height;
    long startTime;
    long delay;
    long lastTouchTime;
    /**
     * Longest press, in milliseconds, that AdTouchListener still counts as a click.
     */
    long touchDelay = 200;
    boolean overlayShown = false;
    Context context;

    SessionFactory session;
    AdEventListener listener;

    AdWebView(ImpressionDetail detail, String stepId, Context context) {
        super(context);

        step = detail.getSteps().get(stepId);
        step.setShownAt(AdThread.now());

        int index = 0;
        if (step.getFiles().size() > 1) {
            // With several files, orientation picks one: ORIENTATION_PORTRAIT (1) gives index 0
            // and ORIENTATION_LANDSCAPE (2) gives index 1.
            index = context.getResources().getConfiguration().orientation - 1;
        }

        startTime = step.getStartTime();
        delay = step.getDelay();
        // context must be assigned before the isInterstitial calls below, because they read this
        // field.
        this.context = context;
        url = step.getFiles().get(index).getUrl();

        FrameLayout.LayoutParams adParams;
        if (step.isFullScreen()) {
            adParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            width = step.getFiles().get(index).getSize().getWidth();
            height = step.getFiles().get(index).getSize().getHeight();
            float density = context.getResources().getDisplayMetrics().density;
            // File sizes are scaled by screen density, so 320 by 50 at density 2.0 becomes 640 by
            // 100 pixels.
            adParams = new FrameLayout.LayoutParams((int) (width * density),
                    (int) (height * density));
        }
        adParams.gravity = Gravity.CENTER;
        setLayoutParams(adParams);
        setPadding(AdPadding.left, AdPadding.top, AdPadding.right, AdPadding.bottom);
        setBackgroundColor(Color.TRANSPARENT);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setLoadWithOverviewMode(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setUseWideViewPort(false);
        getSettings().setSupportMultipleWindows(false);
        getSettings().setDefaultTextEncodingName("utf-8");

        if (isInterstitial()) {
            // Interstitials appear through AdShowRunnable after the step's delay in milliseconds;
            // other ads fade in over 1500 ms instead.
            new Handler().postDelayed(new AdShowRunnable(this), delay);
        } else {
            fadeIn();
        }

        if (isInterstitial()) {
            // Interstitials get a click handler only when the step's send-on policy is onClick;
            // other ads always get one.
            if (step.getSendOnPolicy().equals(MagnetSendOnPolicy.onClick)) {
                setTouchHandler(detail, stepId, context);
            }
        } else {
            setTouchHandler(detail, stepId, context);
        }
    }

    @TargetApi(11)
    void flipView(Context context){
		final FlipHelper flipHelper = new FlipHelper(context,width,height);
		View frontView = ((ViewGroup)AdWebView.this.getParent()).getChildAt(0);
		
		// Needs a first child in the parent and API 11 or later for ObjectAnimator; otherwise
		// nothing happens.
		if (frontView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			int duration = 100;
			ObjectAnimator.ofFloat(frontView, "rotationX", 360f, 270f)
	        .setDuration(duration).start();
			
			// Timeline: the front view turns from 360 to 270 degrees over 100 ms, then
			// FlipHalfRunnable runs at 100 ms and FlipEndRunnable at 200 ms.
			new Handler().postDelayed(new FlipHalfRunnable(AdWebView.this, frontView, flipHelper), duration);
			
			new Handler().postDelayed(new FlipEndRunnable(AdWebView.this, frontView), duration+duration);
            
		}
	}
    
    private void setTouchHandler(ImpressionDetail detail, String stepId,
            Context context) {
        setOnTouchListener(new AdTouchListener(
			AdWebView.this, detail, stepId, context));
    }

    final void openAd(ImpressionDetail detail, String stepId, Context context) {
        step.setClickedAt(AdThread.now());
        ClickTracker.INSTANCE.track(detail, stepId, context);
    }

    final boolean isInterstitial() {
        // Matches when the context is a MagnetInterstitialActivity, whose default toString starts
        // with its class name.
        return context.toString().startsWith(MagnetInterstitialActivity.class.getCanonicalName());
    }

    private void fadeIn() {
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1500);

        this.setAnimation(fadeIn);
    }

    @Override
    public void release() {
        session = null;
        listener = null;
    }

    @Override
    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    void loadAd() {
        loadUrl(url);
        getSettings().setAppCacheEnabled(false);
        setVisibility(View.VISIBLE);

        setWebChromeClient(new AdChromeClient(this));

        setWebViewClient(new AdViewClient(this));
        // Exposes the session object to page scripts under the name Magnet.
        addJavascriptInterface(session, "Magnet");
    }

    void loadHtmlAd() {
        // The file url becomes a CSS background that is stretched to full width, keeps its height
        // in proportion and is not repeated.
        loadDataWithBaseURL(
                null,
                "<html><body style=\"background:url('"
                        + url
                        + "') no-repeat; background-size:100% auto; \"></body></html>",
                "text/html", "utf-8", null);
        setVisibility(View.VISIBLE);
        setWebViewClient(new AdHtmlViewClient(this));
    }
}
