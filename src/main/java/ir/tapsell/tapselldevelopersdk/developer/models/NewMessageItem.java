/*
 * A message's sender and body. It is Serializable so it can travel inside
 * ReportMessageListResponse, which is Serializable too.
 */
package ir.tapsell.tapselldevelopersdk.developer.models;

import java.io.Serializable;

public class NewMessageItem implements Serializable {
    private String sentFrom;
    private String messageBody;

    public String getSentFrom() {
        return sentFrom;
    }

    public String getMessageBody() {
        return messageBody;
    }
}
