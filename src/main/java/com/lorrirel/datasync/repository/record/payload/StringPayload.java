/*
 * Payload variant holding text, tagged STRING; it overrides only the string cast, because the base
 * class has no string check.
 */
package com.lorrirel.datasync.repository.record.payload;

import com.lorrirel.datasync.repository.Metadata;

public class StringPayload extends Payload {
    public StringPayload(Quality quality, Metadata meta, String data) {
        super(quality, meta, DataType.STRING, data);
    }

    @Override
    public String getData() {
        // The cast holds because the constructor accepts only a String.
        return (String)super.getData();
    }

    @Override
    public StringPayload asStringPayload() {
        return this;
    }

    @Override
    public String toString() {
        return "StringPayload[quality=" + getQuality() + "]";
    }
}
