/*
 * An event bus that delivers each event synchronously on the posting thread, calling every current
 * subscription in registration order before post returns. An optional bus-wide filter is checked
 * once per event, before any subscription's own filter. Subscribing and unsubscribing share the
 * list monitor with delivery, so they wait while an event is being dispatched.
 */
package com.lorrirel.datasync.eventbus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SimpleEventBus<E> extends AbstractEventEmitter<E> implements EventBus<E> {
	private final EventFilterFunc<? super E> mFilter;
	private final List<EventSubscription<E>> mSubscriptions = new ArrayList<EventSubscription<E>>();

	public SimpleEventBus() {
		this(null);
	}

	public SimpleEventBus(EventFilterFunc<? super E> filter) {
		mFilter = filter;
	}

	public EventFilterFunc getFilter() {
		return mFilter;
	}

	@Override
	public EventSubscription<E> subscribe(EventSubscriber<? super E> subscriber, EventFilterFunc<? super E> filterFunc) {
		EventSubscription<E> sub;
		synchronized (mSubscriptions) {
			sub = new EventSubscription<E>(this, subscriber, filterFunc);
			mSubscriptions.add(sub);
		}
		return sub;
	}

	@Override
	public void unsubscribe(EventSubscription<E> subscription) {
		synchronized (mSubscriptions) {
			mSubscriptions.remove(subscription);
		}
	}

	@Override
	public void post(Collection<? extends E> events) {
		for (E event : events) {
			post(event);
		}
	}

	@Override
	public void post(final E event) {
		onEvent(event);
	}

	@Override
	public void onEvent(final E event) {
		// The lock is held across the subscriber callbacks, so a slow subscriber delays every
		// other thread using this bus. An exception from one subscriber propagates out of post and
		// skips the subscriptions after it.
		synchronized (mSubscriptions) {
			if (mFilter == null || mFilter.accepts(event)) {
				for (final EventSubscription<E> sub : mSubscriptions) {
					sub.onEvent(event);
				}
			}
		}
	}
}
