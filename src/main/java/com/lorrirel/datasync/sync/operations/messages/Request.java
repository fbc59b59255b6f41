/*
 * Marker interface for outgoing messages; it adds no methods to Message.
 */
package com.lorrirel.datasync.sync.operations.messages;

public interface Request extends Message
{
}
