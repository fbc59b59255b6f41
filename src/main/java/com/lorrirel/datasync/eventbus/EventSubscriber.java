/*
 * A callback that receives each event that reaches it through a subscription or a bus.
 */
package com.lorrirel.datasync.eventbus;

public interface EventSubscriber<E> {
	void onEvent(E event);
}
