package com.lorrirel.datasync.sync.exceptions;

import com.lorrirel.datasync.sync.operations.messages.Response;

/**
 * Raised when a peer answers with a response of another class than the one expected.
 */
public class UnexpectedResponseException extends RuntimeException {
    /**
     * The message names only the class of the response, never its contents.
     */
    public UnexpectedResponseException(Response response) {
        super("Unexpected response: " + response.getClass().getName());
    }
}
