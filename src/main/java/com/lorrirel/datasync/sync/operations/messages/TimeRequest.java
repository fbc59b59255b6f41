/*
 * Request with no fields, created only through its Builder because the constructor is private.
 */
package com.lorrirel.datasync.sync.operations.messages;

public class TimeRequest implements Request
{
    private TimeRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder
    {
        public TimeRequest build() {
            return new TimeRequest();
        }
    }
}
