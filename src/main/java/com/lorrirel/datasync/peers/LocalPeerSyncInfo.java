/*
 * An immutable pair of one transport's sync info and the version number it was given.
 * updateWithInfo keeps this instance for the same or an equal info, and otherwise creates an entry
 * carrying the next counter value.
 */
package com.lorrirel.datasync.peers;

import com.lorrirel.datasync.database.Counter;

/**
 * Holds information about the latest information used for syncing with other peers for a single transport.
 */
public final class LocalPeerSyncInfo {
	private final TransportSyncInfo mInfo;
	private final long mInfoVersion;

	private LocalPeerSyncInfo(TransportSyncInfo info, long infoVersion) {
		mInfo = info;
		mInfoVersion = infoVersion;
	}

	public static LocalPeerSyncInfo create(TransportSyncInfo info, long infoVersion) {
		return new LocalPeerSyncInfo(info, infoVersion);
	}

	LocalPeerSyncInfo updateWithInfo(TransportSyncInfo info, Counter infoVersionCounter) {
		// The same reference, including both being null, counts as unchanged. A null current info
		// with a non-null new one skips the equals check and gets a new version.
		if (info == mInfo) {
			return this;
		}
		if (mInfo != null && mInfo.equals(info)) {
			return this;
		}
		return create(info, infoVersionCounter.increment());
	}

	public TransportSyncInfo getInfo() {
		return mInfo;
	}

	public long getInfoVersion() {
		return mInfoVersion;
	}

	@Override
	public String toString() {
		return "info: " + mInfo + " (v" + mInfoVersion + ")";
	}
}
