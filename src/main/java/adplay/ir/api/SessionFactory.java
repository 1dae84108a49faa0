/*
 * Makes a random UUID session id; a failed ipApi request leaves the earlier ipInfo unchanged, and
 * an id is still returned.
 */
package adplay.ir.api;

import java.util.UUID;

final class SessionFactory {
    /** Fetches this device's address details (the config's ipApi) into AdPlayState.ipInfo; returns a new session id. */
    static String create() {
        byte[] answer = TokenService.request(AdPlayState.config.optString(ConfigKey.ipApi.name()), null);
        if (answer != null) AdPlayState.ipInfo = new String(answer, TokenService.UTF8);
        return UUID.randomUUID().toString();
    }
}
