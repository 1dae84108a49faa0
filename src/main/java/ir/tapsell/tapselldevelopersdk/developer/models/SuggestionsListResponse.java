/*
 * Server answer holding suggestions, products and coin counts, plus helpers that prepare it for
 * display. Running initSuggestions first means filter, shuffleSuggestions and containsProduct
 * never meet a null list. filter then removes suggestions whose app is installed, and
 * shuffleSuggestions puts the rest in random order.
 */
package ir.tapsell.tapselldevelopersdk.developer.models;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SuggestionsListResponse {
    private List<SuggestedCallToActionsItem> suggestions;
    private List<AvailableProductItem> availableProducts;
    private int userTapCoinAmount;
    private int awardedCoinAmount;

    /**
     * Lists the answer left out become empty ones.
     */
    public void initSuggestions() {
        // Only missing lists are replaced; received lists, even empty ones, are kept as they are.
        if (suggestions == null) suggestions = new ArrayList<>();
        if (availableProducts == null) availableProducts = new ArrayList<>();
    }

    /**
     * Drops the suggestions whose app is already installed.
     */
    public void filter(Context context) {
        for (Iterator<SuggestedCallToActionsItem> it = suggestions.iterator(); it.hasNext(); ) {
            String packageName = it.next().getPackageName();
            try {
                // Suggestions without a package name are always kept.
                if (packageName != null && !packageName.isEmpty()) {
                    // Throws NameNotFoundException when the package is not installed, so reaching
                    // remove means the app is installed.
                    context.getPackageManager().getPackageInfo(packageName, 0);
                    // Removing through the iterator avoids a ConcurrentModificationException
                    // during the loop.
                    it.remove();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: the suggestion stays
            }
        }
    }

    public void shuffleSuggestions() {
        Collections.shuffle(suggestions);
    }

    public boolean containsProduct(String sku) {
        for (AvailableProductItem product : availableProducts) {
            // Calls equals on each product's sku, so every product needs one; a null argument
            // simply gives false.
            if (product.getSku().equals(sku)) return true;
        }
        return false;
    }

    public List<SuggestedCallToActionsItem> getSuggestions() {
        return suggestions;
    }

    public List<AvailableProductItem> getAvailableProductItems() {
        return availableProducts;
    }

    public int getUserTapCoinAmount() {
        return userTapCoinAmount;
    }

    public int getAwardedCoinAmount() {
        return awardedCoinAmount;
    }
}
