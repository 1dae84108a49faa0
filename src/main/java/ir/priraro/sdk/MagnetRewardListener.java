/*
 * SessionFactory.complete calls this only for controllers marked as rewarded.
 */
package ir.priraro.sdk;

/** Told on the main thread when a rewarded ad has been watched to its end */
public interface MagnetRewardListener {
    void onRewardSuccessful();
}
