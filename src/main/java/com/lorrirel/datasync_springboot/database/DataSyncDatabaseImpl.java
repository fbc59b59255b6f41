/*
 * Implements the core Database contract on JPA-backed helpers. QueryHelper handles row lookups and
 * inserts, PeerConfig holds this peer's id and metadata, and Counters holds named counters.
 * ObjectBuilder and PayloadFinder turn rows into the core library's result objects. Most
 * operations hold the single monitor mAccessMonitor while they call the helpers, which serializes
 * their database access across threads; getCounter instead passes that monitor to the
 * CounterAccessor it returns. storeRecords runs a whole batch in one programmatic transaction, and
 * a record is inserted only when missing. Payloads are added only for qualities the record does
 * not have yet.
 */
package com.lorrirel.datasync_springboot.database;

import com.lorrirel.datasync.database.Database;
import com.lorrirel.datasync.database.DatabaseException;
import com.lorrirel.datasync.database.DatabasePayload;
import com.lorrirel.datasync.database.DatabaseRecord;
import com.lorrirel.datasync.database.DatabaseRecordWithPayloads;
import com.lorrirel.datasync.database.RecordFilter;
import com.lorrirel.datasync.database.RecordFilterResult;
import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.Metadata;
import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.processing.DataProcessingState;
import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.repository.record.RecordId;
import com.lorrirel.datasync.repository.record.RecordWithPayloads;
import com.lorrirel.datasync.repository.record.payload.Payload;
import com.lorrirel.datasync.repository.record.payload.Quality;
import com.lorrirel.datasync_springboot.database.entities.ChannelData;
import com.lorrirel.datasync_springboot.database.entities.PayloadData;
import com.lorrirel.datasync_springboot.database.entities.PeerData;
import com.lorrirel.datasync_springboot.database.entities.RealmData;
import com.lorrirel.datasync_springboot.database.entities.RecordChannelData;
import com.lorrirel.datasync_springboot.database.entities.RecordData;
import com.lorrirel.datasync_springboot.database.util.CounterAccessor;
import com.lorrirel.datasync_springboot.database.util.Counters;
import com.lorrirel.datasync_springboot.database.util.InternalRecordFilterResult;
import com.lorrirel.datasync_springboot.database.util.ObjectBuilder;
import com.lorrirel.datasync_springboot.database.util.PayloadFinder;
import com.lorrirel.datasync_springboot.database.util.PeerConfig;
import com.lorrirel.datasync_springboot.database.util.QueryHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

@Service
public class DataSyncDatabaseImpl implements DataSyncDatabase {

    /**
     * External counters always carry the prefix below, so no caller-chosen name can reach this
     * counter: getCounter("last_record_number") touches "counter:last_record_number" instead.
     */
    private static final String PEER_RECORD_COUNTER_NAME = "last_record_number";
    private static final String EXTERNAL_COUNTER_NAME_PREFIX = "counter:";

    /**
     * This one lock is shared by every synchronized block here and by each CounterAccessor that
     * getCounter creates.
     */
    private final Object mAccessMonitor;
    private final QueryHelper mQueries;
    private final PeerConfig mPeerConfig;
    private final Counters mCounters;
    private final ObjectBuilder mBuilder;
    private final PayloadFinder mPayloadFinder;
    /**
     * Runs on the datasync transaction manager; storeRecords uses it to put a batch in one
     * transaction.
     */
    private final TransactionTemplate mTransactions;

    @Autowired
    public DataSyncDatabaseImpl(QueryHelper queries, PeerConfig peerConfig, Counters counters,
                                @Qualifier("datasyncTransactionManager") PlatformTransactionManager transactionManager) {
        mAccessMonitor = new Object();

        mQueries = queries;
        mPeerConfig = peerConfig;
        mCounters = counters;
        mBuilder = new ObjectBuilder();
        // PayloadFinder shares the same QueryHelper and ObjectBuilder instances as this class.
        mPayloadFinder = new PayloadFinder(mQueries, mBuilder);
        mTransactions = new TransactionTemplate(transactionManager);
    }

