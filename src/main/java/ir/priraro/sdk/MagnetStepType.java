/*
 * A controller's type picks its step through ImpressionDetail.findStep.
 */
package ir.priraro.sdk;

/** The forms a step of an ad is shown in */
public enum MagnetStepType {
    MobileBanner, Interstitial
}
