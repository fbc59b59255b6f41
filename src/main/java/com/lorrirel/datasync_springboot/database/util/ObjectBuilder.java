/*
 * Converts between the JPA entities and the library's record, channel and payload objects. Payload
 * content is stored as bytes whose meaning depends on the data type: BINARY is kept as is, while
 * JSON, STRING and FILE are UTF-8 text. buildPayload decodes what getPayloadData encodes, so both
 * switches must handle the same types the same way.
 */
package com.lorrirel.datasync_springboot.database.util;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;
import com.lorrirel.datasync.database.DatabasePayload;
import com.lorrirel.datasync.database.DatabaseRecord;
import com.lorrirel.datasync.repository.processing.DataProcessingState;
import com.lorrirel.datasync.repository.record.Channel;
import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.repository.record.payload.Payload;
import com.lorrirel.datasync.util.CollectionUtils;
import com.lorrirel.datasync_springboot.database.entities.ChannelData;
import com.lorrirel.datasync_springboot.database.entities.PayloadData;
import com.lorrirel.datasync_springboot.database.entities.RecordData;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Set;

public class ObjectBuilder {

    /**
     * One fixed charset for both directions, so text stored here decodes the same way it was
     * encoded.
     */
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public ObjectBuilder() {
    }

    /**
     * The record id comes from createRecordId and may be null when the entity lacks a creator or a
     * positive number. Channels are passed in separately.
     */
    public DatabaseRecord buildDatabaseRecord(final RecordData record, final Iterable<ChannelData> channels) {
        final Set<Channel> cs = buildChannels(channels);
        final Record rec = Record.create(record.createRecordId(), record.getCreatedAt(), record.getTimestamp(), cs, record.getMeta());
        return new DatabaseRecord(rec, record.getProcessingState());
    }

    /**
     * Maps each channel row to a channel by name. Collecting into a set merges rows with equal
     * names.
     */
    public Set<Channel> buildChannels(final Iterable<ChannelData> channels) {
        return new HashSet<>(CollectionUtils.map(channels, new CollectionUtils.MapFunc<ChannelData, Channel>() {
            @Override
            public Channel map(ChannelData obj) {
                return Channel.withName(obj.getName());
            }
        }));
    }

    public DatabasePayload buildDatabasePayload(final PayloadData payload) {
        final Payload pl = buildPayload(payload);
        return new DatabasePayload(pl, payload.getProcessingState());
    }

    public Payload buildPayload(final PayloadData payload) {
        // Any data type outside the four cases throws IllegalArgumentException instead of
        // producing a payload.
        switch (payload.getDataType()) {
            case BINARY:
                return Payload.binary(payload.getQuality(), payload.getData(), payload.getMeta());
            case JSON:
                {
                    // JSON is stored as its text, so it is parsed back here. Stored bytes that are
                    // not valid JSON make the parse fail.
                    final String str = new String(payload.getData(), UTF8_CHARSET);
                    JsonValue json = Json.parse(str);
                    return Payload.json(payload.getQuality(), json, payload.getMeta());
                }
            case STRING:
                {
                    final String str = new String(payload.getData(), UTF8_CHARSET);
                    return Payload.string(payload.getQuality(), str, payload.getMeta());
                }
            case FILE:
                {
                    // For FILE payloads, only the path string is stored, not the file's contents,
                    // so the File points wherever that path resolves now.
                    final String str = new String(payload.getData(), UTF8_CHARSET);
                    final File file = new File(str);
                    return Payload.file(payload.getQuality(), file, payload.getMeta());
                }
            default:
                throw new IllegalArgumentException("Unsupported payload datatype: " + payload.getDataType());
        }
    }

    /**
     * Inverse of buildPayload. For example, a STRING payload "héllo" becomes six bytes, since é
     * takes two bytes in UTF-8.
     */
    private byte[] getPayloadData(final Payload payload) {
        switch (payload.getDataType()) {
            case BINARY:
                return payload.asBinaryPayload().getData();
            case JSON:
                {
                    final JsonValue json = payload.asJsonPayload().getData();
                    // The JSON text from toString is what gets stored and later parsed back.
                    final String str = json.toString();
                    return str.getBytes(UTF8_CHARSET);
                }
            case STRING:
                {
                    final String str = payload.asStringPayload().getData();
                    return str.getBytes(UTF8_CHARSET);
                }
            case FILE:
                {
                    final File file = payload.asFilePayload().getData();
                    // Stores getPath as given, so a relative path stays relative.
                    final String str = file.getPath();
                    return str.getBytes(UTF8_CHARSET);
                }
            default:
                throw new IllegalArgumentException("Unsupported payload datatype: " + payload.getDataType());
        }
    }

    /**
     * Every new payload row starts UNPROCESSED, whatever state the caller's payload was in. The
     * row is linked to the given record entity but is not saved here.
     */
    public PayloadData buildPayloadData(final RecordData recordData, final Payload payload) {
        final byte[] data = getPayloadData(payload);
        return PayloadData.builder()
                .record(recordData)
                .quality(payload.getQuality())
                .processingState(DataProcessingState.UNPROCESSED)
                .dataType(payload.getDataType())
                .data(data)
                .meta(payload.getMeta())
                .build();
    }

}
