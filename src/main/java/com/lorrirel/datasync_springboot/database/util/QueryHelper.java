/*
 * Wraps Spring Data repositories in lookups and inserts for realms, peers, records, payloads and
 * channels, run under the datasync transaction manager. Most lookups follow one pattern: a select
 * method takes a require flag, returning null for a missing row when it is false and throwing
 * DatabaseException when it is true, and the require methods call it with true. The selectOrInsert
 * methods first select without require, then save a new entity built from only the name or UUID
 * when nothing is found. Records are addressed by realm, creating peer and record number; payloads
 * by record and quality.
 */
package com.lorrirel.datasync_springboot.database.util;

import com.lorrirel.datasync.database.DatabaseException;
import com.lorrirel.datasync.repository.record.Channel;
import com.lorrirel.datasync.repository.record.RecordId;
import com.lorrirel.datasync.repository.record.payload.Quality;
import com.lorrirel.datasync.util.CollectionUtils;
import com.lorrirel.datasync_springboot.database.entities.ChannelData;
import com.lorrirel.datasync_springboot.database.entities.PayloadData;
import com.lorrirel.datasync_springboot.database.entities.PeerData;
import com.lorrirel.datasync_springboot.database.entities.RealmData;
import com.lorrirel.datasync_springboot.database.entities.RecordChannelData;
import com.lorrirel.datasync_springboot.database.entities.RecordData;
import com.lorrirel.datasync_springboot.database.repos.ChannelRepo;
import com.lorrirel.datasync_springboot.database.repos.ConfigValueRepo;
import com.lorrirel.datasync_springboot.database.repos.CounterRepo;
import com.lorrirel.datasync_springboot.database.repos.PayloadRepo;
import com.lorrirel.datasync_springboot.database.repos.PeerKnowledgeEntryRepo;
import com.lorrirel.datasync_springboot.database.repos.PeerRepo;
import com.lorrirel.datasync_springboot.database.repos.RealmRepo;
import com.lorrirel.datasync_springboot.database.repos.RecordChannelRepo;
import com.lorrirel.datasync_springboot.database.repos.RecordRepo;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.springframework.transaction.annotation.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
public class QueryHelper {

	@Autowired
	private ChannelRepo mChannelRepo;
	
	@Autowired
	private ConfigValueRepo mConfigValueRepo;

	@Autowired
	private CounterRepo mCounterRepo;

	@Autowired
	private PayloadRepo mPayloadRepo;

	@Autowired
	private PeerRepo mPeerRepo;

	@Autowired
	private PeerKnowledgeEntryRepo mPeerKnowledgeEntryRepo;
	
	@Autowired
	private RealmRepo mRealmRepo;
	
	@Autowired
	private RecordChannelRepo mRecordChannelRepo;
	
	@Autowired
	private RecordRepo mRecordRepo;
	
	@Transactional("datasyncTransactionManager")
	public RealmData requireRealm(String name) {
		return selectRealm(name,  true);
	}
	
	@Transactional("datasyncTransactionManager")
	public RealmData selectOrInsertRealm(String name) {
		RealmData realm = selectRealm(name, false);
		if (realm == null) {
			realm = mRealmRepo.save(RealmData.builder().name(name).build());
		}
		return realm;
	}
	
	@Transactional("datasyncTransactionManager")
	public RealmData selectRealm(String name, boolean require) {
		RealmData res = mRealmRepo.findOneByName(name);
		if (require && res == null)
			throw new DatabaseException("No such realm in database: "+name);
		return res;
	}

	@Transactional("datasyncTransactionManager")
	public void deleteRealm(String name) {
		mRealmRepo.deleteByName(name);
	}
	
	@Transactional("datasyncTransactionManager")
	public void deleteAllRealms() {
		mRealmRepo.deleteAll();
	}
	
	@Transactional("datasyncTransactionManager")
	public PeerData requirePeer(UUID peerId) {
		return selectPeer(peerId, true);
	}
	
	@Transactional("datasyncTransactionManager")
	public PeerData selectOrInsertPeer(UUID peerId) {
		PeerData peer = selectPeer(peerId, false);
		if (peer == null) {
			peer = mPeerRepo.save(PeerData.builder().peerId(peerId).build());
		}
		return peer;
	}
	
	/**
	 * Shared by requirePeer and selectOrInsertPeer; peers are matched by their UUID, not by their
	 * database id.
	 */
	@Transactional("datasyncTransactionManager")
	private PeerData selectPeer(UUID peerId, boolean require) {
		PeerData res = mPeerRepo.findOneByPeerId(peerId);
		if (require && res == null)
			throw new DatabaseException("No such peer in database: "+peerId);
		return res;
	}
	
