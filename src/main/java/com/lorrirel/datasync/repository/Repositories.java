package com.lorrirel.datasync.repository;

import com.lorrirel.datasync.clock.Clock;
import com.lorrirel.datasync.database.Database;
import com.lorrirel.datasync.database.RecordFilter;
import com.lorrirel.datasync.eventbus.EventEmitter;
import com.lorrirel.datasync.eventbus.NonBlockingEventBus;
import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.events.RepositoryEvent;
import com.lorrirel.datasync.repository.files.FileStorageFactory;
import com.lorrirel.datasync.repository.processing.DataProcessor;
import com.lorrirel.datasync.repository.processing.DataProcessorHolder;

import java.util.HashMap;
import java.util.Map;

/** Manages the Repository instances for a specific database,
 * one per realm.
 */
public class Repositories {
	private final Clock mClock;
	private final Database mDatabase;
	private final FileStorageFactory mFileStorageFactory;
	/**
	 * Events from every realm's repository are forwarded into this one bus.
	 */
	private final NonBlockingEventBus<RepositoryEvent> mEventBus = new NonBlockingEventBus<>(1);
	private final DataProcessorHolder mDataProcessorHolder = new DataProcessorHolder();
	/**
	 * One repository per realm; access goes through mAccessControl since HashMap is not
	 * thread-safe.
	 */
	private final Map<Realm, RepositoryImpl> mRepoCache = new HashMap<>();
	private final Object mAccessControl = new Object();


	public Repositories(Clock clock, Database database, FileStorageFactory fileStorageFactory) {
		mClock = clock;
		mDatabase = database;
		mFileStorageFactory = fileStorageFactory;
	}

	public void shutdown() {
		mEventBus.shutdown();
	}

	/** Returns the clock to be used in the repository. */
	public Clock getClock() {
		return mClock;
	}

	/** Retrieves this peer's id */
	public PeerId getMyPeerId() {
		return mDatabase.getPeerId();
	}
	
	/** Retrieves the repositories' event emitter. */
	public EventEmitter<RepositoryEvent> getEvents() {
		return mEventBus;
	}
	
	public void setDataProcessor(DataProcessor dataProcessor) {
		mDataProcessorHolder.setDataProcessor(dataProcessor);
	}
	
	public DataProcessor getDataProcessor() {
		return mDataProcessorHolder.getDataProcessor();
	}

	/** Gets a repository instance for the specified realm, creating and caching it on first use.
	 * @param realm not null
	 * @return non null repository instance
	 */
	public InternalRepository get(Realm realm) {
		// Lookup and creation share one lock, so two threads never create two repositories for the
		// same realm.
		synchronized(mAccessControl) {
			RepositoryImpl repo = mRepoCache.get(realm);
			if(repo == null) {
				repo = RepositoryImpl.create(mClock, mDatabase, realm, mFileStorageFactory);
				// The repository is wired to the shared event bus and data processor before it is
				// cached, so a cached repository is always fully set up.
				repo.getEvents().subscribe(mEventBus);
				repo.setDataProcessor(mDataProcessorHolder);
				mRepoCache.put(realm, repo);
			}

			return repo;
		}
	}

	
	/**
	 * Only clears a realm already in the cache; an unseen realm is left alone and not created.
	 */
	public void clear(Realm realm) {
		synchronized (mAccessControl) {
			RepositoryImpl repo = mRepoCache.get(realm);
			if(repo != null) {
				repo.clear();
			}
		}
	}
	

	public void clearAll() {
		synchronized (mAccessControl) {
			for(RepositoryImpl repo : mRepoCache.values()) {
				repo.clear();
			}
		}
	}

	
	/** Replays records to the data processor so that
	 * it can import all applicable data "again".
	 * 
	 * @param inRealm the realm to replay, or null for all realms
	 * @param acceptedByFilter only process records that would be
	 *                         accepted by this filter
	 */
	public void replayRecords(Realm inRealm, final RecordFilter acceptedByFilter) {
		// A null realm means replay every realm from the database.
		boolean hasRealm = inRealm != null;
		
		// we can't have a 'none' realm
		if(hasRealm && inRealm.isNone()) return;
		
		// replay the given realm only
		if(hasRealm) {
			get(inRealm).replayRecords(acceptedByFilter);
		}
		
		// iterate over all realms if no realm was given
		else {
			// Each realm goes back through replayRecords, so the 'none' realm is skipped there too
			// and repositories are created as needed.
			mDatabase.forEachRealm(new Database.RealmVisitor() {
				@Override
				public void onRealm(Realm realm) {
					Repositories.this.replayRecords(realm, acceptedByFilter);
				}
			});
		}
	}
}
