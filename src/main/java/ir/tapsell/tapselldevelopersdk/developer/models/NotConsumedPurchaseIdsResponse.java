/*
 * The purchases not yet consumed; null unless set.
 */
package ir.tapsell.tapselldevelopersdk.developer.models;

import java.util.List;

public class NotConsumedPurchaseIdsResponse {
    private List<PurchaseItem> purchases;

    public List<PurchaseItem> getPurchases() {
        return purchases;
    }
}
