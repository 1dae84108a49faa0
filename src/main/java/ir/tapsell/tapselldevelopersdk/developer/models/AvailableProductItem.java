/*
 * A product on offer, read only through getters: id, sku, title, icon address and price in coins.
 * SuggestionsListResponse.containsProduct matches products by sku.
 */
package ir.tapsell.tapselldevelopersdk.developer.models;

import java.util.UUID;

public class AvailableProductItem {
    private UUID guid;
    private String sku;
    private String title;
    private String iconUrl;
    private int coinPrice;

    public UUID getGuid() {
        return guid;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getCoinPrice() {
        return coinPrice;
    }
}
