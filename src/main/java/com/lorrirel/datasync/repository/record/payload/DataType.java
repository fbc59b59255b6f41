/*
 * Kinds of payload content; each Payload subclass passes its own tag.
 */
package com.lorrirel.datasync.repository.record.payload;

public enum DataType {
    STRING,
    JSON,
    BINARY,
    FILE
}
