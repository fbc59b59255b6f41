package com.lorrirel.datasync.repository;

/**
 * A named partition of the data; two realms are equal when their names are. The empty name is the
 * "none" realm.
 */
public final class Realm {
    private final String mName;

    private Realm(String name) {
        mName = name;
    }

    /**
     * The name is not checked. A null name fails in isNone, equals and hashCode.
     */
    public static Realm withName(String name) {
        return new Realm(name);
    }

    public String getName() {
        return mName;
    }

    public boolean isNone() {
        // Only the empty name marks the "none" realm.
        return mName.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return mName.equals(((Realm) o).mName);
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
