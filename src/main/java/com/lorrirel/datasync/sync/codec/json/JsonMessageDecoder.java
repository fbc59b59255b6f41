/*
 * Turns the JSON of an incoming request back into a message object of the class the caller names.
 * decode dispatches on that class to a builder for that message. Shared helpers decode knowledge
 * maps, qualities, channels, records and payloads, and most return null for an absent value so the
 * builder leaves that field unset. Binary and file payload content comes from the Attachments
 * passed in alongside the JSON.
 */
package com.lorrirel.datasync.sync.codec.json;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.lorrirel.datasync.peers.PeerId;
import com.lorrirel.datasync.repository.Metadata;
import com.lorrirel.datasync.repository.knowledge.KnowledgeInfo;
import com.lorrirel.datasync.repository.knowledge.PeerKnowledge;
import com.lorrirel.datasync.repository.knowledge.RecordKnowledge;
import com.lorrirel.datasync.repository.record.Channel;
import com.lorrirel.datasync.repository.record.Record;
import com.lorrirel.datasync.repository.record.RecordId;
import com.lorrirel.datasync.repository.record.RecordWithPayloads;
import com.lorrirel.datasync.repository.record.payload.Payload;
import com.lorrirel.datasync.repository.record.payload.PayloadsByQuality;
import com.lorrirel.datasync.repository.record.payload.Quality;
import com.lorrirel.datasync.sync.codec.Attachments;
import com.lorrirel.datasync.sync.operations.messages.Message;
import com.lorrirel.datasync.sync.operations.messages.PullRequest;
import com.lorrirel.datasync.sync.operations.messages.PushQueryRequest;
import com.lorrirel.datasync.sync.operations.messages.PushRequest;
import com.lorrirel.datasync.sync.operations.messages.TimeRequest;
import com.lorrirel.datasync.util.DiscreteRangeSet;
import com.lorrirel.datasync.util.JsonUtils;
import com.lorrirel.datasync.util.SerializationUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the requests a server receives back from the JSON JsonMessageEncoder writes. A missing key
 * is read as null (no constraint), an empty knowledge object as none(); binary and file payloads
 * are taken from the attachments by their index.
 */
public class JsonMessageDecoder {

	public <M extends Message> M decode(Class<M> type, JsonObject json, Attachments attachments) {
		Message res;
		if (type == TimeRequest.class) {
			// A time request carries no fields, so the JSON is not read.
			res = TimeRequest.builder().build();
		} else if (type == PullRequest.class) {
			res = decodePullRequest(json);
		} else if (type == PushQueryRequest.class) {
			res = decodePushQueryRequest(json);
		} else if (type == PushRequest.class) {
			res = decodePushRequest(json, attachments);
		} else {
			// Only the four request types above can be decoded; any other class, InfoRequest
			// included, is rejected.
			throw new IllegalArgumentException("Unsupported message type: " + type);
		}
		return type.cast(res);
	}

	private PullRequest decodePullRequest(JsonObject obj) {
		// Nine optional keys map one-to-one onto builder setters; restrict and exclude use the
		// record-knowledge format, and the quality bounds use the same lower-case names as
		// payloads.
		return PullRequest.builder()
				.setRestrict(decodeRecordKnowledge(JsonUtils.getObject(obj, "restrict")))
				.setExclude(decodeRecordKnowledge(JsonUtils.getObject(obj, "exclude")))
				.setMinQuality(decodeQuality(JsonUtils.getString(obj, "minQuality")))
				.setMaxQuality(decodeQuality(JsonUtils.getString(obj, "maxQuality")))
				.setChannels(decodeChannels(JsonUtils.getArray(obj, "channels")))
				.setMinTimestamp(JsonUtils.getLong(obj, "minTimestamp"))
				.setMaxTimestamp(JsonUtils.getLong(obj, "maxTimestamp"))
				.setLimit(JsonUtils.getInteger(obj, "limit"))
				.setPeerKnowledge(decodePeerKnowledge(JsonUtils.getObject(obj, "peerKnowledge")))
				.build();
	}

	private PushQueryRequest decodePushQueryRequest(JsonObject obj) {
		return PushQueryRequest.builder()
				.setCanProvide(decodeRecordKnowledge(JsonUtils.getObject(obj, "canProvide")))
				.setPeerKnowledge(decodePeerKnowledge(JsonUtils.getObject(obj, "peerKnowledge")))
				.build();
	}

	private PushRequest decodePushRequest(JsonObject obj, Attachments attachments) {
		return PushRequest.builder()
				.setRecords(decodeRecords(JsonUtils.getArray(obj, "records"), attachments))
				.setPeerKnowledge(decodePeerKnowledge(JsonUtils.getObject(obj, "peerKnowledge")))
				.build();
	}

	private PeerKnowledge decodePeerKnowledge(JsonObject obj) {
		if (obj == null) {
			return null;
		}
		// Keys are peer ids; each value is that peer's record knowledge, in the format
		// decodeRecordKnowledge reads.
		PeerKnowledge res = PeerKnowledge.none();
		for (String key : obj.names()) {
			res = res.add(PeerId.fromString(key), decodeRecordKnowledge(JsonUtils.getObject(obj, key)));
		}
		return res;
	}

