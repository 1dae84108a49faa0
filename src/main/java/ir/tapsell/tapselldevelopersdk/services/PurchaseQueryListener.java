/*
 * Keeps its on/off flag and the pending sku in AppPreferences rather than in fields, so every
 * instance and every later page sees the same state. HttpConnectionUtility hands parsed answers to
 * onParsed and uses the public context for the user header.
 */
package ir.tapsell.tapselldevelopersdk.services;

import android.content.Context;

import ir.tapsell.tapselldevelopersdk.developer.models.NotConsumedPurchaseIdsResponse;
import ir.tapsell.tapselldevelopersdk.utils.AppPreferences;

/**
 * Sees the answers to the host's queries of not-consumed purchases. While active, the first
 * purchase a query finds becomes the pending purchase that FirstPage opens its products tab for;
 * a query that finds none clears it.
 */
public class PurchaseQueryListener {
    public final Context context;

    public PurchaseQueryListener(Context context) {
        this.context = context;
    }

    /**
     * A page starts with the listener in the given state.
     */
    public static void start(boolean active, Context context) {
        setActive(active, context);
    }

    public static void setActive(boolean active, Context context) {
        AppPreferences.getInstance(context).setPurchaseQueryActive(active);
    }

    public void onParsed(Object data) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        // Any other answer type, or an inactive listener, leaves the stored sku as it was.
        if (preferences.isPurchaseQueryActive() && data instanceof NotConsumedPurchaseIdsResponse) {
            NotConsumedPurchaseIdsResponse response = (NotConsumedPurchaseIdsResponse) data;
            // Only the first purchase counts: if the answer lists skus a and b, a is stored.
            preferences.setPendingProductId(response.getPurchases().isEmpty() ? null : response.getPurchases().get(0).getSku());
        }
    }
}
