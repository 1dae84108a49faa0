/*
 * An EnumMap keyed by SettingKey: getByType returns the stored value's toString, so a missing key
 * throws NullPointerException, and toJson hands the whole map to JsonBuilder.
 */
package adplay.ir.api.settings;

import adplay.ir.api.SettingKey;
import adplay.ir.api.JsonBuilder;
import adplay.ir.api.JsonException;

import java.util.EnumMap;

import org.json.JSONObject;

public final class TypeStringMap extends EnumMap {

    public TypeStringMap() {
        super(SettingKey.class);
    }

    public String getByType(SettingKey key) {
        return get(key).toString();
    }

    public JSONObject toJson() throws JsonException {
        return JsonBuilder.build(this);
    }
}
