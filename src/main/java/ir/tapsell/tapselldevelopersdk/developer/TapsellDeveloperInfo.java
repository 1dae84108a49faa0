/*
 * Process-wide singleton holding the host's purchase notifier, which is null until the host sets
 * one.
 */
package ir.tapsell.tapselldevelopersdk.developer;

/**
 * What the host hands to the library.
 */
public class TapsellDeveloperInfo {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final TapsellDeveloperInfo instance = new TapsellDeveloperInfo();
    private PurchaseNotifier purchaseNotifier;

    public static TapsellDeveloperInfo getInstance() {
        return instance;
    }

    public PurchaseNotifier getPurchaseNotifier() {
        return purchaseNotifier;
    }

    public void setPurchaseNotifier(PurchaseNotifier purchaseNotifier) {
        this.purchaseNotifier = purchaseNotifier;
    }
}
