/*
 * Wraps one received message for the messages list. createView shows a row with the localized
 * "sent from" label and the sender, and tapping it opens a one-button StyledDialog with the
 * message body whose only button closes it.
 */
package ir.tapsell.tapselldevelopersdk.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.tapsell.tapselldevelopersdk.MessagesList;
import ir.tapsell.tapselldevelopersdk.R;
import ir.tapsell.tapselldevelopersdk.developer.models.NewMessageItem;
import ir.tapsell.tapselldevelopersdk.styledview.StyledDialog;

public class MessageListItem {
    NewMessageItem message;
    MessagesList messagesList;
    public MessageListItem(NewMessageItem message,MessagesList messagesList)
    {
      this.message=message;
        this.messagesList=messagesList;
    }
    public View createView(LayoutInflater inflater)
    {
        // With a null root the row is returned unattached, and the list that receives it decides
        // its placement.
        View v= inflater.inflate(R.layout.messagelistitemlayout,null);
        TextView title=(TextView) v.findViewById(R.id.messagetitle);
        title.setText(messagesList.getResources().getString(R.string.sent_from)+" "+message.getSentFrom());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each tap with the MessagesList activity as its
                // context, so repeated taps each open their own copy.
                final StyledDialog styledDialog = new StyledDialog(messagesList);
                styledDialog.setContentView(R.layout.styleddialogwithonebutton);
                ((TextView) styledDialog.findViewById(R.id.txt_title))
                        .setText(messagesList.getResources().getString(R.string.messages));
                ((TextView) styledDialog.findViewById(R.id.txt_reader_description))
                        .setText(message.getMessageBody());
                styledDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        styledDialog.dismiss();
                    }
                });

                ((Button) styledDialog.findViewById(R.id.btn_cancel))
                        .setText(messagesList.getResources().getString(R.string.ok));
                styledDialog.show();
            }
        });
        return v;
    }
}
