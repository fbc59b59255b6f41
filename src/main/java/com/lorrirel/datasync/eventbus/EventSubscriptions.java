/*
 * Bundles several subscription handles so that one call cancels all of them, in the order they
 * were passed.
 */
package com.lorrirel.datasync.eventbus;

public class EventSubscriptions {
    private final EventSubscription<?>[] mSubscriptions;

    public EventSubscriptions(EventSubscription<?>...subscriptions) {
        mSubscriptions = subscriptions;
    }

    public void unsubscribe() {
        for (EventSubscription<?> s: mSubscriptions) {
            s.unsubscribe();
        }
    }
}
