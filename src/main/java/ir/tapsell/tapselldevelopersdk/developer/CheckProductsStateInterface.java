/*
 * Receives the result of a product check as two flags and a purchase id.
 */
package ir.tapsell.tapselldevelopersdk.developer;

import java.util.UUID;

/**
 * Implemented by the host for ProductStateCheckThread.
 */
public interface CheckProductsStateInterface {
    void setProductsState(boolean hasBought, boolean queried, UUID purchaseId);
}
