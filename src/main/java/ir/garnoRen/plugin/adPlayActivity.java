/*
 * Activity hosting a video or web ad, chosen by the "type" intent extra, that hands setup, start,
 * completion, errors and stopping to PlaybackController. It also serves as the MediaPlayer
 * listener for video ads. The intent must carry "type", because every branch calls equals on it.
 */
package ir.garnoRen.plugin;

import adplay.ir.api.PlaybackController;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class adPlayActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener, MediaPlayer.OnErrorListener, noProguard {

	boolean doubleBackToExitPressedOnce = false;

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			if (getIntent().getStringExtra("type").equals("video")) {
				// For video ads, exit always goes through PlaybackController.stopPlayback whatever
				// the position, rather than finishing here.
				if (PlaybackController.currentPosition >= PlaybackController.duration) {
					PlaybackController.stopPlayback();
				} else {
					PlaybackController.stopPlayback();
				}
			} else {
				finish();
				super.onBackPressed();
			}
		} else {
			// The first press only sets the flag and shows a toast, and ResetExitFlag is posted
			// for 2000 ms later; a press while the flag is still set takes the exit branch.
			this.doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "برای خروج دوباره کلیک کنید", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new ResetExitFlag(this), 2000);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		PlaybackController.onPlaybackComplete(adPlayActivity.this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Undefined and portrait orientations only request sensor landscape. By default the
		// configuration change then recreates the activity, and setup runs on that landscape pass
		// in the default branch.
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_UNDEFINED:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			break;
		default:
			{
				if (getIntent().getStringExtra("type").equals("video")) {
					PlaybackController.setup(savedInstanceState, this);
				} else if (getIntent().getStringExtra("type").equals("web")) {
					// The explicit cast selects the setup overload by the Activity type, whereas
					// the video branch passes this with its own type.
					PlaybackController
							.setup(savedInstanceState, (Activity) this);
				}
			}
			break;
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		PlaybackController.stopPlayback();
		// Returning true marks the error as handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		PlaybackController.startPlayback(mp);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touches unconsumed so they reach other handlers.
		return false;
	}

}