    @Override
    public void init(PeerId myPeerId) {
        mPeerConfig.init(myPeerId);
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void forEachRealm(Database.RealmVisitor visitor) {
    }

    @Override
    public PeerId getPeerId() {
        synchronized (mAccessMonitor) {
            return mPeerConfig.getPeerId();
        }
    }

    @Override
    public void storePeerMeta(Metadata meta) {
        synchronized (mAccessMonitor) {
            mPeerConfig.setPeerMeta(meta);
        }
    }

    @Override
    public Metadata getPeerMeta() {
        synchronized (mAccessMonitor) {
            return mPeerConfig.getPeerMeta();
        }
    }

    @Override
    public CounterAccessor getCounter(String counterName) {
        // Returns a new accessor on each call, handed the shared monitor and the prefixed name;
        // for example, getCounter("sent") maps to the stored counter "counter:sent".
        return new CounterAccessor(mAccessMonitor, mCounters, EXTERNAL_COUNTER_NAME_PREFIX + counterName);
    }

    @Override
    public void deleteRealm(Realm realm) {
        synchronized (mAccessMonitor) {
            mQueries.deleteRealm(realm.getName());
        }
    }

    @Override
    public void deleteAllRealms() {
        synchronized (mAccessMonitor) {
            mQueries.deleteAllRealms();
        }
    }

    @Override
    public long nextRecordNumber() {
        synchronized (mAccessMonitor) {
            // Holding the lock keeps concurrent callers of this method from interleaving their
            // increments of the peer's record counter.
            return mCounters.increment(PEER_RECORD_COUNTER_NAME);
        }
    }

    @Override
    public Collection<DatabaseRecordWithPayloads> storeRecords(Realm realm, Collection<RecordWithPayloads> records) {
        // Empty input returns early without taking the lock, opening a transaction or creating the
        // realm row.
        if (records.isEmpty()) {
            return Collections.emptyList();
        }
        // Filled inside the transaction callback in the input's iteration order, with one entry
        // per input record.
        List<DatabaseRecordWithPayloads> res = new ArrayList<>(records.size());
        synchronized (mAccessMonitor) {
            // Commits before the lock is released, so the next caller sees the realm, peer and
            // channel rows inserted here.
            mTransactions.execute(status -> {
                // The realm row is looked up or created once per batch and shared by every record
                // in it.
                RealmData realmData = mQueries.selectOrInsertRealm(realm.getName());
                for (RecordWithPayloads rwp : records) {
                    res.add(storeRecord(realmData, rwp));
                }
                return null;
            });
        }
        return res;
    }

    /**
     * Stores one record when no row exists for its realm, creating peer and record number, then
     * stores its payloads. The result holds only the payloads this call inserted. Runs inside the
     * transaction and lock of storeRecords. An id-only input whose record is null works only when
     * the row already exists; otherwise it throws DatabaseException.
     */
    @Transactional("datasyncTransactionManager")
    private DatabaseRecordWithPayloads storeRecord(RealmData realmData, RecordWithPayloads recordWithPayloads) {

        // Store record identified by recordWithPayloads.getRecordId()
        RecordId recordId = recordWithPayloads.getRecordId();
        // The creating peer is looked up or inserted by UUID, so a record from an unseen peer also
        // adds a peer row.
        PeerData creatingPeerData = mQueries.selectOrInsertPeer(recordId.getCreatingPeer().getUUID());
        Record record = recordWithPayloads.getRecord();
        RecordData recordData = mQueries.selectRecord(realmData, creatingPeerData, recordId.getRecordNumber(), false);
        // When the row already exists, the incoming record's fields and channels are neither
        // compared nor updated; only payloads can be added.
        if (recordData == null) {
            if (record == null) {
                throw new DatabaseException("Tried to store payload for non existing record. Given RecordWirhPayloads instance does only reference a record by id: " + recordId);
            }
            // New rows start as UNPROCESSED and copy number, creator, timestamps and meta from the
            // record.
            recordData = mQueries.save(RecordData.builder()
                .realm(realmData)
                .processingState(DataProcessingState.UNPROCESSED)
                .number(record.getNumber())
                .createdBy(creatingPeerData)
                .createdAt(record.getCreatedAt())
                .timestamp(record.getTimestamp())
                .meta(record.getMeta())
                .build());
            // Each channel of the record is looked up or created, then linked to the new record
            // row through its own RecordChannelData row.
            List<ChannelData> channelsData = mQueries.selectOrInsertChannels(record.getChannels());
            for (ChannelData channelData : channelsData) {
                mQueries.save(RecordChannelData.builder().record(recordData).channel(channelData).build());
            }
        }

        // Store all payloads for this record
        List<DatabasePayload> dbPayloads = new ArrayList<>();
        // A payload whose quality is already stored for this record is skipped and left out of the
        // result, so a resent record adds nothing.
        for (Payload payload : recordWithPayloads.getPayloads().getAll()) {
            DatabasePayload dbPayload = storePayload(recordData, payload);
            if (dbPayload != null) { // null if payload already existed
                dbPayloads.add(dbPayload);
            }
        }

        // Build result objects
        Iterable<ChannelData> channelsData = mQueries.requireChannels(recordData);
        DatabaseRecord dbRecord = mBuilder.buildDatabaseRecord(recordData, channelsData);
        return new DatabaseRecordWithPayloads(dbRecord, dbPayloads);
    }

    @Transactional("datasyncTransactionManager")
    private DatabasePayload storePayload(RecordData recordData, Payload payload) {
        // Matches on record and quality only; an existing payload is never overwritten, even when
        // its content differs.
        PayloadData payloadData = mQueries.selectPayload(recordData, payload.getQuality(), false);
        if (payloadData != null) {
            return null; // already existed
        }
        payloadData = mQueries.save(mBuilder.buildPayloadData(recordData, payload));
        return mBuilder.buildDatabasePayload(payloadData);
    }

    @Override
    @Transactional("datasyncTransactionManager")
    public void setRecordProcessingState(Realm realm, RecordId recordId, DataProcessingState state) {
        // Loads the record row, changes its state and saves it while holding the lock, so no other
        // locked operation sees a partial update.
        synchronized (mAccessMonitor) {
            RecordData record = mQueries.requireRecord(realm.getName(), recordId);
            record.setProcessingState(state);
            record = mQueries.save(record);
        }
    }

    @Override
    @Transactional("datasyncTransactionManager")
    public void setPayloadProcessingState(Realm realm, RecordId recordId, Quality quality, DataProcessingState state) {
        synchronized (mAccessMonitor) {
            PayloadData payload = mQueries.requirePayload(realm.getName(), recordId, quality);
            payload.setProcessingState(state);
            payload = mQueries.save(payload);
        }
    }

    @Override
    @Transactional("datasyncTransactionManager")
    public DatabaseRecord findRecord(Realm realm, RecordId recordId) {
        synchronized (mAccessMonitor) {
            // The record row and its channel links are read separately, and ObjectBuilder combines
            // them into the core DatabaseRecord.
            RecordData recordData = mQueries.requireRecord(realm.getName(), recordId);
            Iterable<ChannelData> channels = mQueries.requireChannels(recordData);
            return mBuilder.buildDatabaseRecord(recordData, channels);
        }
    }

    @Override
    @Transactional("datasyncTransactionManager")
    public RecordFilterResult findRecords(Realm realm, RecordFilter filter, Integer limit) {
        InternalRecordFilterResult res;
        // Only the query runs under the lock; conversion to RecordFilterResult happens after the
        // lock is released.
        synchronized (mAccessMonitor) {
            res = mPayloadFinder.findRecordsAndPayloads(realm, filter, limit);
        }
        return res.toRecordFilterResult();
    }

    @Override
    public void forEachPayload(Realm realm, RecordFilter filter, Database.PayloadVisiter visiter) {
        // A null visitor returns before any query or locking happens.
        if (visiter == null) return;
        InternalRecordFilterResult res;
        synchronized (mAccessMonitor) {
            Integer limit = null;
            // Loads all matching records and payloads at once, with a null limit, before visiting
            // any of them.
            res = mPayloadFinder.findRecordsAndPayloads(realm, filter, limit);
        }
        // Callbacks run after the lock is released, so other threads are not blocked while the
        // visitor works; payloads are visited grouped by record, in the order getRecords returns
        // them.
        for (DatabaseRecord record : res.getRecords()) {
            RecordId recordId = record.getRecord().getId();
            for (DatabasePayload payload : res.getPayloads(recordId)) {
                visiter.onPayload(record, payload);
            }
        }
    }

    @Override
    public void storePeerKnowledge(Realm realm, PeerKnowledge peerKnowledge) {

    }

    @Override
    public void forEachPeerKnowledgeEntry(Realm realm, Database.PeerKnowledgeEntryVisiter visiter) {

    }

}
