/*
 * A predicate on a single event; returning false drops that event for the subscriber or bus using
 * it.
 */
package com.lorrirel.datasync.eventbus;

public interface EventFilterFunc<E> {
	boolean accepts(E event);
}
