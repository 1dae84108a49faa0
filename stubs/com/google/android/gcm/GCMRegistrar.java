/*
 * Stand-in for the push client's registrar and for the push service behind it (neither is served here).
 * register() answers the way the push service does: it hands the app a registration id, made from the
 * sender ids and the app's package, in a REGISTRATION broadcast to the app's own package.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

public final class GCMRegistrar {
	private GCMRegistrar() {
	}

	public static void register(Context context, String... senderIds) {
		String request = context.getPackageName() + ":" + String.join(",", senderIds);
		Intent answer = new Intent(GCMConstants.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		answer.setPackage(context.getPackageName());
		// The id is made locally from the request's hashCode in hex, and no push service is asked,
		// unlike the library.
		answer.putExtra(GCMConstants.EXTRA_REGISTRATION_ID, "reg-" + Integer.toHexString(request.hashCode()));
		context.sendBroadcast(answer);
	}
}
