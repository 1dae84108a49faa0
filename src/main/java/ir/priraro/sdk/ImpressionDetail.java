/*
 * Data holder for one impression. steps maps step ids to steps, and findStep returns the id of the
 * first step of a given type.
 */
package ir.priraro.sdk;

import java.util.Map;

/** The ad server's answer to an ad request: one impression of an ad, with its steps by step id */
class ImpressionDetail {
    private String impressionId;
    private long refreshInterval;
    private String target;
    private Map<String, AdStep> steps;

    String getImpressionId() {
        return impressionId;
    }

    long getRefreshInterval() {
        return refreshInterval;
    }

    /** The address that a click on the ad opens */
    String getTarget() {
        return target;
    }

    Map<String, AdStep> getSteps() {
        return steps;
    }

    String findStep(MagnetStepType type) {
        // Returns the key of the first match in the map's iteration order, or null when no step
        // has that type; steps must not be null.
        for (Map.Entry<String, AdStep> entry : steps.entrySet()) {
            if (entry.getValue().getType() == type) {
                return entry.getKey();
            }
        }
        return null;
    }
}
