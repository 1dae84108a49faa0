/*
 * Consumes a purchased product on a background thread. It POSTs the sku to the consume endpoint
 * through HttpConnectionHelper and reports the outcome to the callback from postPorcess.
 */
package ir.tapsell.tapselldevelopersdk.utils;

import android.content.Context;

import ir.tapsell.tapselldevelopersdk.developer.ConsumeProductInterface;
import ir.tapsell.tapselldevelopersdk.services.ServiceUrls;
import ir.tapsell.tapselldevelopersdk.services.asynchservices.core.HttpConnectionHelper;
import ir.tapsell.tapselldevelopersdk.services.asynchservices.helper.HttpRequestSample;

import java.util.HashMap;
import java.util.Map;

public class ConsumeProductThread extends Thread {
    ConsumeProductInterface callback;
    private Context context;
    private String sku;

    public ConsumeProductThread(Context context, String sku, ConsumeProductInterface callback) {
        this.context = context;
        this.sku = sku;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        Map<String, String> params = new HashMap<>();
        params.put("sku", sku);
        HttpRequestSample<Void, Boolean> consumeRequest = new HttpRequestSample<Void, Boolean>(ServiceUrls.getConsumeProductUrl(), params, "POST", context) {
            @Override
            public Boolean successfull(String response, Void v) {
                return null;
            }

            @Override
            public Boolean failed(int statusCode, Void v) {
                // Only a 404 status yields true; any other status yields false, and this value
                // reaches the callback as its second argument.
                if (statusCode == 404)
                    return true;
                return false;
            }

            @Override
            public void postPorcess(boolean isSuccessful, Boolean v) {
                super.postPorcess(isSuccessful, v);
                if (isSuccessful) {
                    callback.consumeProduct(true, true);
                } else {
                    callback.consumeProduct(false, v);
                }
            }
        };
        HttpConnectionHelper.getInstance().makeHttpConnection(consumeRequest, context);
    }
}
