/*
 * Immutable reply carrying a single TimeSample, created only through its nested Builder.
 */
package com.lorrirel.datasync.sync.operations.messages;

import com.lorrirel.datasync.clock.TimeSample;

public class TimeResponse implements Response
{
    private final TimeSample mTimeSample;

    private TimeResponse(TimeSample timeSample) {
        // Unlike PushResponse, no default is substituted, so build() throws
        // IllegalArgumentException when setTimeSample was never called or was given null.
        if (timeSample == null) {
            throw new IllegalArgumentException("timeSample must not be null");
        }
        mTimeSample = timeSample;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TimeSample getTimeSample() {
        return mTimeSample;
    }

    public static class Builder
    {
        private TimeSample mTimeSample;

        public TimeResponse build() {
            return new TimeResponse(mTimeSample);
        }

        /**
         * Returns the same Builder so the setter can be chained before build().
         */
        public Builder setTimeSample(TimeSample timeSample) {
            mTimeSample = timeSample;
            return this;
        }
    }
}
