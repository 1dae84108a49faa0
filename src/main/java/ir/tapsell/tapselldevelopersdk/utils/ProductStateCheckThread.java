/*
 * Checks on a background thread whether a sku has been bought and not yet consumed. It fetches the
 * list of not-consumed purchases with a GET request and tells the callback whether the sku is
 * present, whether the query succeeded, and the purchase guid.
 */
package ir.tapsell.tapselldevelopersdk.utils;

import android.content.Context;

import ir.tapsell.tapselldevelopersdk.developer.CheckProductsStateInterface;
import ir.tapsell.tapselldevelopersdk.developer.models.NotConsumedPurchaseIdsResponse;
import ir.tapsell.tapselldevelopersdk.developer.models.PurchaseItem;
import ir.tapsell.tapselldevelopersdk.services.PurchaseQueryListener;
import ir.tapsell.tapselldevelopersdk.services.ServiceUrls;
import ir.tapsell.tapselldevelopersdk.services.infrastructure.HttpConnectionUtility;
import ir.tapsell.tapselldevelopersdk.services.infrastructure.HttpMethods;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ProductStateCheckThread extends Thread {
    private CheckProductsStateInterface callback;
    private String sku;
    private Context context;

    public ProductStateCheckThread(String sku, CheckProductsStateInterface callback, Context context) {
        this.sku = sku;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        try {
            Map<String, Object> requestData = new HashMap<>();
            Map<String, Object> uriQuery = new HashMap<>();
            NotConsumedPurchaseIdsResponse response = HttpConnectionUtility.getParsedDataFromUrl(ServiceUrls.getNotConsumedPurchasesUrl(), HttpMethods.GET, new PurchaseQueryListener(context), requestData, uriQuery, null, NotConsumedPurchaseIdsResponse.class);
            boolean hasBought = false;
            UUID guid = null;
            // Stops at the first item whose sku matches. For example, purchases A and B with sku B
            // give (true, true, B's guid), and with sku C give (false, true, null).
            for (PurchaseItem item : response.getPurchases()) {
                if (item.getSku().equals(sku)) {
                    hasBought = true;
                    guid = item.getGuid();
                    break;
                }
            }
            callback.setProductsState(hasBought, true, guid);
        } catch (Exception e) {
            // Any exception, such as a null response or a null purchase list, reports (false,
            // false, null).
            callback.setProductsState(false, false, null);
            e.printStackTrace();
        }
    }
}
