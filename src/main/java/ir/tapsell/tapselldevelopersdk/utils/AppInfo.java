/*
 * Reads the host app's label from its ApplicationInfo through the package manager and returns it
 * as text.
 */
package ir.tapsell.tapselldevelopersdk.utils;

import android.content.Context;

public class AppInfo {
    /**
     * The host app's label.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
