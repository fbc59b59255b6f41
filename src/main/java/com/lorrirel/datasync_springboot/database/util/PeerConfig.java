/*
 * Holds this peer's id and metadata, stored as named config values. Every stored value is read
 * once into an in-memory map keyed by name; later reads and writes go through that map, and each
 * write is also saved through the repository. init binds the peer id and checks it against the
 * stored one, writing it when none is stored. Metadata is read lazily from its serialized form and
 * written back whole.
 */
package com.lorrirel.datasync_springboot.database.util;

import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.Metadata;
import com.lorrirel.datasync.util.SerializationUtils;
import com.lorrirel.datasync_springboot.database.entities.ConfigValueData;
import com.lorrirel.datasync_springboot.database.repos.ConfigValueRepo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.transaction.annotation.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PeerConfig {
	private final ConfigValueRepo mConfigValueRepo;
	
	private static final String KEY_PEER_ID = "peer_id";
	private static final String KEY_PEER_META = "peer_meta";

	/**
	 * Filled lazily with every config value by name; it stays null until first needed and is then
	 * never reloaded from the repository.
	 */
	private Map<String, ConfigValueData> mConfigValues;
	private PeerId mPeerId;
	private Metadata mPeerMeta;
	
	@Autowired
	public PeerConfig(ConfigValueRepo configValueRepo) {
		mConfigValueRepo= configValueRepo;
	}
	
	/**
	 * Calling init again with an equal id is allowed and checks it again; a different id throws.
	 * If validation fails, the previous id is restored, so a rejected id never stays set.
	 */
	public void init(PeerId peerId) {
		if (mPeerId != null && !mPeerId.equals(peerId))
			throw new IllegalStateException("Database's peer id has already been specified! Current value: "+mPeerId+", wanna be value: "+peerId);
		PeerId previous = mPeerId;
		mPeerId = peerId;
		try {
			validatePeerId();
		}
		catch (RuntimeException e) {
			mPeerId = previous;
			throw e;
		}
	}

	private void ensureLoaded() {
		if (mConfigValues != null)
			return;
		load();
	}
	
	@Transactional("datasyncTransactionManager")
	private void load() {
		Iterable<ConfigValueData> values = mConfigValueRepo.findAll();
		Map<String, ConfigValueData> map = new HashMap<>();
		for (ConfigValueData value : values)
			map.put(value.getName(), value);
		mConfigValues = map;
	}
	
	private void validatePeerId() {
		if (mPeerId == null)
			throw new IllegalStateException("peer id not set");
		ensureLoaded();
		
		// A stored value that is missing or cannot be parsed as a UUID counts as absent and is
		// overwritten with the current id; a valid but different stored id is rejected.
		ConfigValueData configValue = getOrCreate(KEY_PEER_ID);
		PeerId loadedPeerId = null;
		try {
			if (configValue.getValue() != null) {
				UUID uuid = UUID.fromString(configValue.getValue());
				loadedPeerId = PeerId.create(uuid);
			}
		}
		catch (Exception e) {
			// ignore - see below
		}
		
		if (loadedPeerId == null) {
			// there is no peer id stored yet or previous attempts were unsuccessful
			configValue.setValue(mPeerId.getUUID().toString());
			configValue = save(KEY_PEER_ID, configValue);
		}
		else if (!loadedPeerId.equals(mPeerId)) {
			throw new IllegalStateException("Database's peer id has already been specified! Current value: "+loadedPeerId+", wanna be value: "+mPeerId);
		}
	}
	
	/**
	 * A missing key gets a new, unsaved entry with a null value in the cache, so repeated calls
	 * return the same object.
	 */
	private ConfigValueData getOrCreate(String key) {
		ConfigValueData value = mConfigValues.get(key);
		if (value == null) {
			value = new ConfigValueData(key, null);
			mConfigValues.put(key, value);
		}
		return value;
	}

	@Transactional("datasyncTransactionManager")
	private ConfigValueData save(String key, ConfigValueData configValue) {
		configValue = mConfigValueRepo.save(configValue);
		// The instance returned by the repository replaces the cached one.
		mConfigValues.put(key, configValue);
		return configValue;
	}
	
	private void setValue(String key, String value) {
		ConfigValueData v = getOrCreate(key);
		v.setValue(value);
		save(key, v);
	}
	
	private void ensurePeerMetaLoaded() {
		ensureLoaded();
		if (mPeerMeta != null)
			return;
		
		ConfigValueData configValue = getOrCreate(KEY_PEER_META);
		
		// When deserialization yields null, the metadata falls back to Metadata.none().
		Metadata loadedMeta = SerializationUtils.metadataFromString(configValue.getValue());
		mPeerMeta = loadedMeta != null 
				? loadedMeta 
				: Metadata.none();
	}
	
	public PeerId getPeerId() {
		return mPeerId;
	}
	
	public Metadata getPeerMeta() {
		ensurePeerMetaLoaded();
		return mPeerMeta;
	}
	
	public void setPeerMeta(Metadata meta) {
		// The value is saved before the cached metadata is replaced, so if saving throws, the
		// cache keeps its old metadata.
		setValue(KEY_PEER_META, SerializationUtils.metadataToString(meta));
		mPeerMeta = meta;
	}
	
}
