/*
 * Turns each sync protocol message into a minimal-json object tree, with one public method per
 * message kind and a set of private helpers that nest peers, knowledge, records and payloads
 * inside one another. Every public method calls the inherited clean() first, so it runs before any
 * attachment of the current message is registered. Binary and file payloads are not embedded: they
 * are handed to the base class through addBinaryAttachment and addFileAttachment, and only the
 * returned index goes into the JSON. Each helper returns null for null input, and
 * JsonUtils.setValue decides how such nulls appear in the output. Per-transport peer sync info is
 * delegated to a TransportEncoder looked up by transport name.
 */
package com.lorrirel.datasync.sync.codec.json;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.lorrirel.datasync.clock.TimeSample;
import com.lorrirel.datasync.peers.LocalPeer;
import com.lorrirel.datasync.peers.LocalPeerSyncInfo;
import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.peers.RemotePeer;
import com.lorrirel.datasync.peers.RemotePeerSyncInfo;
import com.lorrirel.datasync.repository.Metadata;
import com.lorrirel.datasync.repository.knowledge.KnowledgeInfo;
import com.lorrirel.datasync.repository.knowledge.KnowledgeInfoByQuality;
import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.knowledge.RecordKnowledge;
import com.lorrirel.datasync.repository.record.Channel;
import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.repository.record.RecordId;
import com.lorrirel.datasync.repository.record.RecordWithPayloads;
import com.lorrirel.datasync.repository.record.payload.DataType;
import com.lorrirel.datasync.repository.record.payload.Payload;
import com.lorrirel.datasync.repository.record.payload.PayloadsByQuality;
import com.lorrirel.datasync.repository.record.payload.Quality;
import com.lorrirel.datasync.sync.codec.TransportEncoder;
import com.lorrirel.datasync.sync.codec.base.BaseMessageEncoder;
import com.lorrirel.datasync.sync.operations.messages.ErrorResponse;
import com.lorrirel.datasync.sync.operations.messages.InfoRequest;
import com.lorrirel.datasync.sync.operations.messages.InfoResponse;
import com.lorrirel.datasync.sync.operations.messages.PullRequest;
import com.lorrirel.datasync.sync.operations.messages.PullResponse;
import com.lorrirel.datasync.sync.operations.messages.PushQueryRequest;
import com.lorrirel.datasync.sync.operations.messages.PushQueryResponse;
import com.lorrirel.datasync.sync.operations.messages.PushRequest;
import com.lorrirel.datasync.sync.operations.messages.PushResponse;
import com.lorrirel.datasync.sync.operations.messages.TimeRequest;
import com.lorrirel.datasync.sync.operations.messages.TimeResponse;
import com.lorrirel.datasync.util.ImmutableMap;
import com.lorrirel.datasync.util.JsonUtils;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The base class is parameterised by the message representation, and here every encode method
 * yields a JsonObject.
 */
public class JsonMessageEncoder extends BaseMessageEncoder<JsonObject> {

	/**
	 * A time request carries no fields on the wire: the argument is not read and an empty object
	 * is returned.
	 */
	@Override
	public JsonObject encodeTimeRequest(TimeRequest req) {
		clean();
		return JsonUtils.jsonObject();
	}

	/**
	 * The response is the flat time-sample object with time, distance and maxError, so a null
	 * sample makes this method return null.
	 */
	@Override
	public JsonObject encodeTimeResponse(TimeResponse resp) {
		clean();
		return encodeTimeSample(resp.getTimeSample());
	}

	/**
	 * Info requests and responses share one shape: the sender's own peer under self, and the
	 * remote peers it knows as an array under remotes.
	 */
	@Override
	public JsonObject encodeInfoRequest(InfoRequest req) {
		clean();
		JsonObject obj = JsonUtils.jsonObject();
		JsonUtils.setValue(obj, "self", encodeLocalPeer(req.getSelf()));
		JsonUtils.setValue(obj, "remotes", encodeRemotePeers(req.getRemotes()));
		return obj;
	}

	@Override
	public JsonObject encodeInfoResponse(InfoResponse resp) {
		clean();
		JsonObject obj = JsonUtils.jsonObject();
		JsonUtils.setValue(obj, "self", encodeLocalPeer(resp.getSelf()));
		JsonUtils.setValue(obj, "remotes", encodeRemotePeers(resp.getRemotes()));
		return obj;
	}

