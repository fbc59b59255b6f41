package com.lorrirel.datasync.repository;

import com.lorrirel.datasync.clock.Clock;
import com.lorrirel.datasync.database.RecordFilter;
import com.lorrirel.datasync.database.RecordFilterResult;
import com.lorrirel.datasync.eventbus.EventEmitter;
import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.events.RepositoryEvent;
import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.knowledge.RecordKnowledge;
import com.lorrirel.datasync.repository.record.Channel;

import java.util.Collection;

/** Readable functions of a repository.
 */
public interface ReadableRepository {
	/** Returns the clock to be used in the repository. */
	Clock getClock();

	/** Returns the repository's realm. */
	Realm getRealm();

	/** Retrieves this peer's id */
	PeerId getMyPeerId();

	/** Retrieves the repository's event emitter. */
	EventEmitter<RepositoryEvent> getEvents();
	
	/** Returns the repository's knowledge about all records.
	 */
	RecordKnowledge getRecordKnowledge();

	/** Returns the repository's knowledge about the records in the given channel.
	 */
	RecordKnowledge getRecordKnowledge(Channel channel);

	/** Returns the repository's knowledge about the records in all of the given channels.
	 */
	RecordKnowledge getRecordKnowledge(Collection<Channel> filter);

	/** Returns the repository's knowledge about remote peers.
	 */
	PeerKnowledge getPeerKnowledge();

	/** Finds records in the repository's store that match the filter.
	 * @param filter
	 * @return matched records
	 */
	RecordFilterResult findRecords(RecordFilter filter, Integer maxRecords);
}
