/*
 * Each method appends a fixed path to one base. code and productGuid are inserted as given,
 * without encoding, so getPurchaseUrl("p1") ends in products/p1/purchase/. HttpConnectionUtility
 * may still swap the scheme, host and port.
 */
package ir.tapsell.tapselldevelopersdk.services;

/**
 * Addresses of the offerwall server's services.
 */
public class ServiceUrls {
    private static final String BASE = "https://api.sdk.example/api/v1/";

    /**
     * This is the only path here without a trailing slash: the code ends it.
     */
    public static String getAwardCodeUrl(String code) {
        return BASE + "awardcode/" + code;
    }

    public static String getMessagesUrl() {
        return BASE + "messages/";
    }

    public static String getReportUrl() {
        return BASE + "report/";
    }

    public static String getSuggestionsDoingAndDoneUrl() {
        return BASE + "suggestions/history/";
    }

    public static String getPurchaseUrl(String productGuid) {
        return BASE + "products/" + productGuid + "/purchase/";
    }

    public static String getConsumeProductUrl() {
        return BASE + "purchases/consume/";
    }

    public static String getNotConsumedPurchasesUrl() {
        return BASE + "purchases/notconsumed/";
    }
}
