/*
 * Starts the cocos2d-x game activity, registers the device for push messages on creation, and
 * offers a static blocking HTTP call to the game server. That call runs on the caller's thread and
 * can be pointed at another server through a system property, as the tests do.
 */
package org.cocos2dx.cpp;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.lordebex.gangstyle.GCMIntentService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	private static final String TAG = "AppActivity";
	/** System property ("http://127.0.0.1:8080") that points the game's requests at another server */
	public static final String SERVER_SETTING = "gangstyle.server";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GCMRegistrar.register(this, GCMIntentService.SENDER_ID);
	}

	/** Sends params to the game server, as a form body when post is true, else as the query; returns the answer or null */
	public static String httpRequest(String url, String params, boolean post) {
		HttpURLConnection connection = null;
		try {
			// params must already be encoded. A GET sends it as the query, so a url ending in
			// /login with a=1&b=2 becomes /login?a=1&b=2.
			URL target = new URL(url + (post ? "" : "?" + params));
			String server = System.getProperty(SERVER_SETTING);
			if (server != null && !server.isEmpty()) {
				URL base = new URL(server);
				target = new URL(base.getProtocol(), base.getHost(), base.getPort(), target.getFile());
			}
			connection = (HttpURLConnection) target.openConnection();
			if (post) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
			}
			// For a status of 400 or above this throws, so error answers also come back as null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "httpRequest " + url, e);
			return null;
		} finally {
			// Runs on every path, including the null return from the catch.
			if (connection != null) connection.disconnect();
		}
	}
}
