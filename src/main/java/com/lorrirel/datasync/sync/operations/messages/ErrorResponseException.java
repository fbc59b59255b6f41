package com.lorrirel.datasync.sync.operations.messages;

/**
 * Raised when a peer answers with an ErrorResponse; the message holds its code and text.
 */
public class ErrorResponseException extends RuntimeException {
    public ErrorResponseException(ErrorResponse errorResponse) {
        // A code or message that is not set shows as "null" in the text.
        super(errorResponse.getCode() + ": " + errorResponse.getMessage());
    }
}
