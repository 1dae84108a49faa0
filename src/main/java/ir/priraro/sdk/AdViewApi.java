/*
 * The two things an ad view offers its owner: freeing it, and setting who hears its events.
 */
package ir.priraro.sdk;

interface AdViewApi {
    void release();

    void setListener(AdEventListener listener);
}
