package com.lorrirel.datasync.sync.events;

import com.lorrirel.datasync.Event;

/**
 * Marker type grouping all transport events under the general Event type.
 */
public interface TransportEvent extends Event {
}
