/*
 * Payload variant holding a raw byte array, tagged BINARY, answering true to the binary check and
 * returning itself from the binary cast.
 */
package com.lorrirel.datasync.repository.record.payload;

import com.lorrirel.datasync.repository.Metadata;

public class BinaryPayload extends Payload {
    public BinaryPayload(Quality quality, Metadata meta, byte[] data) {
        super(quality, meta, DataType.BINARY, data);
    }

    @Override
    public byte[] getData() {
        // The cast holds because the constructor accepts only a byte array.
        return (byte[])super.getData();
    }

    @Override
    public boolean isBinaryPayload() {
        return true;
    }

    @Override
    public BinaryPayload asBinaryPayload() {
        return this;
    }

    @Override
    public String toString() {
        return "BinaryPayload[quality=" + getQuality() + "]";
    }
}
