/*
 * Marker interface for reply messages; it adds no methods to Message.
 */
package com.lorrirel.datasync.sync.operations.messages;

public interface Response extends Message
{
}
