package com.lorrirel.datasync.peers;

/** Sync info about a remote peer.
 */
public final class RemotePeerSyncInfo {
	private final TransportSyncInfo mInfo;
	private final long mInfoVersion;
	private final long mLastContactWithAnyone;
	private final long mLastContactWithMe;


	private RemotePeerSyncInfo(TransportSyncInfo info, long infoVersion, long lastContactWithAnyone, long lastContactWithMe) {
		mInfo = info;
		mInfoVersion = infoVersion;
		mLastContactWithAnyone = lastContactWithAnyone;
		mLastContactWithMe = lastContactWithMe;
	}
	

	/**
	 * Immutable value; contact times use RemotePeer.CONTACT_NEVER for "never".
	 */
	public static RemotePeerSyncInfo create(TransportSyncInfo info, long infoVersion, long lastContactWithAnyone, long lastContactWithMe) {
		return new RemotePeerSyncInfo(info, infoVersion, lastContactWithAnyone, lastContactWithMe);
	}

	
	/** Merge this instance with another sync info object.
	 * 
	 * Merge semantics: The info with the newer info version wins,
	 * the later 'last contact with anyone' wins, and the own
	 * 'last contact with me' is kept.
	 * 
	 * @param externalSyncInfo
	 * @return updated sync info object or this if nothing was updated
	 */
	RemotePeerSyncInfo mergeWithExternalSyncInfo(RemotePeerSyncInfo externalSyncInfo) {
		// A null external info counts as nothing to merge.
		if(externalSyncInfo == null) return this;
		
		TransportSyncInfo newInfo;
		long newInfoVersion;
		
		// merge the sync info if newer wins
		long oldInfoVersion = mInfoVersion;
		// Equal versions keep our own info, so the same input merged twice changes nothing.
		if(externalSyncInfo.getInfoVersion() > oldInfoVersion) {
			newInfo = externalSyncInfo.getInfo();
			newInfoVersion = externalSyncInfo.getInfoVersion();
		}
		else {
			newInfo = mInfo;
			newInfoVersion = oldInfoVersion;
		}
		
		// update 'contactWithAnyone' time
		long newLastContactWithAnyone;
		
		long oldLastContactWithAnyone = mLastContactWithAnyone;
		// The merged 'last contact with anyone' never goes backwards, e.g. 300 and 200 give 300.
		newLastContactWithAnyone = Math.max(oldLastContactWithAnyone, externalSyncInfo.getLastContactWithAnyone());
		
		// check if anything changed
		if(newInfoVersion == oldInfoVersion && oldLastContactWithAnyone == newLastContactWithAnyone) {
			return this;
		}
		
		return new RemotePeerSyncInfo(newInfo, newInfoVersion, newLastContactWithAnyone, mLastContactWithMe);
	}
	
	
	RemotePeerSyncInfo hadContactWithMe(long currentTime) {
		// Only a strictly later time counts, so repeated or out-of-order calls return this.
		if(mLastContactWithMe < currentTime) {
			// update 'contact with me' and 'contact with anyone'
			return new RemotePeerSyncInfo(mInfo, mInfoVersion, Math.max(mLastContactWithAnyone, currentTime), currentTime);
		}

		return this;
	}
	

	public TransportSyncInfo getInfo() {
		return mInfo;
	}

	public long getInfoVersion() {
		return mInfoVersion;
	}

	public long getLastContactWithAnyone() {
		return mLastContactWithAnyone;
	}

	public long getLastContactWithMe() {
		return mLastContactWithMe;
	}


	@Override
	public String toString() {
		String lastContactAnyone = mLastContactWithAnyone != RemotePeer.CONTACT_NEVER ? "" + mLastContactWithAnyone : "never";
		String lastContactMe = mLastContactWithMe != RemotePeer.CONTACT_NEVER ? "" + mLastContactWithMe : "never";
		// Both times are shown as "anyone/me" only when they differ; otherwise one value.
		String lastContact = !lastContactMe.equals(lastContactAnyone) ? lastContactAnyone + "/" + lastContactMe : lastContactMe;

		return "<v: " + mInfoVersion + ", info: " + mInfo + ", lastContact: " + lastContact + ">";
	}
}
