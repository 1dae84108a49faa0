/*
 * Creates a fresh default Gson on every call; no settings are added to the builder.
 */
package ir.tapsell.tapselldevelopersdk.services.infrastructure;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {
    /**
     * The server's replies and the library's request bodies share this configuration.
     */
    public static Gson getCustomGson() {
        return new GsonBuilder().create();
    }
}
