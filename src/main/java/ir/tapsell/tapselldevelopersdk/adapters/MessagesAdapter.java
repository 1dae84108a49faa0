/*
 * Builds one row view per message up front, in message order, with the list's layout inflater, and
 * hands them to ItemViewsAdapter.
 */
package ir.tapsell.tapselldevelopersdk.adapters;

import android.view.View;

import ir.tapsell.tapselldevelopersdk.MessagesList;
import ir.tapsell.tapselldevelopersdk.developer.models.NewMessageItem;

import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends ItemViewsAdapter {
    public MessagesAdapter(List<NewMessageItem> messages, MessagesList messagesList) {
        // The list is filled after super, through the inherited views field, which is the list the
        // adapter serves.
        super(new ArrayList<View>());
        for (NewMessageItem message : messages) {
            views.add(new MessageListItem(message, messagesList).createView(messagesList.getLayoutInflater()));
        }
    }
}
