/*
 * An event bus that hands each accepted event to a fixed thread pool as one task per current
 * subscription, so post returns without running subscriber code. The optional bus-wide filter runs
 * on the posting thread, and each subscription's own filter runs inside its task. After shutdown,
 * the executor rejects further tasks, so posting fails.
 */
package com.lorrirel.datasync.eventbus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NonBlockingEventBus<E> extends AbstractEventEmitter<E> implements EventBus<E> {
	private final ExecutorService mExecutor;
	private final EventFilterFunc<? super E> mFilter;
	private final List<EventSubscription<E>> mSubscriptions = new ArrayList<EventSubscription<E>>();

	public NonBlockingEventBus(int numberOfThreads) {
		this(numberOfThreads, null);
	}

	public NonBlockingEventBus(int numberOfThreads, EventFilterFunc<? super E> filter) {
		// numberOfThreads must be positive. With one thread, tasks run in submission order, so
		// each subscriber sees events in the order they were posted.
		mExecutor = Executors.newFixedThreadPool(numberOfThreads);
		mFilter = filter;
	}

	public EventFilterFunc<? super E> getFilter() {
		return mFilter;
	}

	public void shutdown() {
		mExecutor.shutdown();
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
		// Tasks are submitted while the lock is held, so the receivers are exactly the
		// subscriptions present at post time. A task queued for a subscription that is
		// unsubscribed later does nothing when it runs.
		synchronized (mSubscriptions) {
			if (mFilter == null || mFilter.accepts(event)) {
				for (final EventSubscription<E> sub : mSubscriptions) {
					mExecutor.execute(new Runnable() {
						@Override
						public void run() {
							sub.onEvent(event);
						}
					});
				}
			}
		}
	}
}
