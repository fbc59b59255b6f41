/*
 * Keeps one realm's records, plus an in-memory view of which record payloads this peer and its
 * remote peers hold. clear, addRecords and addRemotePeerKnowledge change the database, file
 * storage and knowledge together under the lock, then post events and run processing after
 * releasing it. Processing offers new records and payloads to the data processor and marks what it
 * accepts. It may also feed computed lower-quality payloads back through addRecords.
 */
package com.lorrirel.datasync.repository;

import com.lorrirel.datasync.clock.Clock;
import com.lorrirel.datasync.database.Database;
import com.lorrirel.datasync.database.DatabasePayload;
import com.lorrirel.datasync.database.DatabaseRecord;
import com.lorrirel.datasync.database.DatabaseRecordCollector;
import com.lorrirel.datasync.database.DatabaseRecordWithPayloads;
import com.lorrirel.datasync.database.RecordFilter;
import com.lorrirel.datasync.database.RecordFilterResult;
import com.lorrirel.datasync.eventbus.EventEmitter;
import com.lorrirel.datasync.eventbus.SimpleEventBus;
import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.events.PayloadAdded;
import com.lorrirel.datasync.repository.events.PayloadProcessed;
import com.lorrirel.datasync.repository.events.RecordAdded;
import com.lorrirel.datasync.repository.events.RecordProcessed;
import com.lorrirel.datasync.repository.events.RepositoryCleared;
import com.lorrirel.datasync.repository.events.RepositoryEvent;
import com.lorrirel.datasync.repository.files.FileStorage;
import com.lorrirel.datasync.repository.files.FileStorageFactory;
import com.lorrirel.datasync.repository.files.FileStorageOption;
import com.lorrirel.datasync.repository.knowledge.MyKnowledge;
import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.knowledge.RecordKnowledge;
import com.lorrirel.datasync.repository.knowledge.RemotePeerKnowledgeEntry;
import com.lorrirel.datasync.repository.processing.ComputedPayload;
import com.lorrirel.datasync.repository.processing.DataProcessingState;
import com.lorrirel.datasync.repository.processing.DataProcessor;
import com.lorrirel.datasync.repository.processing.PayloadComputation;
import com.lorrirel.datasync.repository.record.Channel;
import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.repository.record.RecordWithPayloads;
import com.lorrirel.datasync.repository.record.payload.Payload;
import com.lorrirel.datasync.repository.record.payload.PayloadsByQuality;
import com.lorrirel.datasync.repository.record.payload.Quality;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The repository of one realm. Records are kept in the database, file payloads in the file
 * storage; what this peer and the remote peers hold is kept in memory as MyKnowledge, loaded from
 * the database on first use. Writes are serialised by mWriteLock.
 */
public class RepositoryImpl implements InternalRepository {
	private final Clock mClock;
	private final Database mDatabase;
	private final Realm mRealm;
	private final FileStorage mFileStorage;
	private final SimpleEventBus<RepositoryEvent> mEvents = new SimpleEventBus<>();
	private final Object mWriteLock = new Object();
	/**
	 * Must be set before any records are added or replayed, since every processing pass calls it.
	 */
	private DataProcessor mDataProcessor;
	/**
	 * Volatile so knowledge() can read it without the lock; it is null until first loaded and is
	 * assigned only while mWriteLock is held.
	 */
	private volatile MyKnowledge mKnowledge;


	private RepositoryImpl(Clock clock, Database database, Realm realm, FileStorage fileStorage) {
		mClock = clock;
		mDatabase = database;
		mRealm = realm;
		mFileStorage = fileStorage;
	}

	public static RepositoryImpl create(Clock clock, Database database, Realm realm, FileStorageFactory fileStorageFactory) {
		return new RepositoryImpl(clock, database, realm, fileStorageFactory.create(realm));
	}

	public void setDataProcessor(DataProcessor dataProcessor) {
		mDataProcessor = dataProcessor;
	}

	/** Removes the realm's records and files. */
	public void clear() {
		synchronized (mWriteLock) {
			mDatabase.deleteRealm(mRealm);
			mFileStorage.removeAll();
			// Reset to empty knowledge for this peer rather than to null, so in-memory knowledge
			// about remote peers is dropped too and no reload follows.
			mKnowledge = MyKnowledge.none(getMyPeerId());
		}
		mEvents.post(RepositoryCleared.with(this));
	}

