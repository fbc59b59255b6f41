package com.lorrirel.datasync.sync.operations.messages;

import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.sync.exceptions.UnexpectedResponseException;
import com.lorrirel.datasync.util.FutureUtils;

import java.util.concurrent.Future;

/**
 * A utility implementation of the {@link RequestDispatcher} interface which simplifies handling of
 * {@link ErrorResponse} responses.
 * <p/>
 * The {@link #dispatch} method is called directly by {@link #request}. The resulting {@link Future} is
 * mapped in such a way that if the resulting instance is of class {@code expectedResponseClass}
 * it will be returned directly; if the resulting instance is of class {@link ErrorResponse} an
 * {@link ErrorResponseException} will be thrown; any other response yields an
 * {@link com.lorrirel.datasync.sync.exceptions.UnexpectedResponseException UnexpectedResponseException}
 * and a null response yields a {@link NullPointerException}.
 */
public abstract class SimpleRequestDispatcher<T> implements RequestDispatcher<T> {

    @Override
    public final <R extends Response> Future<R> request(Realm realm, Request request, T context, final Class<R> expectedResponseClass)
    {
        // The expected class is passed on so implementations may use it, but the result is still
        // checked below.
        Future<Response> originalFuture = dispatch(realm, request, context, expectedResponseClass);

        // The check runs when the mapped future is resolved, so failures surface on get(), not at
        // request time.
        return FutureUtils.map(originalFuture, new FutureUtils.MapFunc<Response, R>()
        {
            @SuppressWarnings("unchecked")
            @Override
            public R map(Response response) {
                if (response != null) {
                    // isInstance also accepts subclasses of the expected class.
                    if (expectedResponseClass.isInstance(response)) {
                        return (R) response;
                    }

                    // An ErrorResponse is turned into an exception only when it is not itself the
                    // expected class, since that check runs first.
                    if (response instanceof ErrorResponse) {
                        throw new ErrorResponseException((ErrorResponse) response);
                    }

                    throw new UnexpectedResponseException(response);
                }

                // Null is reported separately so the message names both acceptable classes.
                throw new NullPointerException(new StringBuilder()
                    .append("Response is null. Expected an instance of class ")
                    .append(expectedResponseClass)
                    .append(" or ")
                    .append(ErrorResponse.class)
                    .toString());
            }
        });
    }

    /**
     * Returns the raw response future; request() adds the type checks on top.
     */
    public abstract Future<Response> dispatch(Realm realm, Request request, T context, Class<? extends Response> expectedResponseClass);
}
