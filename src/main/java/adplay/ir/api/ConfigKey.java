/*
 * Each constant's name() is the JSON key in AdPlayState.config, so renaming one changes the stored
 * key.
 */
package adplay.ir.api;

/**
 * Names of the values in the library's config file.
 */
public enum ConfigKey {
    developerId, applicationId, neverShowPopup, nextPopup, nextTokenRequest, nextNotification, requestPeriod,
    ipApi, pingURL, displayPeriod, laterPeriod, notificationPeriod, pluginVersion, platform, totalView
}
