/*
 * Registers subscribers, optionally each with its own filter, and returns handles that are later
 * used to unsubscribe.
 */
package com.lorrirel.datasync.eventbus;

public interface EventEmitter<E> {
	EventSubscription<E> subscribe(EventSubscriber<? super E> subscriber);
	EventSubscription<E> subscribe(EventSubscriber<? super E> subscriber, EventFilterFunc<? super E> filterFunc);
	void unsubscribe(EventSubscription<E> subscription);
}
