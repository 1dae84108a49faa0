/*
 * Runnable that shows a title and message in a dialog whose OK button only closes it; it must run
 * on the UI thread with a context that can host a dialog.
 */
package adplay.ir.api;

import android.app.AlertDialog;
import android.content.Context;

final class PopupDialogTask implements Runnable {
    final Context context;
    final String title;
    final String message;

    PopupDialogTask(Context context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void run() {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
