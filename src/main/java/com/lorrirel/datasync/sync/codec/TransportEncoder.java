package com.lorrirel.datasync.sync.codec;

import com.lorrirel.datasync.peers.TransportSyncInfo;

/**
 * Encodes the sync info of one transport into the message format T.
 */
public interface TransportEncoder<T> {
    T encodeTransportSyncInfo(TransportSyncInfo info);
}
