/*
 * An event bus both emits events and subscribes to them, so it can relay another emitter's events.
 */
package com.lorrirel.datasync.eventbus;

import java.util.Collection;

public interface EventBus<E> extends EventSubscriber<E>, EventEmitter<E> {
	void post(E event);
	void post(Collection<? extends E> event);
}
