/*
 * Writes library messages to the Android log at debug level under the given tag.
 */
package ir.priraro.sdk;

import android.util.Log;

final class Logger {
    static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
