/*
 * Callback interface with one method taking an ad event's type string.
 */
package ir.priraro.sdk;

/** Hears the events of an ad view ("load", "complete") */
interface AdEventListener {
    void onAdEvent(String eventType);
}
