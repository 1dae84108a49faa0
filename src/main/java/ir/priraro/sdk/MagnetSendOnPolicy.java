/*
 * Names the two moments at which an interstitial step may open its ad.
 */
package ir.priraro.sdk;

/** When an interstitial step opens its ad: at a tap (onClick) or not by a tap (onShow) */
public enum MagnetSendOnPolicy {
    onClick, onShow
}
