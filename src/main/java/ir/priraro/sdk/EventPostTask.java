/*
 * Runnable that posts one event of an impression, with the controller's ad id and the event type,
 * to the server's event endpoint. It belongs off the main thread because request blocks on the
 * network.
 */
package ir.priraro.sdk;

import java.io.IOException;

/** Reports an event of an impression to the ad server */
class EventPostTask implements Runnable {
    final AdController controller;
    final String eventType;
    final String impressionId;

    EventPostTask(AdController controller, String eventType, String impressionId) {
        this.controller = controller;
        this.eventType = eventType;
        this.impressionId = impressionId;
    }

    @Override
    public void run() {
        try {
            MagnetSDK.request(MagnetSDK.SERVER + "event", "adId", controller.getAdId(), "type", eventType,
                    "impressionId", impressionId);
        } catch (IOException e) {
            Logger.debug("Magnet SDK", "Event report failed: " + e.getMessage());
        }
    }
}