	@Override
	public Clock getClock() {
		return mClock;
	}

	@Override
	public Realm getRealm() {
		return mRealm;
	}

	@Override
	public PeerId getMyPeerId() {
		return mDatabase.getPeerId();
	}

	@Override
	public EventEmitter<RepositoryEvent> getEvents() {
		return mEvents;
	}

	@Override
	public RecordKnowledge getRecordKnowledge() {
		return knowledge().getPeerKnowledge().getForKnowingPeer(getMyPeerId());
	}

	@Override
	public RecordKnowledge getRecordKnowledge(Channel channel) {
		return knowledge().getOwnRecordKnowledgeByChannel().getForChannel(channel);
	}

	@Override
	public RecordKnowledge getRecordKnowledge(Collection<Channel> filter) {
		return knowledge().getOwnRecordKnowledgeByChannel().getForChannels(filter);
	}

	@Override
	public PeerKnowledge getPeerKnowledge() {
		return knowledge().getPeerKnowledge();
	}

	@Override
	public RecordFilterResult findRecords(RecordFilter filter, Integer maxRecords) {
		return mDatabase.findRecords(mRealm, filter, maxRecords);
	}

	/**
	 * File payloads are brought into the file storage as the option says, then everything is
	 * stored in the database; what was new is added to the knowledge, announced and processed.
	 */
	@Override
	public void addRecords(Collection<RecordWithPayloads> records, FileStorageOption dataFileStorageOption) {
		List<RepositoryEvent> events = new ArrayList<>();
		Collection<DatabaseRecordWithPayloads> stored;
		synchronized (mWriteLock) {
			// A local copy is advanced record by record and written back with a single assignment
			// at the end.
			MyKnowledge knowledge = knowledge();
			stored = mDatabase.storeRecords(mRealm, mFileStorage.store(records, dataFileStorageOption));
			for (DatabaseRecordWithPayloads res : stored) {
				Record record = res.getRecord().getRecord();
				// This check runs before the record's payloads are added below, so RecordAdded
				// fires only for an id this peer did not hold; a known record that gains payloads
				// gets only PayloadAdded.
				if (!knowledge.getPeerKnowledge().getForKnowingPeer(knowledge.getMyself()).contains(record.getId())) {
					events.add(RecordAdded.with(this, record));
				}
				for (DatabasePayload payload : res.getPayloads()) {
					// The quality recorded here is what computeLowerQualityPayloads checks so it
					// does not ask for it again.
					knowledge = knowledge.addRecordKnowledge(record, payload.getPayload());
					events.add(PayloadAdded.with(this, record, payload.getPayload()));
				}
			}
			mKnowledge = knowledge;
		}
		// Events are posted and processing runs after the lock is released; processing may call
		// addRecords again, which takes the lock anew.
		mEvents.post(events);
		process(stored);
	}

	@Override
	public void addRemotePeerKnowledge(PeerKnowledge remotePeerKnowledge) {
		if (remotePeerKnowledge == null) {
			return;
		}
		synchronized (mWriteLock) {
			mKnowledge = knowledge().addRemotePeerKnowledge(remotePeerKnowledge);
			// The knowledge is stored in the database too, so loadKnowledge can rebuild it through
			// forEachPeerKnowledgeEntry.
			mDatabase.storePeerKnowledge(mRealm, remotePeerKnowledge);
		}
	}

	@Override
	public void replayRecords(RecordFilter acceptedByFilter) {
		// Knowledge is not touched here. Only items still UNPROCESSED reach the processor, but
		// lower qualities are still sought for every matched record that has a payload.
		process(new DatabaseRecordCollector().collect(mDatabase, mRealm, acceptedByFilter).getResult());
	}

