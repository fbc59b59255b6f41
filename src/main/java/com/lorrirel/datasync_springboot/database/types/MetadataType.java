/*
 * Hibernate column mapping that turns Metadata into text and back through SerializationUtils,
 * stored under the long-text SQL type.
 */
package com.lorrirel.datasync_springboot.database.types;

import com.lorrirel.datasync.repository.Metadata;
import com.lorrirel.datasync.util.SerializationUtils;

import java.sql.Types;

/**
 * Stores Metadata as the text of a JSON object.
 */
public class MetadataType extends ImmutableValueType {
    public MetadataType() {
        super(Types.LONGVARCHAR, Metadata.class);
    }

    @Override
    Object toColumn(Object value) {
        // The cast throws ClassCastException if a value of another type reaches this mapping.
        return SerializationUtils.metadataToString((Metadata) value);
    }

    @Override
    Object fromColumn(Object column) {
        return SerializationUtils.metadataFromString(column.toString());
    }
}
