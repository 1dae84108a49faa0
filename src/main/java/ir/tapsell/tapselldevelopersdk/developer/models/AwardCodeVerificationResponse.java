/*
 * Holds the coins an award code check granted; it is zero unless set.
 */
package ir.tapsell.tapselldevelopersdk.developer.models;

public class AwardCodeVerificationResponse {
    private int awardedCoinAmount;

    public int getAwardedCoinAmount() {
        return awardedCoinAmount;
    }
}
