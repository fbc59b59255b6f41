/*
 * Payload variant holding a parsed JSON value, tagged JSON, answering true to the JSON check and
 * returning itself from the JSON cast.
 */
package com.lorrirel.datasync.repository.record.payload;

import com.eclipsesource.json.JsonValue;
import com.lorrirel.datasync.repository.Metadata;

public class JsonPayload extends Payload {

    public JsonPayload(Quality quality, Metadata meta, JsonValue data) {
        super(quality, meta, DataType.JSON, data);
    }

    @Override
    public JsonValue getData() {
        // The cast holds since the constructor accepts only a JsonValue.
        return (JsonValue)super.getData();
    }

    @Override
    public boolean isJsonPayload() {
        return true;
    }

    @Override
    public JsonPayload asJsonPayload() {
        return this;
    }

    @Override
    public String toString() {
        return "JsonPayload[quality=" + getQuality() + "]";
    }
}
