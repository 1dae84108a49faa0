/*
 * Runnable holding a context and a file, which it passes to CachedFileHandler.handle when run.
 */
package adplay.ir.api;

import android.content.Context;

import java.io.File;

final class CachedFileTask implements Runnable {
    final Context context;
    final File file;

    CachedFileTask(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    @Override
    public final void run() {
        CachedFileHandler.handle(context, file);
    }
}
