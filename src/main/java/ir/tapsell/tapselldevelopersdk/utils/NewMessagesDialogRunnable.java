/*
 * Shows a new-messages dialog on the checker's context, with a cancel button that only dismisses
 * it and an OK button that opens MessagesList with the report response. Any exception while
 * building or showing the dialog is printed and swallowed, so the caller learns nothing and no
 * dialog appears.
 */
package ir.tapsell.tapselldevelopersdk.utils;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.tapsell.tapselldevelopersdk.MessagesList;
import ir.tapsell.tapselldevelopersdk.R;
import ir.tapsell.tapselldevelopersdk.developer.models.ReportMessageListResponse;
import ir.tapsell.tapselldevelopersdk.styledview.StyledDialog;

class NewMessagesDialogRunnable implements Runnable
{
    final ReportMessageChecker checker;
    final ReportMessageListResponse response;
    
    NewMessagesDialogRunnable(final ReportMessageChecker checker, final ReportMessageListResponse response) {
        this.checker = checker;
        this.response = response;
    }
    
    @Override
    public void run() {
        try {
            // Built with the one-argument constructor, so a back press takes the default dialog
            // behavior rather than being forwarded to an activity.
            final StyledDialog dialog = new StyledDialog(this.checker.context);
            // setContentView must come before the findViewById calls, which would otherwise find
            // no views.
            dialog.setContentView(R.layout.styled_dialog);
            ((TextView)dialog.findViewById(R.id.txt_title)).setText(this.checker.context.getResources().getString(R.string.newmessagestitle));
            ((TextView)dialog.findViewById(R.id.txt_reader_description)).setText(this.checker.context.getResources().getString(R.string.new_messages_body));
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    dialog.dismiss();
                }
            });
            ((Button)dialog.findViewById(R.id.btn_cancel)).setText(this.checker.context.getResources().getString(R.string.cancel));
            dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // The dialog is dismissed before the activity starts. The response travels
                    // under "messages", which MessagesList reads with the same key.
                    dialog.dismiss();
                    final Intent intent = new Intent(checker.context, MessagesList.class);
                    intent.putExtra("messages", response);
                    checker.context.startActivity(intent);
                }
            });
            ((Button)dialog.findViewById(R.id.btn_ok)).setText(this.checker.context.getResources().getString(R.string.newmessagesview));
            // Shown last so that all texts and click listeners are in place before it becomes
            // visible.
            dialog.show();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
