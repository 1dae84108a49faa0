/*
 * Serializable suggestion history, with a helper that renders each entry's title and localized
 * state for display.
 */
package ir.tapsell.tapselldevelopersdk.developer.models;

import android.content.Context;

import ir.tapsell.tapselldevelopersdk.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SuggestionsDoingAndDoneResponse implements Serializable {
    private List<SuggestionConciseInfo> suggestionHistory;

    public List<SuggestionConciseInfo> getSuggestionHistory() {
        return suggestionHistory;
    }

    /**
     * One title per history entry, in the same order, with its state.
     */
    public List<String> getSuggestedTitles(Context context) {
        List<String> titles = new ArrayList<>();
        for (SuggestionConciseInfo info : suggestionHistory) {
            // The title followed by the state text in parentheses, from suggestion_done when done
            // and from suggestion_doing otherwise. suggestionHistory must not be null.
            titles.add(info.getTitle() + " (" + context.getString(info.isDone() ? R.string.suggestion_done : R.string.suggestion_doing) + ")");
        }
        return titles;
    }
}
