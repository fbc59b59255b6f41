package com.lorrirel.datasync.repository;

import com.lorrirel.datasync.database.RecordFilter;
import com.lorrirel.datasync.repository.files.FileStorageOption;
import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.record.RecordWithPayloads;

import java.util.Collection;

/**
 * Write operations the sync layer itself uses, beyond the public repository API.
 */
public interface InternalRepository extends Repository {
	/** Adds records to the repository.
	 */
	void addRecords(Collection<RecordWithPayloads> records, FileStorageOption dataFileStorageOption);

	/** Adds knowledge about remote peers belonging to the repository.
	 */
	void addRemotePeerKnowledge(PeerKnowledge remotePeerKnowledge);

	/** Replays records in the database to the data processor so that
	 * it can import all applicable data "again".
	 * 
	 * @param acceptedByFilter only process records that would be
	 *                         accepted by this filter
	 */
	void replayRecords(RecordFilter acceptedByFilter);
}
