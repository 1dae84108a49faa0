/*
 * PluginActions.buildInfo uses these constants as the keys of the details it sends.
 */
package adplay.ir.api;

/**
 * Names of the app's details that a web ad is told.
 */
public enum SettingKey {
    packageName, appName, applicationId, platform, pluginVersion, sdkVersion, tokenId
}
