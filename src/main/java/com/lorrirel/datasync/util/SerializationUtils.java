/*
 * Turns Metadata into a flat JSON object of string values and back, and wraps those conversions in
 * JSON text. A null Metadata becomes null text, and text that is null, unparsable or not a JSON
 * object becomes null Metadata.
 */
package com.lorrirel.datasync.util;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.lorrirel.datasync.repository.Metadata;

public class SerializationUtils {

    public static JsonObject metadataToJson(Metadata metadata) {
        if ( metadata == null ) {
            return null;
        }
        JsonObject obj = JsonUtils.jsonObject();
        for ( String key : metadata.getKeys() ) {
            String value = metadata.get(key);
            // setValue removes the key for a null value, so a key whose value is null is left out
            // of the JSON.
            JsonUtils.setValue(obj, key, value);
        }
        return obj;
    }


    public static Metadata metadataFromJson(JsonValue json) {
        if ( json != null && json.isObject() ) {
            JsonObject obj = json.asObject();
            // The result of each put is assigned back to res. A non-string member makes
            // JsonUtils.asString throw, which metadataFromString catches and turns into null.
            Metadata res = Metadata.none();
            for (String name : obj.names()) {
                res = res.put(name, JsonUtils.asString(obj.get(name)));
            }
            return res;
        }
        return null;
    }





    public static String metadataToString(Metadata metadata) {
        JsonValue json = metadataToJson(metadata);
        if ( json == null ) {
            return null;
        }
        return json.toString();
    }

    public static Metadata metadataFromString(String value) {
        if ( value == null ) {
            return null;
        }
        try {
            return metadataFromJson(Json.parse(value));
        } catch (Exception e) {
            return null;
        }
    }

}