	/**
	 * Both knowledge filters use the nested encodeRecordKnowledge form. Qualities become lowercase
	 * names and channels become an array of names, while timestamps and limit are passed as they
	 * are.
	 */
	@Override
	public JsonObject encodePullRequest(PullRequest req) {
		clean();
		JsonObject obj = JsonUtils.jsonObject();
		JsonUtils.setValue(obj, "restrict", encodeRecordKnowledge(req.getRestrict()));
		JsonUtils.setValue(obj, "exclude", encodeRecordKnowledge(req.getExclude()));
		JsonUtils.setValue(obj, "minQuality", encodeQuality(req.getMinQuality()));
		JsonUtils.setValue(obj, "maxQuality", encodeQuality(req.getMaxQuality()));
		JsonUtils.setValue(obj, "channels", encodeChannels(req.getChannels()));
		JsonUtils.setValue(obj, "minTimestamp", req.getMinTimestamp());
		JsonUtils.setValue(obj, "maxTimestamp", req.getMaxTimestamp());
		JsonUtils.setValue(obj, "limit", req.getLimit());
		JsonUtils.setValue(obj, "peerKnowledge", encodePeerKnowledge(req.getPeerKnowledge()));
		return obj;
	}

	@Override
	public JsonObject encodePullResponse(PullResponse resp) {
		clean();
		JsonObject obj = JsonUtils.jsonObject();
		JsonUtils.setValue(obj, "records", encodeRecords(resp.getRecords()));
		// The moreAvailable key is written only when it is true, so false is expressed by the key
		// being absent.
		if (resp.isMoreAvailable()) {
			JsonUtils.setValue(obj, "moreAvailable", true);
		}
		JsonUtils.setValue(obj, "peerKnowledgeUpdate", encodePeerKnowledge(resp.getPeerKnowledgeUpdate()));
		return obj;
	}

	@Override
	public JsonObject encodePushQueryRequest(PushQueryRequest req) {
		clean();
		JsonObject obj = JsonUtils.jsonObject();
		JsonUtils.setValue(obj, "canProvide", encodeRecordKnowledge(req.getCanProvide()));
		JsonUtils.setValue(obj, "peerKnowledge", encodePeerKnowledge(req.getPeerKnowledge()));
		return obj;
	}

	@Override
	public JsonObject encodePushQueryResponse(PushQueryResponse resp) {
		clean();
		JsonObject obj = JsonUtils.jsonObject();
		JsonUtils.setValue(obj, "desired", encodeRecordKnowledge(resp.getDesired()));
		JsonUtils.setValue(obj, "peerKnowledgeUpdate", encodePeerKnowledge(resp.getPeerKnowledgeUpdate()));
		return obj;
	}

	/**
	 * Records go through the same encodeRecords as in a pull response, so pushed binary and file
	 * payloads also register attachments.
	 */
	@Override
	public JsonObject encodePushRequest(PushRequest req) {
		clean();
		JsonObject obj = JsonUtils.jsonObject();
		JsonUtils.setValue(obj, "records", encodeRecords(req.getRecords()));
		JsonUtils.setValue(obj, "peerKnowledge", encodePeerKnowledge(req.getPeerKnowledge()));
		return obj;
	}

	@Override
	public JsonObject encodePushResponse(PushResponse resp) {
		clean();
		JsonObject obj = JsonUtils.jsonObject();
		JsonUtils.setValue(obj, "peerKnowledgeUpdate", encodePeerKnowledge(resp.getPeerKnowledgeUpdate()));
		return obj;
	}

	/**
	 * The error code and message are copied unchanged, with no nesting.
	 */
	@Override
	public JsonObject encodeErrorResponse(ErrorResponse resp) {
		clean();
		JsonObject obj = JsonUtils.jsonObject();
		JsonUtils.setValue(obj, "code", resp.getCode());
		JsonUtils.setValue(obj, "message", resp.getMessage());
		return obj;
	}


