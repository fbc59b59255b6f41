package com.lorrirel.datasync.sync;

import com.lorrirel.datasync.eventbus.EventEmitter;
import com.lorrirel.datasync.sync.events.TransportEvent;

/**
 * A way peers reach each other, serving the sync operations.
 */
public interface Transport {
    void shutdown();

    /**
     * Listeners subscribe here to the transport's events.
     */
    EventEmitter<? extends TransportEvent> getEvents();
}
