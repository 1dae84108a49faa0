/*
 * Builds and runs the ad screen inside an activity, sharing one static layout, video view and
 * playback position. Each setup first calls open, which marks the ad as showing and installs a
 * black FrameLayout; the video setup then attaches a VideoView for the token's downloaded video,
 * while the web setup attaches AdManager.cachedWebView. The activity receives the video's
 * prepared, completion, error and touch callbacks. startPlayback records the duration,
 * onPlaybackComplete lays the end card over the video, replay removes it and restarts, and
 * stopPlayback finishes the activity.
 */
package adplay.ir.api;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import ir.garnoRen.plugin.adPlayActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad screen: plays the video, then shows the end card; or shows the web ad.
 */
public final class PlaybackController {
    /**
     * Set to 0 on start and replay, and to duration on completion.
     */
    public static int currentPosition = 0;
    public static int duration = 0;
    static Activity activity = null;
    static FrameLayout layout = null;
    static VideoView videoView = null;

    private static void open(Activity activity) {
        PlaybackController.activity = activity;
        // Opening is over once the screen exists, so adOpening, set by ShowAdTask, is cleared here
        // and adShowing set.
        AdPlayState.adOpening = false;
        AdPlayState.adShowing = true;
        // Clearing videoView marks a web screen: PluginActions.replayAd reloads the web view when
        // it is null.
        videoView = null;
        layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.BLACK);
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            /** The ad screen is gone, however it ended. */
            @Override
            public void onViewDetachedFromWindow(View view) {
                AdPlayState.adShowing = false;
            }
        });
        activity.setContentView(layout);
    }

    static void attach(View view) {
        // A view can have only one parent, so a reused web view is detached from its old layout
        // first.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void setup(Bundle savedInstanceState, adPlayActivity activity) {
        open(activity);
        try {
            JSONObject token = new JSONObject(activity.getIntent().getStringExtra("token"));
            videoView = new VideoView(activity);
            videoView.setOnPreparedListener(activity);
            videoView.setOnCompletionListener(activity);
            videoView.setOnErrorListener(activity);
            videoView.setOnTouchListener(activity);
            videoView.setVideoPath(ContentDownloader.file(activity, token.getString("contentNameVideo")).getPath());
            attach(videoView);
        } catch (JSONException e) {
            // A token that is not JSON or lacks contentNameVideo ends the screen at once.
            stopPlayback();
        }
    }

    public static void setup(Bundle savedInstanceState, Activity activity) {
        open(activity);
        attach(AdManager.cachedWebView);
    }

    public static void startPlayback(MediaPlayer mp) {
        currentPosition = 0;
        duration = mp.getDuration();
        videoView.start();
    }

    public static void onPlaybackComplete(Activity activity) {
        currentPosition = duration;
        attach(AdManager.endcardWebView);
    }

    /** Plays the video again from its start. */
    static void replay() {
        layout.removeView(AdManager.endcardWebView);
        currentPosition = 0;
        videoView.seekTo(0);
        videoView.start();
    }

    public static void stopPlayback() {
        if (videoView != null) videoView.stopPlayback();
        activity.finish();
    }
}