	private JsonObject encodeTimeSample(TimeSample timeSample) {
		if (timeSample == null) {
			return null;
		}
		JsonObject obj = JsonUtils.jsonObject();
		JsonUtils.setValue(obj, "time", timeSample.getTime());
		JsonUtils.setValue(obj, "distance", timeSample.getDistance());
		JsonUtils.setValue(obj, "maxError", timeSample.getMaxError());
		return obj;
	}

	/**
	 * The array follows the collection's iteration order, with one object per peer built by
	 * encodeRemotePeer.
	 */
	private JsonArray encodeRemotePeers(Collection<RemotePeer> peers) {
		if (peers == null) {
			return null;
		}
		JsonArray res = JsonUtils.jsonArray();
		for (RemotePeer peer : peers) {
			res.add(encodeRemotePeer(peer));
		}
		return res;
	}

	/**
	 * Local and remote peers share the keys id, meta, metaVersion and sync, and differ only in the
	 * shape of each sync entry.
	 */
	private JsonObject encodeLocalPeer(LocalPeer peer) {
		if (peer == null) {
			return null;
		}
		JsonObject res = JsonUtils.jsonObject();
		JsonUtils.setValue(res, "id", encodePeer(peer.getId()));
		JsonUtils.setValue(res, "meta", encodeMetadata(peer.getMeta()));
		JsonUtils.setValue(res, "metaVersion", peer.getMetaVersion());
		JsonUtils.setValue(res, "sync", encodeLocalPeerSyncInfos(peer.getSyncInfos()));
		return res;
	}

	private JsonObject encodeRemotePeer(RemotePeer peer) {
		if (peer == null) {
			return null;
		}
		JsonObject res = JsonUtils.jsonObject();
		JsonUtils.setValue(res, "id", encodePeer(peer.getId()));
		JsonUtils.setValue(res, "meta", encodeMetadata(peer.getMeta()));
		JsonUtils.setValue(res, "metaVersion", peer.getMetaVersion());
		JsonUtils.setValue(res, "sync", encodeRemotePeerSyncInfos(peer.getSyncInfos()));
		return res;
	}

	/**
	 * The result's keys are the transport names taken straight from the map, each mapped to that
	 * transport's encoded sync info.
	 */
	private JsonObject encodeLocalPeerSyncInfos(ImmutableMap<String, LocalPeerSyncInfo> syncInfos) {
		if (syncInfos == null) {
			return null;
		}
		JsonObject res = JsonUtils.jsonObject();
		for (Map.Entry<String, LocalPeerSyncInfo> e : syncInfos.getEntries()) {
			String transport = e.getKey();
			LocalPeerSyncInfo syncInfo = e.getValue();
			JsonUtils.setValue(res, transport, encodeLocalPeerSyncInfo(transport, syncInfo));
		}
		return res;
	}

	private JsonObject encodeLocalPeerSyncInfo(String transport, LocalPeerSyncInfo syncInfo) {
		if (syncInfo == null) {
			return null;
		}
		JsonObject res = JsonUtils.jsonObject();
		// The transport name selects the encoder, and the suppression covers assigning the
		// returned encoder to a JSON-producing type.
		@SuppressWarnings("unchecked")
		TransportEncoder<? extends JsonObject> transportEncoder = getTransportEncoder(transport);
		// When no encoder is found for the transport, info is left out but infoVersion is still
		// written, so the version is sent without the content.
		if (transportEncoder != null) {
			JsonObject transportInfo = transportEncoder.encodeTransportSyncInfo(syncInfo.getInfo());
			JsonUtils.setValue(res, "info", transportInfo);
		}
		JsonUtils.setValue(res, "infoVersion", syncInfo.getInfoVersion());
		return res;
	}

	private JsonObject encodeRemotePeerSyncInfos(ImmutableMap<String, RemotePeerSyncInfo> syncInfos) {
		if (syncInfos == null) {
			return null;
		}
		JsonObject res = JsonUtils.jsonObject();
		for (Map.Entry<String, RemotePeerSyncInfo> e : syncInfos.getEntries()) {
			String transport = e.getKey();
			RemotePeerSyncInfo syncInfo = e.getValue();
			JsonUtils.setValue(res, transport, encodeRemotePeerSyncInfo(transport, syncInfo));
		}
		return res;
	}

