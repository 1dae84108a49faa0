/*
 * Serializable history entry holding the suggestion's id, title and done flag. done defaults to
 * false, which SuggestionsDoingAndDoneResponse shows with the suggestion_doing text.
 */
package ir.tapsell.tapselldevelopersdk.developer.models;

import java.io.Serializable;
import java.util.UUID;

/**
 * One suggestion of the user's history; done once the server has awarded it.
 */
public class SuggestionConciseInfo implements Serializable {
    private UUID suggestionId;
    private String title;
    private boolean done;

    public UUID getSuggestionId() {
        return suggestionId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDone() {
        return done;
    }
}
