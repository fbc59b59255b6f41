package com.lorrirel.datasync.sync.operations.messages;

/**
 * Marker for everything exchanged between peers, requests and responses alike.
 */
public interface Message
{
}
