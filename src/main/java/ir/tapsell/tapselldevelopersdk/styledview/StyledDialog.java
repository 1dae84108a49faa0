/*
 * A dialog themed with StyledDialogStyle. When it is built with the flag set, a back press
 * dismisses it and then calls onBackPressed on the given context, which must then be an Activity.
 */
package ir.tapsell.tapselldevelopersdk.styledview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import ir.tapsell.tapselldevelopersdk.NoProguard;
import ir.tapsell.tapselldevelopersdk.R;

public class StyledDialog extends Dialog implements NoProguard {
    boolean parentActivityBackTocall = false;
    Context context;

    public StyledDialog(Context context) {
        super(context, R.style.StyledDialogStyle);
    }

    public StyledDialog(Context context, boolean parentActivityBackTocall) {
        this(context);
        this.parentActivityBackTocall = parentActivityBackTocall;
        this.context = context;
    }

    @Override
    public void onBackPressed() {
        if (parentActivityBackTocall) {
            StyledDialog.this.dismiss();

            ((Activity) this.context).onBackPressed();
        } else super.onBackPressed();
    }
}