	private RecordKnowledge decodeRecordKnowledge(JsonObject obj) {
		if (obj == null) {
			return null;
		}
		RecordKnowledge res = RecordKnowledge.none();
		// The format has two levels, peer id and then quality name mapped to a range-set string of
		// record numbers, e.g. {"<peer>": {"high": "<ranges>"}}.
		for (String key : obj.names()) {
			PeerId peer = PeerId.fromString(key);
			JsonObject byQuality = JsonUtils.getObject(obj, key);
			for (String qualityKey : byQuality.names()) {
				DiscreteRangeSet numbers = DiscreteRangeSet.fromString(JsonUtils.getString(byQuality, qualityKey));
				// An unknown quality name decodes to null and is passed to add unchanged.
				res = res.add(peer, decodeQuality(qualityKey), KnowledgeInfo.create(numbers));
			}
		}
		return res;
	}

	private Quality decodeQuality(String q) {
		if (q == null) {
			return null;
		}
		// Names are matched exactly and in lower case; anything else, such as "HIGH", yields null
		// just as a missing value does.
		switch (q) {
			case "high":
				return Quality.HIGH;
			case "medium":
				return Quality.MEDIUM;
			case "low":
				return Quality.LOW;
		}
		return null;
	}

	private Set<Channel> decodeChannels(JsonArray arr) {
		if (arr == null) {
			return null;
		}
		Set<Channel> res = new HashSet<>();
		for (JsonValue value : arr) {
			res.add(Channel.withName(JsonUtils.asString(value)));
		}
		return res;
	}

	private List<RecordWithPayloads> decodeRecords(JsonArray arr, Attachments attachments) {
		if (arr == null) {
			return null;
		}
		// Array order is kept, one entry per element; each element must be a JSON object, as
		// asObject requires.
		List<RecordWithPayloads> res = new ArrayList<>(arr.size());
		for (JsonValue value : arr) {
			res.add(decodeRecord(value.asObject(), attachments));
		}
		return res;
	}

	/**
	 * A record header travels only with createdAt and timestamp; without them the entry refers to
	 * the record by id alone.
	 */
	private RecordWithPayloads decodeRecord(JsonObject obj, Attachments attachments) {
		// The record id is built from createdBy and number before the entry's form is known, so
		// both keys are read in either form.
		RecordId recordId = RecordId.create(PeerId.fromString(JsonUtils.getString(obj, "createdBy")), JsonUtils.getLong(obj, "number"));
		PayloadsByQuality payloads = decodePayloads(JsonUtils.getArray(obj, "payloads"), attachments);
		// The entry is a bare id reference only when both keys are absent; either one is enough
		// for a full record, and the missing one defaults to 0.
		if (obj.get("createdAt") == null && obj.get("timestamp") == null) {
			return RecordWithPayloads.withRecordId(recordId, payloads);
		}
		// The record's channel set is never null: a record without channels has an empty set.
		Set<Channel> channels = decodeChannels(JsonUtils.getArray(obj, "channels"));
		Record record = Record.create(recordId,
				JsonUtils.getLong(obj, "createdAt", 0),
				JsonUtils.getLong(obj, "timestamp", 0),
				channels != null ? channels : new HashSet<Channel>(),
				decodeMetadata(obj.get("meta")));
		return RecordWithPayloads.withRecord(record, payloads);
	}

	private PayloadsByQuality decodePayloads(JsonArray arr, Attachments attachments) {
		// Unlike the other helpers, a missing array gives none() rather than null, so every
		// decoded record has a payload collection.
		PayloadsByQuality res = PayloadsByQuality.none();
		if (arr == null) {
			return res;
		}
		for (JsonValue value : arr) {
			res = res.add(decodePayload(value.asObject(), attachments));
		}
		return res;
	}

	private Payload decodePayload(JsonObject obj, Attachments attachments) {
		Quality quality = decodeQuality(JsonUtils.getString(obj, "quality"));
		Metadata meta = decodeMetadata(obj.get("meta"));
		String type = JsonUtils.getString(obj, "type");
		// The one-letter type tag decides how data is read: s as a JSON string, j as any JSON
		// value kept as is, and b or f as an integer index into the attachment binaries or files.
		switch (type) {
			case "s":
				return Payload.string(quality, JsonUtils.getString(obj, "data"), meta);
			case "j":
				return Payload.json(quality, obj.get("data"), meta);
			case "b":
				// Example: type b with data 2 takes the third binary; an index at or past the
				// list's size makes get throw IndexOutOfBoundsException.
				return Payload.binary(quality, attachments.getBinaries().get(JsonUtils.getInteger(obj, "data")), meta);
			case "f":
				return Payload.file(quality, attachments.getFiles().get(JsonUtils.getInteger(obj, "data")), meta);
		}
		throw new IllegalArgumentException("Unsupported payload type: " + type);
	}

	private Metadata decodeMetadata(JsonValue json) {
		return SerializationUtils.metadataFromJson(json);
	}
}
