/*
 * Each getInstance call makes a new wrapper, but all of them open the same private preferences
 * file, so a value written through one is seen by every other. Every setter commits synchronously,
 * so the value is stored when the call returns.
 */
package ir.tapsell.tapselldevelopersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The library's stored state, in the "tapsell" preferences.
 */
public class AppPreferences {
    final SharedPreferences preferences;

    AppPreferences(Context context) {
        preferences = context.getSharedPreferences("tapsell", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Made once: the server keeps this user's coins and purchases under it.
     */
    public String getUserId() {
        // The id is created on first use and stored, so later calls, including calls in later app
        // runs, return the same value.
        if (!preferences.contains("userId")) {
            preferences.edit().putString("userId", UUID.randomUUID().toString()).commit();
        }
        return preferences.getString("userId", null);
    }

    /**
     * The ids of the suggestions carried out, comma-separated, under the key "doneSuggestions".
     */
    public Map<String, String> getDoneSuggestions() {
        Map<String, String> done = new HashMap<>();
        done.put("doneSuggestions", preferences.getString("doneSuggestions", ""));
        return done;
    }

    public void setDoneSuggestions(String doneSuggestions) {
        preferences.edit().putString("doneSuggestions", doneSuggestions).commit();
    }

    public int getCoinAmount() {
        return preferences.getInt("coinAmount", 0);
    }

    public void setCoinAmount(int coinAmount) {
        preferences.edit().putInt("coinAmount", coinAmount).commit();
    }

    public boolean isTutorialShown() {
        return preferences.getBoolean("tutorialShown", false);
    }

    public void setTutorialShown() {
        preferences.edit().putBoolean("tutorialShown", true).commit();
    }

    /**
     * Returns 0 until a check date has been saved.
     */
    public long getLastCheckDate() {
        return preferences.getLong("lastCheckDate", 0);
    }

    public void setLastCheckDate(long date) {
        preferences.edit().putLong("lastCheckDate", date).commit();
    }

    public boolean hasPendingPurchase() {
        // True exactly when a sku is stored; storing null through setPendingProductId removes the
        // key and makes this false.
        return getPendingProductId() != null;
    }

    /**
     * The sku of the pending purchase, or null.
     */
    public String getPendingProductId() {
        return preferences.getString("pendingProductId", null);
    }

    public void setPendingProductId(String sku) {
        // Passing null removes the key, which is how a query that finds no purchase clears the
        // pending one.
        preferences.edit().putString("pendingProductId", sku).commit();
    }

    public boolean isPurchaseQueryActive() {
        // Defaults to false, so onParsed ignores answers until a page activates the listener.
        return preferences.getBoolean("purchaseQueryActive", false);
    }

    public void setPurchaseQueryActive(boolean active) {
        preferences.edit().putBoolean("purchaseQueryActive", active).commit();
    }

    public boolean isCloseAfterPurchase() {
        // Defaults to false when nothing has stored the flag.
        return preferences.getBoolean("closeAfterPurchase", false);
    }
}
