package com.lorrirel.datasync.eventbus;

import java.util.Collection;

public class Events {
    /**
     * Subscribe to receive events posted to the event emitter.
     */
    public static <E> EventSubscription<E> subscribe(EventEmitter<E> emitter, EventSubscriber<? super E> subscriber) {
        return emitter.subscribe(subscriber);
    }

    /**
     * Subscribe to receive events posted to the event emitter.
     * <p>
     * This method allows the subscriber to listen to a supertype, and will then route events to the
     * subscriber if the event is of the supplied class.
     * <p>
     * There is a bit of overhead added because of the dynamic checks used.
     */
    public static <E> EventSubscription<?> subscribe(EventEmitter<? super E> emitter, Class<E> eventClass, EventSubscriber<? super E> subscriber) {
        // The forwarder subscribes for all events of the emitter and passes on only instances of
        // eventClass, so every posted event costs an isInstance check.
        return emitter.subscribe(new ClassEventForwarder(eventClass, subscriber));
    }


    /**
     * Subscribe to receive events posted to the event emitter.
     * <p>
     * This method allows the subscriber to listen to a supertype, and will then route events to the
     * subscriber if the event is of any of the supplied classes.
     * <p>
     * There is a bit of overhead added because of the dynamic checks used.
     */
    public static <E> EventSubscription<?> subscribe(EventEmitter<? super E> emitter, Collection<Class<?>> eventClasses, EventSubscriber<? super E> subscriber) {
        // The collection is kept by reference, so later changes to it change which events are
        // forwarded. An empty collection forwards nothing.
        return emitter.subscribe(new ClassesEventForwarder(eventClasses, subscriber));
    }

    /**
     * The cast below is unchecked but guarded by isInstance, so only events of the given class
     * reach the subscriber.
     */
    private static class ClassEventForwarder<E> implements EventSubscriber<Object> {
        private final Class<E> mEventClass;
        private final EventSubscriber<? super E> mSubscriber;

        private ClassEventForwarder(Class<E> eventClass, EventSubscriber<? super E> subscriber) {
            mEventClass = eventClass;
            mSubscriber = subscriber;
        }

        @Override
        public void onEvent(Object event) {
            // isInstance is false for null, so null events are never forwarded.
            if (mEventClass.isInstance(event)) {
                mSubscriber.onEvent((E)event);
            }
        }
    }

    private static class ClassesEventForwarder<E> implements EventSubscriber<Object> {
        private final Collection<Class<?>> mEventClasses;
        private final EventSubscriber<? super E> mSubscriber;

        public ClassesEventForwarder(Collection<Class<?>> eventClasses, EventSubscriber<? super E> subscriber) {
            mEventClasses = eventClasses;
            mSubscriber = subscriber;
        }

        @Override
        public void onEvent(Object event) {
            // break ensures an event matching several classes is delivered once.
            for (Class<?> eventClass : mEventClasses) {
                if (eventClass.isInstance(event)) {
                    mSubscriber.onEvent((E)event);
                    break;
                }
            }
        }
    }
}
