/*
 * Adapts a Future so that its result passes through a caller-supplied function. Cancellation and
 * status queries go straight to the wrapped future, while get waits on it, applies the function
 * once and caches the mapped value for later calls.
 */
package com.lorrirel.datasync.util;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FutureUtils {
    public static <A, B> MappedFuture<A, B> map(Future<A> f, MapFunc<A, B> mapFunc) {
        return new MappedFuture<>(f, mapFunc);
    }

    public interface MapFunc<A, B> {
        B map(A value);
    }

    static class MappedFuture<A, B> implements Future<B> {
        private Future<A> mWrappedFuture;
        private final MapFunc<A, B> mMapFunc;
        private boolean mTransformed = false;
        private B mResult = null;

        public MappedFuture(Future<A> wrappedFuture, MapFunc<A, B> mapFunc) {
            mWrappedFuture = wrappedFuture;
            mMapFunc = mapFunc;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return mWrappedFuture.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return mWrappedFuture.isCancelled();
        }

        @Override
        public boolean isDone() {
            return mWrappedFuture.isDone();
        }

        @Override
        public B get() throws InterruptedException, ExecutionException {
            // A flag, not a null check, marks the cache, so a function that returns null still
            // runs only once.
            if (mTransformed)
                return mResult;
            // If the wrapped get throws, nothing is cached and the next call waits on the wrapped
            // future again.
            A original = mWrappedFuture.get();
            return transform(original);
        }

        @Override
        public B get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            if (mTransformed)
                return mResult;
            A original = mWrappedFuture.get(timeout, unit);
            return transform(original);
        }

        /**
         * The function runs on the thread that first calls get, not when the wrapped future
         * completes.
         */
        private B transform(A original) {
            mResult = mMapFunc.map(original);
            mTransformed = true;
            return mResult;
        }
    }
}
