/*
 * A thin view over AppPreferences. Each getInstance builds a new one, and its getters read the
 * shared stored values on every call, so nothing is cached here.
 */
package ir.tapsell.tapselldevelopersdk.utils;

import android.content.Context;

/**
 * The user's figures as the product rows read them.
 */
public class UserDataManager {
    final AppPreferences preferences;

    UserDataManager(Context context) {
        preferences = AppPreferences.getInstance(context);
    }

    public static UserDataManager getInstance(Context context) {
        return new UserDataManager(context);
    }

    /**
     * The coin amount FirstPage saved from the last load and award.
     */
    public int getCoins() {
        return preferences.getCoinAmount();
    }

    public boolean isCloseAfterPurchase() {
        return preferences.isCloseAfterPurchase();
    }
}