	/**
	 * This is the local form plus two contact values: contactAny from the last contact with
	 * anyone, and contactMe from the last contact with this peer.
	 */
	private JsonObject encodeRemotePeerSyncInfo(String transport, RemotePeerSyncInfo syncInfo) {
		if (syncInfo == null) {
			return null;
		}
		JsonObject res = JsonUtils.jsonObject();
		@SuppressWarnings("unchecked")
		TransportEncoder<? extends JsonObject> transportEncoder = getTransportEncoder(transport);
		if (transportEncoder != null) {
			JsonObject transportInfo = transportEncoder.encodeTransportSyncInfo(syncInfo.getInfo());
			JsonUtils.setValue(res, "info", transportInfo);
		}
		JsonUtils.setValue(res, "infoVersion", syncInfo.getInfoVersion());
		JsonUtils.setValue(res, "contactAny", syncInfo.getLastContactWithAnyone());
		JsonUtils.setValue(res, "contactMe", syncInfo.getLastContactWithMe());
		return res;
	}

	/**
	 * The result has three nested levels keyed by strings: the knowing peer id, then the creating
	 * peer id, then the quality name, ending in the record-number text. For example, one knower
	 * holding high-quality records of one creator becomes {knower: {creator: {"high": numbers}}}.
	 */
	private JsonObject encodePeerKnowledge(PeerKnowledge k) {
		if (k == null) {
			return null;
		}
		JsonObject res = JsonUtils.jsonObject();
		for (PeerId peer : k.getKnowingPeers()) {
			String key = encodePeer(peer);
			RecordKnowledge rk = k.getForKnowingPeer(peer);
			JsonUtils.setValue(res, key, encodeRecordKnowledge(rk));
		}
		return res;
	}

	/**
	 * PeerId.toString is the wire form for every peer key and for createdBy, so changing that
	 * method changes all of them.
	 */
	private String encodePeer(PeerId peer) {
		if (peer == null) {
			return null;
		}
		return peer.toString();
	}

	private JsonObject encodeRecordKnowledge(RecordKnowledge k) {
		if (k == null) {
			return null;
		}
		JsonObject res = JsonUtils.jsonObject();
		for (PeerId peer : k.getPeers()) {
			String key = encodePeer(peer);
			KnowledgeInfoByQuality kbq = k.getForCreatingPeer(peer);
			JsonUtils.setValue(res, key, encodeKnowledgeInfoByQuality(kbq));
		}
		return res;
	}

	private JsonObject encodeKnowledgeInfoByQuality(KnowledgeInfoByQuality kbq) {
		if (kbq == null) {
			return null;
		}
		JsonObject res = JsonUtils.jsonObject();
		for (Quality quality : kbq.getQualities()) {
			String key = encodeQuality(quality);
			// A quality that encodeQuality cannot name yields a null key and is skipped, so that
			// knowledge is dropped instead of being written under a null key.
			if (key != null) {
				JsonUtils.setValue(res, key, encodeKnowledgeInfo(kbq.get(quality)));
			}
		}

		return res;
	}

	private String encodeKnowledgeInfo(KnowledgeInfo knowledgeInfo) {
		if (knowledgeInfo == null) {
			return null;
		}
		// The record numbers are sent as their collection's toString text, not as a JSON array.
		return knowledgeInfo.getRecordNumbers().toString();
	}

	private String encodeQuality(Quality q) {
		if (q == null) {
			return null;
		}
		// Only HIGH, MEDIUM and LOW have names, and any other constant falls through to null.
		switch (q) {
			case HIGH:
				return "high";
			case MEDIUM:
				return "medium";
			case LOW:
				return "low";
		}
		return null;
	}

	private JsonArray encodeChannels(Set<Channel> channels) {
		if (channels == null) {
			return null;
		}
		// Each channel is written as its name, in the set's iteration order.
		JsonArray arr = JsonUtils.jsonArray();
		for (Channel c : channels) {
			JsonUtils.addValue(arr, encodeChannel(c));
		}
		return arr;
	}

	private JsonValue encodeChannel(Channel channel) {
		if (channel == null) {
			return null;
		}
		return JsonUtils.asJsonValue(channel.getName());
	}

	private JsonArray encodeRecords(Collection<RecordWithPayloads> records) {
		if (records == null) {
			return null;
		}
		JsonArray res = JsonUtils.jsonArray();
		for (RecordWithPayloads r : records) {
			JsonUtils.addValue(res, encodeRecord(r));
		}
		return res;
	}