	/**
	 * Resolves a RecordId in three steps: the realm by name, the creating peer by UUID, then the
	 * record. A missing realm or peer throws DatabaseException before the record itself is looked
	 * up.
	 */
	@Transactional("datasyncTransactionManager")
	public RecordData requireRecord(String realmName, RecordId recordId) {
		RealmData dbRealm = requireRealm(realmName);
		PeerData creatingPeer = requirePeer(recordId.getCreatingPeer().getUUID());
		long recordNumber = recordId.getRecordNumber();
		return requireRecord(dbRealm, creatingPeer, recordNumber);
	}
	
	/**
	 * Takes realm and peer entities that are already loaded and looks up the record by their
	 * database ids.
	 */
	public RecordData requireRecord(RealmData realm, PeerData creatingPeer, long recordNumber) {
		return selectRecord(realm, creatingPeer, recordNumber, true);
	}
	
	@Transactional("datasyncTransactionManager")
	public RecordData selectRecord(RealmData realm, PeerData creatingPeer, long recordNumber, boolean require) {
		// The realm id, the creating peer's id and the record number together identify one record.
		RecordData res = mRecordRepo.findOneBy(realm.getId(), creatingPeer.getId(), recordNumber);
		if (require && res == null)
			throw new DatabaseException("No such record in database: realm="+realm.getName()+", createdBy="+creatingPeer.getPeerId()+", recordNumber="+recordNumber);
		return res;
	}
	
	/**
	 * Goes through requireRecord first, so a missing realm, peer or record is reported before a
	 * missing payload of the given quality.
	 */
	@Transactional("datasyncTransactionManager")
	public PayloadData requirePayload(String realmName, RecordId recordId, Quality quality) {
		RecordData record = requireRecord(realmName, recordId);
		return requirePayload(record, quality);
	}
	
	public PayloadData requirePayload(RecordData record, Quality quality) {
		return selectPayload(record,  quality, true);
	}
	
	@Transactional("datasyncTransactionManager")
	public PayloadData selectPayload(RecordData record, Quality quality, boolean require) {
		PayloadData res = mPayloadRepo.findOneBy(record.getId(), quality);
		if (require && res == null)
			throw new DatabaseException("No such payload in database: record="+record.createRecordId()+", quality="+quality);
		return res;
	}
	
	/**
	 * Runs a criteria specification, such as the one PayloadFinder builds, and returns every
	 * matching payload without paging.
	 */
	@Transactional("datasyncTransactionManager")
	public List<PayloadData> selectPayloads(Specification<PayloadData> spec) {
		return mPayloadRepo.findAll(spec);
	}
	
	/**
	 * Unlike the other require methods, this one does no existence check; it returns whatever the
	 * repository finds for the record's database id.
	 */
	@Transactional("datasyncTransactionManager")
	public Iterable<ChannelData> requireChannels(RecordData record) {
		return mChannelRepo.findForRecord(record.getId());
	}
	
	@Transactional("datasyncTransactionManager")
	public ChannelData selectOrInsertChannel(String name) {
		ChannelData chan = selectChannel(name, false);
		if (chan == null) {
			chan = mChannelRepo.save(ChannelData.builder().name(name).build());
		}
		return chan;
	}
	
	@Transactional("datasyncTransactionManager")
	public ChannelData selectChannel(String name, boolean require) {
		ChannelData res = mChannelRepo.findOneByName(name);
		if (require && res == null)
			throw new DatabaseException("No such channel in database: "+name);
		return res;
	}	
	
	@Transactional("datasyncTransactionManager")
	public List<ChannelData> selectOrInsertChannels(Set<Channel> channels) {
		return CollectionUtils.map(channels, new CollectionUtils.MapFunc<Channel, ChannelData>() {
			@Override
			public ChannelData map(Channel obj) {
				return selectOrInsertChannel(obj.getName());
			}
		});
	}
	
	@Transactional("datasyncTransactionManager")
	public List<Long> selectChannelIds(Set<Channel> channels, boolean require) {
		return CollectionUtils.map(channels, new CollectionUtils.MapFunc<Channel, Long>() {
			@Override
			public Long map(Channel obj) {
				ChannelData channel = selectChannel(obj.getName(), require);
				return channel != null ? channel.getId() : null;
			}
		});
	}
	
	/**
	 * The save overloads return the repository's result, and callers are expected to keep using
	 * that returned instance.
	 */
	@Transactional("datasyncTransactionManager")
	public RecordData save(RecordData recordData) {
		return mRecordRepo.save(recordData);
	}
	
	@Transactional("datasyncTransactionManager")
	public RecordChannelData save(RecordChannelData recordChannelData) {
		return mRecordChannelRepo.save(recordChannelData);
	}

	@Transactional("datasyncTransactionManager")
	public PayloadData save(PayloadData payloadData) {
		return mPayloadRepo.save(payloadData);
	}
	
}
