/*
 * Opens a file as an Android package through an ACTION_VIEW intent, so the system's installer can
 * show it.
 */
package adplay.ir.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

final class CachedFileHandler {
    /** Hands a downloaded app file to the installer. */
    static void handle(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
