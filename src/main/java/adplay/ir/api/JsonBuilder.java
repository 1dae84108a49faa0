/*
 * Turns a map whose keys are enum constants into a JSONObject keyed by each constant's name().
 */
package adplay.ir.api;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBuilder {
    /** A JSON object with each key's name and its value. */
    public static JSONObject build(Map map) throws JsonException {
        JSONObject json = new JSONObject();
        try {
            for (Object entry : map.entrySet()) {
                // A key that is not an Enum throws ClassCastException; a JSONException from put is
                // rethrown as JsonException.
                json.put(((Enum) ((Map.Entry) entry).getKey()).name(), ((Map.Entry) entry).getValue());
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
        return json;
    }
}
