/*
 * Fills the suggestions tab with one CtaListItem row per suggested call to action, in response
 * order. The award coin value becomes text by concatenation, so an award of 20 coins gives "20".
 */
package ir.tapsell.tapselldevelopersdk.fragments;

import android.view.LayoutInflater;
import android.view.View;

import ir.tapsell.tapselldevelopersdk.FirstPage;
import ir.tapsell.tapselldevelopersdk.adapters.CtaListItem;
import ir.tapsell.tapselldevelopersdk.developer.models.SuggestedCallToActionsItem;
import ir.tapsell.tapselldevelopersdk.developer.models.SuggestionsListResponse;

import java.util.List;

public class SuggestionsFragment extends ItemListFragment {
    @Override
    void addRows(FirstPage page, SuggestionsListResponse response, LayoutInflater inflater, List<View> rows) {
        for (SuggestedCallToActionsItem item : response.getSuggestions()) {
            rows.add(new CtaListItem(item, item.getIconUrl(), item.getTitle(), "" + item.getAwardCoin(), page).createView(inflater));
        }
    }
}
