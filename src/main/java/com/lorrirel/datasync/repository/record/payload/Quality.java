/*
 * Three quality levels, compared by their numeric level rather than by declaration order.
 */
package com.lorrirel.datasync.repository.record.payload;

public enum Quality {
    HIGH(100),
    MEDIUM(50),
    LOW(0);

    private final int qualityLevel;

    Quality(int qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    public static Quality minValue() {
        return LOW;
    }

    public static Quality maxValue() {
        return HIGH;
    }

    public boolean isGreaterThan(Quality other) {
        // Example: MEDIUM(50) is greater than LOW(0) but not than HIGH(100); equal levels give
        // false.
        return qualityLevel > other.qualityLevel;
    }
}
