/*
 * Stores fetched ad content as files in AdManager's content dir, under the names the callers give.
 */
package adplay.ir.api;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps the ads' content files under the library's dir.
 */
public final class ContentDownloader {
    public static File file(Context context, String name) {
        return new File(AdManager.getAdPlayDir(context, "content"), name);
    }

    public static boolean isDownloaded(String name) {
        // Uses AdPlayState.appContext, so initialize must have run first.
        return file(AdPlayState.appContext, name).isFile();
    }

    /** Fetches url into the file name, unless it is there already and force is false. */
    public static void download(Context context, String url, String name, boolean force) {
        if ((!force) && isDownloaded(name)) return;
        byte[] data = TokenService.request(url, null);
        // A failed request or a non-200 answer leaves any existing file untouched.
        if (data == null) return;
        // Data goes to name.part and is then renamed, so a write that fails partway leaves the
        // final name untouched and isDownloaded false.
        File part = file(context, name + ".part");
        try {
            FileOutputStream output = new FileOutputStream(part, false);
            output.write(data);
            output.close();
            part.renameTo(file(context, name));
        } catch (IOException ignored) {
        }
    }
}
