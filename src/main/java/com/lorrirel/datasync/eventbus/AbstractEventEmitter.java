/*
 * Makes the single-argument subscribe register the subscriber with a null filter, which delivers
 * every event.
 */
package com.lorrirel.datasync.eventbus;

public abstract class AbstractEventEmitter<E> implements EventEmitter<E> {
    @Override
    public EventSubscription<E> subscribe(EventSubscriber<? super E> subscriber) {
        return subscribe(subscriber, null);
    }
}