	/**
	 * Hands unprocessed records and payloads to the data processor and stores what it reports
	 * processed; then asks it for the lower qualities the record lacks below its best new payload.
	 */
	private void process(Collection<DatabaseRecordWithPayloads> records) {
		// Start and end bracket every pass, even an empty one; a nested pass from
		// computeLowerQualityPayloads opens and closes its own bracket inside the outer one.
		mDataProcessor.onProcessingStart();
		for (DatabaseRecordWithPayloads res : records) {
			DatabaseRecord dbRecord = res.getRecord();
			Record record = dbRecord.getRecord();
			// The processor is asked only about unprocessed records; any answer other than
			// PROCESSED leaves the stored state as it was, so a later replay offers the record
			// again.
			if (dbRecord.getProcessingState() == DataProcessingState.UNPROCESSED
					&& mDataProcessor.onProcessRecord(mRealm, record) == DataProcessingState.PROCESSED) {
				mDatabase.setRecordProcessingState(mRealm, record.getId(), DataProcessingState.PROCESSED);
				mEvents.post(RecordProcessed.with(this, record));
			}
			Payload best = null;
			for (DatabasePayload dbPayload : res.getPayloads()) {
				Payload payload = dbPayload.getPayload();
				if (dbPayload.getProcessingState() == DataProcessingState.UNPROCESSED
						&& mDataProcessor.onProcessPayload(mRealm, record, payload) == DataProcessingState.PROCESSED) {
					mDatabase.setPayloadProcessingState(mRealm, record.getId(), payload.getQuality(), DataProcessingState.PROCESSED);
					mEvents.post(PayloadProcessed.with(this, record, payload));
				}
				// The best payload is chosen among all payloads in the batch, processed or not.
				// Example, taking HIGH as the greatest: LOW and HIGH arrive together, best becomes
				// HIGH, MEDIUM is asked for, and LOW, already known, is skipped.
				if (best == null || payload.getQuality().isGreaterThan(best.getQuality())) {
					best = payload;
				}
			}
			if (best != null) {
				computeLowerQualityPayloads(record, best);
			}
		}
		mDataProcessor.onProcessingEnd();
	}

	private void computeLowerQualityPayloads(Record record, Payload best) {
		for (Quality quality : Quality.values()) {
			// Knowledge is reread on each turn of the loop, so a quality stored by a nested
			// addRecords is not computed twice.
			if (best.getQuality().isGreaterThan(quality) && !getRecordKnowledge().contains(record.getId(), quality)) {
				PayloadComputation computation = mDataProcessor.onComputeLowerQualityPayload(mRealm, record, best, quality);
				if (computation instanceof ComputedPayload) {
					ComputedPayload computed = (ComputedPayload) computation;
					// The payload is added by record id alone, so it is stored, announced and
					// processed like a received one. That pass then computes the qualities below
					// it in turn, and the recursion ends because each step lowers the best
					// quality.
					addRecords(Collections.singletonList(RecordWithPayloads.withRecordId(record.getId(), PayloadsByQuality.one(computed.getPayload()))),
							computed.getTransferOptions());
				}
			}
		}
	}

	/**
	 * Double-checked loading: the volatile read skips the lock once the knowledge is loaded, and
	 * the recheck under the lock keeps two threads from both loading it.
	 */
	private MyKnowledge knowledge() {
		MyKnowledge knowledge = mKnowledge;
		if (knowledge != null) {
			return knowledge;
		}
		synchronized (mWriteLock) {
			if (mKnowledge == null) {
				mKnowledge = loadKnowledge();
			}
			return mKnowledge;
		}
	}

	private MyKnowledge loadKnowledge() {
		// A one-element array is used because the anonymous visitors can only capture effectively
		// final locals, yet each add's result must be assigned back.
		final MyKnowledge[] knowledge = { MyKnowledge.none(getMyPeerId()) };
		mDatabase.forEachPayload(mRealm, RecordFilter.acceptAll(), new Database.PayloadVisiter() {
			@Override
			public void onPayload(DatabaseRecord dbRecord, DatabasePayload dbPayload) {
				knowledge[0] = knowledge[0].addRecordKnowledge(dbRecord.getRecord(), dbPayload.getPayload());
			}
		});
		mDatabase.forEachPeerKnowledgeEntry(mRealm, new Database.PeerKnowledgeEntryVisiter() {
			@Override
			public void onRemotePeerKnowledgeEntry(RemotePeerKnowledgeEntry entry) {
				knowledge[0] = knowledge[0].addRemotePeerKnowledgeEntry(entry);
			}
		});
		return knowledge[0];
	}
}
