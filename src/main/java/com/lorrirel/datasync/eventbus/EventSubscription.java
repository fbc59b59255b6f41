/*
 * A handle that links one subscriber and its optional filter to the emitter it came from. The
 * emitter calls onEvent for each event, and this handle applies the filter before forwarding.
 * Calling unsubscribe clears all three fields under the handle's monitor and then removes the
 * handle from the emitter. After that, any delivery that is still queued becomes a no-op, and
 * further unsubscribe calls do nothing.
 */
package com.lorrirel.datasync.eventbus;

public class EventSubscription<E> {
	private EventEmitter<E> mEmitter;
	private EventSubscriber<? super E> mSubscriber;
	private EventFilterFunc<? super E> mFilterFunc;

	public EventSubscription(EventEmitter<E> emitter, EventSubscriber<? super E> subscriber,
	                         EventFilterFunc<? super E> filterFunc) {
		mEmitter = emitter;
		mSubscriber = subscriber;
		mFilterFunc = filterFunc;
	}

	public void unsubscribe() {
		// The emitter is captured inside the lock but called outside it, so this monitor is not
		// held while the emitter takes its own lock.
		EventEmitter<E> emitter = null;
		synchronized (this) {
			if (mEmitter != null) {
				emitter = mEmitter;
				mEmitter = null;
				mSubscriber = null;
				mFilterFunc = null;
			}
		}
		if (emitter != null) {
			emitter.unsubscribe(this);
		}
	}

	public void onEvent(E event) {
		EventSubscriber<? super E> subscriber;
		EventFilterFunc<? super E> filterFunc;
		// Both fields are read under one lock, so a concurrent unsubscribe never leaves a
		// subscriber paired with a cleared filter; the callback itself runs without the lock.
		synchronized (this) {
			subscriber = mSubscriber;
			filterFunc = mFilterFunc;
		}
		if (subscriber != null && (filterFunc == null || filterFunc.accepts(event))) {
			subscriber.onEvent(event);
		}
	}
}
