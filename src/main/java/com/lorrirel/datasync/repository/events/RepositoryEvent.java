/*
 * Marker type grouping the repository events under the shared Event type, adding no members.
 */
package com.lorrirel.datasync.repository.events;

import com.lorrirel.datasync.Event;

public interface RepositoryEvent extends Event {
}
