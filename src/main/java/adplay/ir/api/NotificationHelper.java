/*
 * Builds and posts a system notification from a token's title, message and url fields.
 */
package adplay.ir.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

final class NotificationHelper {
    /** Shows a notification token's title and message; a tap opens its url. */
    static void show(Context context, JSONObject token) {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(token.optString("url")));
        // The small icon is the app's own icon, and the notification goes away once tapped.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(token.optString("title"))
                .setContentText(token.optString("message"))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id comes from tokenId's hash, so posting the same token again replaces its
        // notification rather than adding another.
        manager.notify(token.optString("tokenId").hashCode(), notification);
    }
}
