/*
 * Receives GCM callbacks. On registration it sends the registration id, HHttp's username and its
 * token to the server through AppActivity.httpRequest, retrying every 10 seconds while the token
 * check fails. On each message it posts a notification that reopens AppActivity with the message
 * text, and it wakes the screen for five seconds. Unregistration and errors are only logged.
 */
package com.lordebex.gangstyle;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.HHttp;

/**
 * {@link IntentService} responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static final String TAG = "GCM Tutorial::Service";

	public GCMIntentService() {
		super(SENDER_ID);
	}

	@Override
	protected void onRegistered(final Context context, final String registrationId) {
		if(HHttp.myToken == ""){
			// No token yet: try again in 10 seconds
			ScheduledExecutorService exec = Executors.newScheduledThreadPool(1);
		    // Each retry builds its own one-thread scheduler and calls onRegistered again, so
		    // retries repeat every 10 seconds until the else branch runs.
		    exec.schedule(new Runnable() {

		        @Override
		        public void run() {
		        	onRegistered(context, registrationId);
		        }

		    }, 10, TimeUnit.SECONDS);
		    // By default, shutdown() does not cancel a delayed task that is already scheduled; it
		    // only refuses new tasks, so the thread ends after the retry runs.
		    exec.shutdown();
		}else{
			// Every value is Uri.encode'd, so characters such as & or = cannot split the form
			// fields.
			AppActivity.httpRequest("https://server.example/api/index.php","ns=GcmManager&m=register&regid="+Uri.encode(registrationId)+"&u="+Uri.encode(HHttp.myUsername)+"&t="+Uri.encode(HHttp.myToken),true);
		}
		Log.i(TAG, "onRegistered: registrationId=" + registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "onUnregistered: registrationId=" + registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent data) {
		String message = data.getStringExtra("message");
		Intent intent = new Intent(this, AppActivity.class);
		intent.putExtra("message", message);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so tapping opens AppActivity with the latest message.
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setWhen(System.currentTimeMillis()).setContentTitle("Gangstyle")
				.setContentText(message).setContentIntent(pIntent)
				.getNotification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Using R.string.app_name as the notification id makes each new message replace the
		// previous notification instead of stacking.
		manager.notify(R.string.app_name, notification);
		
		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken; the timer task below
		// releases it 5000 ms later.
		final PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH");
        mWakelock.acquire();

        //Release the Wake Lock
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                    mWakelock.release();
            }
        };
        timer.schedule(task, 5000);
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e(TAG, "onError: errorId=" + errorId);
	}
	
}
