/*
 * Answers connectivity questions from ConnectivityManager's active network: whether one is
 * connected, and whether it is Wi-Fi or mobile.
 */
package adplay.ir.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private static NetworkInfo active(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = active(context);
        return (info != null) && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        // The && means getType is reached only after isConnected saw a non-null, connected
        // network.
        return isConnected(context) && (active(context).getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobile(Context context) {
        return isConnected(context) && (active(context).getType() == ConnectivityManager.TYPE_MOBILE);
    }
}
