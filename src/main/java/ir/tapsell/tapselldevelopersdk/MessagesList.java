/*
 * Lists the messages that FirstPage hands over in the "messages" extra, and opens the report page
 * from the report button.
 */
package ir.tapsell.tapselldevelopersdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ir.tapsell.tapselldevelopersdk.adapters.MessagesAdapter;
import ir.tapsell.tapselldevelopersdk.developer.models.NewMessageItem;
import ir.tapsell.tapselldevelopersdk.developer.models.ReportMessageListResponse;
import ir.tapsell.tapselldevelopersdk.utils.AppPreferences;
import ir.tapsell.tapselldevelopersdk.utils.SuggestionsHelper;

import java.util.List;

public class MessagesList extends Activity {
    /**
     * Reads the serialized response, stores its new check date in preferences again, and returns
     * its message list for the adapter.
     */
    private List<NewMessageItem> loadMessages()
    {
        ReportMessageListResponse response = (ReportMessageListResponse)getIntent().getSerializableExtra("messages");
        AppPreferences.getInstance(this).setLastCheckDate(response.getNewCheckDate());
        return response.getMessages();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list);
        ListView list = (ListView)findViewById(R.id.list);
         MessagesAdapter adapter = new MessagesAdapter(loadMessages(),this);
        list.setAdapter(adapter);
        findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SuggestionsHelper.openReportPage(MessagesList.this);
            }
        });
    }
}
