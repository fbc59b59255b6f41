package com.lorrirel.datasync.peers;

import com.lorrirel.datasync.util.UUIDUtils;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Identifies a peer
 */
public class PeerId {
    /**
     * The all-zero UUID is the shared "none" marker; create maps it here so isNone can rely on
     * equals.
     */
    public static final PeerId NONE = new PeerId(new UUID(0L, 0L));

    private static final int UUID_STRING_RADIX = 62;
    private static final Charset ASCII_CHARSET = Charset.forName("ASCII");

    private final UUID mUUID;

    private PeerId(UUID uuid) {
        mUUID = uuid;
    }

    /**
     * Returns a PeerId that represents the specified UUID, or the Peer "None" if the UUID is 0,0.
     * @param uuid The UUID
     */
    public static PeerId create(UUID uuid) {
        // Normalizing to NONE means no second all-zero instance ever comes from the factories.
        return uuid.getLeastSignificantBits() == 0
                && uuid.getMostSignificantBits() == 0 ? none() : new PeerId(uuid);
    }

    /**
     * @return an instance of PeerId that represents "None".
     *
     * An instance of this class with UUID of 0 represents "None" for convenience. The method
     * {@link #isNone()} may be used to detect this case.
     */
    public static PeerId none() {
        return NONE;
    }

    /**
     * @return a PeerId that represents the specified UUID string
     */
    public static PeerId fromString(String text) {
        // Text is parsed in base 62, the same radix toString writes, so the two round-trip.
        return create(UUIDUtils.fromString(text, UUID_STRING_RADIX));
    }

    /**
     * Hashes the specified value and returns a PeerId based on the result of the hash.
     */
    public static PeerId hash(String value) {
        // Name-based UUID from the ASCII bytes; the same string always gives the same PeerId.
        return create(UUID.nameUUIDFromBytes(value.getBytes(ASCII_CHARSET)));
    }

    /**
     * @return a PeerId with a random UUID
     */
    public static PeerId random() {
        return create(UUID.randomUUID());
    }

    /**
     * @return {@code true} if this is the special Peer "None", false if it's any other Peer.
     */
    public boolean isNone() {
        return NONE.equals(this);
    }

    /**
     * Returns a UUID that represents this Peer
     */
    public UUID getUUID() {
        return mUUID;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class check, so subclass instances never equal a PeerId.
        if (o == null || getClass() != o.getClass()) return false;

        PeerId peer = (PeerId)o;

        return mUUID.equals(peer.mUUID);
    }

    @Override
    public int hashCode() {
        return mUUID.hashCode();
    }

    @Override
    public String toString() {
        return UUIDUtils.toString(mUUID, UUID_STRING_RADIX);
    }
}
