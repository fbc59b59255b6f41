package com.lorrirel.datasync.database;

import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.Metadata;
import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.knowledge.RemotePeerKnowledgeEntry;
import com.lorrirel.datasync.repository.processing.DataProcessingState;
import com.lorrirel.datasync.repository.record.RecordId;
import com.lorrirel.datasync.repository.record.RecordWithPayloads;
import com.lorrirel.datasync.repository.record.payload.Quality;

import java.util.Collection;

/**
 * Common interface for access to all persisted state.
 */
public interface Database {
    /**
     * Releases the database; whether it can be used afterwards is not defined here.
     */
    void shutdown();

    /**
     * Used to provide access to the {@link PeerId} of this device.
     *
     * @return The {@link PeerId} of this device.
     */
    PeerId getPeerId();

    //-----------------------------------------------------------------------------------------
    // General Peer Meta
    //-----------------------------------------------------------------------------------------

    void storePeerMeta(Metadata meta);
    /**
     * Counterpart of storePeerMeta for the metadata of this device.
     */
    Metadata getPeerMeta();

    /**
     * Each name refers to its own persisted counter.
     */
    Counter getCounter(String name);

    //-----------------------------------------------------------------------------------------
    // Peer States
    //-----------------------------------------------------------------------------------------

    void forEachRealm(RealmVisitor visitor);

    /**
     * Removes the data stored for this one realm.
     */
    void deleteRealm(Realm realm);

    void deleteAllRealms();

    //-----------------------------------------------------------------------------------------
    // Realm-local Stuff
    //-----------------------------------------------------------------------------------------

    /**
     * Gets the record number that can be used when storing new records.
     */
    long nextRecordNumber();

    /**
     * Stores the records for a realm.
     */
    Collection<DatabaseRecordWithPayloads> storeRecords(Realm realm, Collection<RecordWithPayloads> recordSet);

    /**
     * Updates an already existing {@code Record} with a new state.
     */
    void setRecordProcessingState(Realm realm, RecordId recordId, DataProcessingState processingState);

    /**
     * Updates the {@code Payload} of the given quality for a {@code Record} to a new state.
     */
    void setPayloadProcessingState(Realm realm, RecordId recordId, Quality quality, DataProcessingState newState);

    DatabaseRecord findRecord(Realm realm, RecordId recordId);

    /**
     * The limit may be null. The result reports through hasMore() whether more matches exist
     * beyond this batch.
     */
    RecordFilterResult findRecords(Realm realm, RecordFilter filter, Integer limit);

    //-----------------------------------------------------------------------------------------
    // Realm-sync
    //-----------------------------------------------------------------------------------------

    void forEachPayload(Realm realm, RecordFilter filter, PayloadVisiter visiter);

    void storePeerKnowledge(Realm realm, PeerKnowledge knowledge);

    void forEachPeerKnowledgeEntry(Realm realm, PeerKnowledgeEntryVisiter visiter);

    /**
     * Callbacks for the forEach methods, invoked once for each item visited.
     */
    static interface PeerKnowledgeEntryVisiter {
        void onRemotePeerKnowledgeEntry(RemotePeerKnowledgeEntry entry);
    }

    static interface PayloadVisiter {
        void onPayload(DatabaseRecord dbRecord, DatabasePayload dbPayload);
    }

    static interface RecordVisiter {
        void onRecord(DatabaseRecord dbRecord);
    }

    static interface RealmVisitor {
        void onRealm(Realm realm);
    }
}
