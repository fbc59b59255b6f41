/*
 * Immutable failure reply built through its Builder; the code and message are taken as set and are
 * not checked, so either stays null if its setter is never called.
 */
package com.lorrirel.datasync.sync.operations.messages;

/**
 * Tells the requester its request failed: a code (see the transport's error codes) and a message.
 */
public class ErrorResponse implements Response {
    private final String mCode;
    private final String mMessage;

    private ErrorResponse(String code, String message) {
        mCode = code;
        mMessage = message;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * A fresh Builder per response; build may be called again and yields a new response from the
     * current values.
     */
    public static class Builder {
        private String mCode;
        private String mMessage;

        public ErrorResponse build() {
            return new ErrorResponse(mCode, mMessage);
        }

        public Builder setCode(String code) {
            mCode = code;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }
    }
}
