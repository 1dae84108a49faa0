/*
 * Base for ad formats. load starts one AdRequestTask at a time, and the loading flag clears only
 * in notifyError or startImpression. startImpression stores the impression, optionally starts a
 * fixed-rate AdRefreshTask timer, posts an ImpressionTask and calls the subclass's onReady. Tasks
 * go out through AdThread.post, and one static app context is shared by all controllers.
 */
package ir.priraro.sdk;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Timer;

abstract class AdController {

    protected MagnetStepType stepType;

    /**
     * Static, so each new controller or setAppContext call replaces the context for every
     * controller.
     */
    protected static Context appContext;

    protected String adId;
    protected ViewGroup container;
    protected MagnetAdLoadListener adLoadListener;
    protected MagnetRewardListener rewardListener;
    private Timer refreshTimer;
    private ImpressionDetail impression;
    private boolean rewarded = false;
    private boolean autoRefresh = false;
    private boolean loading = false;
    private int index = 0;
    private int retries = 0;

    protected AdController(Context context, MagnetStepType stepType, boolean autoRefresh, boolean rewarded) {
        appContext = context;
        this.stepType = stepType;
        // Default listeners give callbacks a target before the app installs its own through the
        // setters.
        adLoadListener = new DefaultAdLoadListener(this);
        rewardListener = new DefaultRewardListener(this);
        this.autoRefresh = autoRefresh;
        this.rewarded = rewarded;
    }

    protected static void setAppContext(Context context) {
        appContext = context;
    }

    boolean isAdVisible() {
        KeyguardManager keyguardManager = (KeyguardManager) appContext
                .getSystemService(Context.KEYGUARD_SERVICE);
        // Needs container from load. The ad counts as visible when the container is shown, the
        // keyguard does not restrict input and the app is not in the background.
        return container.isShown()
                && !keyguardManager.inKeyguardRestrictedInputMode()
                && !AppVisibility.isInBackground();
    }

    Context getAppContext() {
        return appContext;
    }

    void setIndex(int index) {
        this.index = index;
    }

    void notifyError(int errorCode, String errorMessage) {
        AdThread.post(new NotifyErrorTask(this, errorCode, errorMessage));
        loading = false;
    }

    void startImpression(ImpressionDetail impressionDetail) {
        impression = impressionDetail;
        if (autoRefresh) {
            AdRefreshTask timerTask = new AdRefreshTask(this);
            // Cancelling the old timer keeps a single refresh schedule when impressions follow one
            // another.
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            refreshTimer = new Timer();
            long refreshInterval = impressionDetail.getRefreshInterval();
            // The interval is both the first delay and the period in milliseconds; Timer throws
            // IllegalArgumentException unless it is positive.
            refreshTimer.scheduleAtFixedRate(timerTask, refreshInterval,
                    refreshInterval);
        }
        AdThread.post(new ImpressionTask(this));
        // loading clears before onReady, so the subclass may call load again from onReady.
        loading = false;
        onReady();
    }

    /** Ends the refresh timer: its screen is closed */
    void cancelRefresh() {
        refreshTimer.cancel();
    }

    abstract void onReady();

    protected void load(String adId, ViewGroup container) {
        // Calls made while a request is in flight are ignored, and the first adId and container
        // are kept.
        if (!loading) {
            loading = true;
            this.adId = adId;
            this.container = container;
            new AdRequestTask(this).execute();
        }
    }

    void postEvent(String eventType, String impressionId) {
        AdThread.post(new EventPostTask(this, eventType, impressionId));
    }

    ImpressionDetail getImpression() {
        return impression;
    }

    void setRetries(int retries) {
        this.retries = retries;
    }

    void refresh() {
        AdThread.post(new RefreshRunnable(this));
    }

    String getAdId() {
        return adId;
    }

    MagnetStepType getStepType() {
        return stepType;
    }

    int getIndex() {
        return index;
    }

    int getRetries() {
        return retries;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setAdLoadListener(MagnetAdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void setRewardListener(MagnetRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }
}
