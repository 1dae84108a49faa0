/*
 * Stand-in for the push client's receiver: hands each intent from the push service on to the app's
 * GCMIntentService (the class of that name in the app's package).
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context, context.getPackageName() + ".GCMIntentService");
		// The service starts without a wake lock being taken, unlike the library's receiver.
		context.startService(service);
	}
}
