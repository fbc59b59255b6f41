/*
 * Sends a Request within a Realm with caller context, returning a Future typed to the expected
 * Response class.
 */
package com.lorrirel.datasync.sync.operations.messages;

import com.lorrirel.datasync.repository.Realm;

import java.util.concurrent.Future;

public interface RequestDispatcher<T> {

    <R extends Response> Future<R> request(Realm realm, Request request, T context, Class<R> expectedResponseClass) throws Exception;
}