	private JsonObject encodeRecord(RecordWithPayloads recordWithPayloads) {
		if (recordWithPayloads == null) {
			return null;
		}
		JsonObject res = JsonUtils.jsonObject();
		// recordId is dereferenced without a null check, so every record passed in needs an id.
		// number and createdBy are written from it whether or not the record body is present.
		RecordId recordId = recordWithPayloads.getRecordId();
		JsonUtils.setValue(res, "number", recordId.getRecordNumber());
		JsonUtils.setValue(res, "createdBy", encodePeer(recordId.getCreatingPeer()));
		Record record = recordWithPayloads.getRecord();
		// A missing record body is allowed, and then only the id fields and the payloads are
		// written.
		if (record != null) {
			JsonUtils.setValue(res, "createdAt", record.getCreatedAt());
			JsonUtils.setValue(res, "timestamp", record.getTimestamp());
			JsonUtils.setValue(res, "channels", encodeChannels(record.getChannels()));
			JsonUtils.setValue(res, "meta", encodeMetadata(record.getMeta()));
		}
		JsonUtils.setValue(res, "payloads", encodePayloads(recordWithPayloads.getPayloads()));
		return res;
	}

	private JsonArray encodePayloads(PayloadsByQuality payloads) {
		if (payloads == null) {
			return null;
		}
		JsonArray res = JsonUtils.jsonArray();
		// PayloadsByQuality is iterated directly, and each payload becomes one object with
		// quality, type, meta and data.
		for (Payload payload : payloads) {
			res.add(encodePayload(payload));
		}
		return res;
	}

	private JsonObject encodePayload(Payload payload) {
		if (payload == null) {
			return null;
		}
		JsonObject res = JsonUtils.jsonObject();
		JsonUtils.setValue(res, "quality", encodeQuality(payload.getQuality()));
		JsonUtils.setValue(res, "type", encodeDataType(payload.getDataType()));
		JsonUtils.setValue(res, "meta", encodeMetadata(payload.getMeta()));
		JsonUtils.setValue(res, "data", encodePayloadData(payload));
		return res;
	}

	/**
	 * Each data type maps to a single letter: STRING to s, JSON to j, BINARY to b and FILE to f.
	 * Any other constant yields null.
	 */
	private String encodeDataType(DataType type) {
		if (type == null) {
			return null;
		}
		switch (type) {
			case STRING: {
				return "s";
			}
			case JSON: {
				return "j";
			}
			case BINARY: {
				return "b";
			}
			case FILE: {
				return "f";
			}
		}
		return null;
	}

	private JsonValue encodePayloadData(Payload payload) {
		if (payload == null) {
			return null;
		}
		// String data becomes a JSON string, and JSON data is embedded as is.
		switch (payload.getDataType()) {
			case STRING: {
				String data = payload.asStringPayload().getData();
				return JsonUtils.asJsonValue(data);
			}
			case JSON: {
				return payload.asJsonPayload().getData();
			}
			case BINARY: {
				byte[] binary = payload.asBinaryPayload().getData();
				// The bytes are not put into the JSON. The data field holds only the integer index
				// that addBinaryAttachment returns for them.
				int binaryIndex = addBinaryAttachment(binary);
				return JsonUtils.asJsonValue(binaryIndex);
			}
			case FILE: {
				File file = payload.asFilePayload().getData();
				// Files work like binaries: only the index returned by addFileAttachment is
				// written, never the file content or path.
				int fileIndex = addFileAttachment(file);
				return JsonUtils.asJsonValue(fileIndex);
			}
		}
		return null;
	}

	private JsonObject encodeMetadata(Metadata metadata) {
		// Empty metadata becomes null just like missing metadata, so the output cannot tell the
		// two apart.
		if (metadata == null || metadata.isEmpty()) {
			return null;
		}
		JsonObject res = JsonUtils.jsonObject();
		// Each metadata entry becomes a string-valued key of the same name, iterated directly from
		// the Metadata object.
		for (Map.Entry<String, String> e : metadata) {
			JsonUtils.setValue(res, e.getKey(), e.getValue());
		}
		return res;
	}

}
