/*
 * Base of the four content kinds: each payload has a quality, metadata, a data-type tag and
 * untyped data, all set once in the constructor. Static factories build the concrete subclass for
 * each kind. Type checks default to false and typed casts default to throwing
 * UnsupportedOperationException; each subclass overrides only the members for its own kind, so
 * callers test first or expect the exception.
 */
package com.lorrirel.datasync.repository.record.payload;

import com.eclipsesource.json.JsonValue;
import com.lorrirel.datasync.repository.Metadata;

import java.io.File;

public abstract class Payload {
    private final Quality mQuality;
    private final Metadata mMeta;
    private final DataType mDataType;
    private final Object mData;

    protected Payload(Quality quality, Metadata meta, DataType dataType, Object data) {
        mQuality = quality;
        // Null metadata is replaced by Metadata.none(), as Record does.
        mMeta = meta != null ? meta : Metadata.none();
        mDataType = dataType;
        mData = data;
    }

    /**
     * The factories take data before metadata, the reverse of the subclass constructors.
     */
    public static StringPayload string(Quality quality, String data, Metadata meta) {
        return new StringPayload(quality, meta, data);
    }

    public static JsonPayload json(Quality quality, JsonValue data, Metadata meta) {
        return new JsonPayload(quality, meta, data);
    }

    public static BinaryPayload binary(Quality quality, byte[] data, Metadata meta) {
        return new BinaryPayload(quality, meta, data);
    }

    public static FilePayload file(Quality quality, File data, Metadata meta) {
        return new FilePayload(quality, meta, data);
    }

    public Quality getQuality() {
        return mQuality;
    }

    public Metadata getMeta() {
        return mMeta;
    }

    public DataType getDataType() {
        return mDataType;
    }

    public Object getData() {
        return mData;
    }

    /**
     * There is no isStringPayload check; compare getDataType() with STRING before calling this.
     */
    public StringPayload asStringPayload() {
        throw new UnsupportedOperationException("Not a string payload: " + toString());
    }

    public boolean isJsonPayload() {
        return false;
    }

    public JsonPayload asJsonPayload() {
        throw new UnsupportedOperationException("Not a json payload: " + toString());
    }

    public boolean isFilePayload() {
        return false;
    }

    public FilePayload asFilePayload() {
        // Example: on a StringPayload of HIGH quality this throws with the message "Not a file
        // payload: StringPayload[quality=HIGH]".
        throw new UnsupportedOperationException("Not a file payload: " + toString());
    }

    public boolean isBinaryPayload() {
        return false;
    }

    public BinaryPayload asBinaryPayload() {
        throw new UnsupportedOperationException("Not a binary payload: " + toString());
    }
}
