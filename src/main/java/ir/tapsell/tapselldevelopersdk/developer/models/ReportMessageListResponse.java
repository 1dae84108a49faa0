/*
 * Serializable answer carrying the message list and a check time as a long, both read only through
 * getters.
 */
package ir.tapsell.tapselldevelopersdk.developer.models;

import java.io.Serializable;
import java.util.List;

/**
 * The messages sent to the user; newCheckDate is the server's date of this answer.
 */
public class ReportMessageListResponse implements Serializable {
    private List<NewMessageItem> messages;
    private long newCheckDate;

    public List<NewMessageItem> getMessages() {
        return messages;
    }

    public long getNewCheckDate() {
        return newCheckDate;
    }
}
