/*
 * Transport registered under the name "spring". It holds the data operations it was built with and
 * exposes an event bus for transport events, and shutdown does nothing.
 */
package com.lorrirel.datasync_springboot.transport;

import com.lorrirel.datasync.eventbus.EventEmitter;
import com.lorrirel.datasync.eventbus.SimpleEventBus;
import com.lorrirel.datasync.sync.Transport;
import com.lorrirel.datasync.sync.events.TransportEvent;
import com.lorrirel.datasync.sync.operations.DataOperations;

public class DataSyncTransport implements Transport {
    public static final String NAME = "spring";

    private final SimpleEventBus<TransportEvent> mEventBus = new SimpleEventBus<>();
    private final DataOperations mDataOperations;

    public DataSyncTransport(DataOperations dataOperations) {
        mDataOperations = dataOperations;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public EventEmitter<? extends TransportEvent> getEvents() {
        // Returns the same bus instance on every call, so all subscribers share it.
        return mEventBus;
    }
}
