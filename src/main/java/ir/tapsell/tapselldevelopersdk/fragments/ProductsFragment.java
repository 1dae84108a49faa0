/*
 * Fills the products tab with one MarketListItem row per available product, in the order the
 * response lists them. The coin price becomes text by string concatenation, so a price of 150
 * shows as "150".
 */
package ir.tapsell.tapselldevelopersdk.fragments;

import android.view.LayoutInflater;
import android.view.View;

import ir.tapsell.tapselldevelopersdk.FirstPage;
import ir.tapsell.tapselldevelopersdk.adapters.MarketListItem;
import ir.tapsell.tapselldevelopersdk.developer.models.AvailableProductItem;
import ir.tapsell.tapselldevelopersdk.developer.models.SuggestionsListResponse;

import java.util.List;

public class ProductsFragment extends ItemListFragment {
    @Override
    void addRows(FirstPage page, SuggestionsListResponse response, LayoutInflater inflater, List<View> rows) {
        for (AvailableProductItem product : response.getAvailableProductItems()) {
            rows.add(new MarketListItem(product, product.getTitle(), product.getIconUrl(), "" + product.getCoinPrice(), page).createView(inflater));
        }
    }
}
