/*
 * Callback that takes the bought product's sku and its purchase id.
 */
package ir.tapsell.tapselldevelopersdk.developer;

import java.util.UUID;

/**
 * Implemented by the host: told of each product bought in the offerwall.
 */
public interface PurchaseNotifier {
    void notifyPurchased(String sku, UUID purchaseId);
}
