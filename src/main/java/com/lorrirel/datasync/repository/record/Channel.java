package com.lorrirel.datasync.repository.record;

/**
 * A named channel a record belongs to; two channels are equal when their names are.
 */
public final class Channel {
    private final String mName;

    private Channel(String name) {
        mName = name;
    }

    /**
     * The name is not checked. A null name fails in equals and hashCode.
     */
    public static Channel withName(String name) {
        return new Channel(name);
    }

    public String getName() {
        return mName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality is by name only, so a set holds each channel name once.
        return mName.equals(((Channel) o).mName);
    }

    @Override
    public int hashCode() {
        return mName.hashCode();
    }

    @Override
    public String toString() {
        return mName;
    }
}
