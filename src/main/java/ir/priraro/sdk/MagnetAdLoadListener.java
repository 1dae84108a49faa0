/*
 * onFail receives the code and message that a NotifyErrorTask was built with.
 */
package ir.priraro.sdk;

/** Told on the main thread whether an ad was received */
public interface MagnetAdLoadListener {
    void onReceive();

    void onFail(int errorCode, String errorMessage);
}
