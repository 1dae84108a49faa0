/*
 * Base for FirstPage's list tabs: onCreateView collects rows through the subclass's addRows, wraps
 * them in an ItemViewsAdapter and shows them in a plain ListView. Rows are built once per view
 * creation from the suggestions FirstPage holds at that moment, so later data reaches the tab only
 * through a new view or the adapter that getAdapter exposes.
 */
package ir.tapsell.tapselldevelopersdk.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ir.tapsell.tapselldevelopersdk.FirstPage;
import ir.tapsell.tapselldevelopersdk.adapters.ItemViewsAdapter;
import ir.tapsell.tapselldevelopersdk.developer.models.SuggestionsListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of FirstPage: a list of rows made from FirstPage.getSuggestions(), empty before the first
 * load.
 */
public abstract class ItemListFragment extends Fragment {
    private ItemViewsAdapter adapter;

    abstract void addRows(FirstPage page, SuggestionsListResponse response, LayoutInflater inflater, List<View> rows);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a FirstPage; any other activity makes this cast throw.
        FirstPage page = (FirstPage) getActivity();
        List<View> rows = new ArrayList<>();
        if (page.getSuggestions() != null) {
            addRows(page, page.getSuggestions(), inflater, rows);
        }
        adapter = new ItemViewsAdapter(rows);
        ListView list = new ListView(page);
        list.setAdapter(adapter);
        return list;
    }

    public ItemViewsAdapter getAdapter() {
        return adapter;
    }
}
