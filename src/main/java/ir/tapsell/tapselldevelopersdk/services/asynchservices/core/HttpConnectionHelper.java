/*
 * Runs each request on a new thread. The thread connects, reads the status and body, and asks the
 * request for its output: through successfull on a 2xx answer, through failed otherwise, both
 * given a null input. The outcome is then posted to the main looper, so postPorcess always runs on
 * the UI thread after the worker is done. The single shared instance keeps no state.
 */
package ir.tapsell.tapselldevelopersdk.services.asynchservices.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ir.tapsell.tapselldevelopersdk.services.asynchservices.helper.HttpRequestSample;
import ir.tapsell.tapselldevelopersdk.services.infrastructure.HttpConnectionUtility;

import java.net.HttpURLConnection;

/**
 * Runs HttpRequestSamples on their own threads and hands the outcome to the UI thread.
 */
public class HttpConnectionHelper {
    private static final HttpConnectionHelper instance = new HttpConnectionHelper();

    public static HttpConnectionHelper getInstance() {
        return instance;
    }

    public <I, O> void makeHttpConnection(final HttpRequestSample<I, O> request, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                O output;
                try {
                    HttpURLConnection connection = HttpConnectionUtility.connect(request.url, request.method, request.params, context);
                    int status = connection.getResponseCode();
                    String body = HttpConnectionUtility.read(connection);
                    // Any 2xx counts: 204 succeeds, while 302 or 404 goes to failed with that
                    // status.
                    success = status >= 200 && status < 300;
                    output = success ? request.successfull(body, null) : request.failed(status, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // an answer that could not be parsed counts as a failure too
                    success = false;
                    output = request.failed(-1, null);
                }
                // Copied into finals because the posted Runnable may only capture effectively
                // final locals.
                final boolean done = success;
                final O result = output;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        request.postPorcess(done, result);
                    }
                });
            }
        }).start();
    }
}
