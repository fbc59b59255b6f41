/*
 * Checks that requests written by JsonMessageEncoder are read back by JsonMessageDecoder as equal
 * requests, for pull, push-query, time and push requests. roundTrip encodes a request, turns the
 * JSON into text and parses it again. It then decodes that along with the attachments the encoder
 * collected, so values must survive the text form as they would on the wire. Other tests decode
 * hand-written JSON directly to check how absent fields, empty knowledge and a malformed peer id
 * are read.
 */
package com.lorrirel.datasync.sync.codec.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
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
import com.lorrirel.datasync.sync.operations.messages.PullRequest;
import com.lorrirel.datasync.sync.operations.messages.PushQueryRequest;
import com.lorrirel.datasync.sync.operations.messages.PushRequest;
import com.lorrirel.datasync.sync.operations.messages.Request;
import com.lorrirel.datasync.sync.operations.messages.TimeRequest;
import com.lorrirel.datasync.util.DiscreteRange;
import com.lorrirel.datasync.util.DiscreteRangeSet;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import org.junit.Test;

/**
 * What JsonMessageEncoder writes, JsonMessageDecoder reads back as the same request.
 */
public class JsonMessageDecoderTest {
    private static final PeerId PEER_A = PeerId.random();
    /**
     * Random peer ids, created once and shared by every test in the class.
     */
    private static final PeerId PEER_B = PeerId.random();

    /**
     * JUnit makes a new instance per test, so each test encodes with a fresh encoder and collects
     * its own attachments.
     */
    private final JsonMessageEncoder encoder = new JsonMessageEncoder();
    private final JsonMessageDecoder decoder = new JsonMessageDecoder();

    private <R extends Request> R roundTrip(Class<R> type, R req) {
        JsonObject json = encoder.encodeRequest(req);
        // through the text form, as on the wire
        return decoder.decode(type, Json.parse(json.toString()).asObject(), encoder.getAttachments());
    }

    private static RecordKnowledge knowledge(PeerId peer, Quality quality, DiscreteRange... ranges) {
        // Knowledge of one peer at one quality, covering the given ranges.
        return RecordKnowledge.simple(peer, quality, KnowledgeInfo.create(DiscreteRangeSet.fromRanges(ranges)));
    }

    @Test
    public void pullRequestWithEveryFieldComesBackEqual() {
        // 3000000000 and 2147483648 lie above Integer.MAX_VALUE, as does the timestamp 5000000000,
        // so the round trip must keep these values as longs and not cut them to ints.
        RecordKnowledge restrict = knowledge(PEER_A, Quality.HIGH, DiscreteRange.range(1, 3), DiscreteRange.point(3000000000L))
                .add(PEER_B, Quality.LOW, KnowledgeInfo.create(DiscreteRangeSet.fromRanges(DiscreteRange.point(7))));
        RecordKnowledge exclude = knowledge(PEER_B, Quality.MEDIUM, DiscreteRange.point(2147483648L));
        PeerKnowledge peerKnowledge = PeerKnowledge.none().add(PEER_B, restrict);
        PullRequest req = PullRequest.builder()
                .setRestrict(restrict).setExclude(exclude)
                .setMinQuality(Quality.LOW).setMaxQuality(Quality.MEDIUM)
                .setChannels(new HashSet<>(Arrays.asList(Channel.withName("ships"), Channel.withName("crew"))))
                .setMinTimestamp(10L).setMaxTimestamp(5000000000L).setLimit(20)
                .setPeerKnowledge(peerKnowledge)
                .build();

        PullRequest back = roundTrip(PullRequest.class, req);

        assertEquals(restrict, back.getRestrict());
        // Beyond equality, a lookup checks that the single point above int range is still found
        // after decoding.
        assertTrue(back.getRestrict().contains(RecordId.create(PEER_A, 3000000000L), Quality.HIGH));
        assertEquals(exclude, back.getExclude());
        assertEquals(Quality.LOW, back.getMinQuality());
        assertEquals(Quality.MEDIUM, back.getMaxQuality());
        assertEquals(req.getChannels(), back.getChannels());
        assertEquals(Long.valueOf(10L), back.getMinTimestamp());
        assertEquals(Long.valueOf(5000000000L), back.getMaxTimestamp());
        assertEquals(Integer.valueOf(20), back.getLimit());
        assertEquals(peerKnowledge, back.getPeerKnowledge());
    }

    @Test
    public void absentFieldsDecodeAsNullAndEmptyKnowledgeAsNone() {
        // An empty object decodes with every optional field null rather than empty.
        PullRequest absent = decoder.decode(PullRequest.class, Json.parse("{}").asObject(), Attachments.none());
        assertNull(absent.getRestrict());
        assertNull(absent.getChannels());
        assertNull(absent.getLimit());
        assertNull(absent.getPeerKnowledge());

        // Knowledge and channels sent empty come back as none and an empty set, so decoding keeps
        // empty apart from absent.
        PullRequest empty = roundTrip(PullRequest.class, PullRequest.builder()
                .setRestrict(RecordKnowledge.none()).setChannels(new HashSet<Channel>())
                .setPeerKnowledge(PeerKnowledge.none()).build());
        assertTrue(empty.getRestrict().isNone());
        assertTrue(empty.getChannels().isEmpty());
        assertTrue(empty.getPeerKnowledge().isNone());
    }

    @Test(expected = NumberFormatException.class)
    public void peerIdWithACharacterOutsideItsDigitsIsRefused() {
        // "a-b" stands where a peer id belongs, and decoding it throws the NumberFormatException
        // this test expects.
        decoder.decode(PullRequest.class, Json.parse("{\"restrict\":{\"a-b\":{\"high\":\"1\"}}}").asObject(), Attachments.none());
    }

    @Test
    public void timeAndPushQueryRequestsComeBackEqual() {
        // A time request has no fields to compare, so only that it decodes is checked.
        assertNotNull(roundTrip(TimeRequest.class, TimeRequest.builder().build()));

        RecordKnowledge canProvide = knowledge(PEER_A, Quality.HIGH, DiscreteRange.range(1, 5));
        PeerKnowledge peerKnowledge = PeerKnowledge.none().add(PEER_A, canProvide);
        PushQueryRequest back = roundTrip(PushQueryRequest.class,
                PushQueryRequest.builder().setCanProvide(canProvide).setPeerKnowledge(peerKnowledge).build());
        assertEquals(canProvide, back.getCanProvide());
        assertEquals(peerKnowledge, back.getPeerKnowledge());
    }

    @Test
    public void pushRequestComesBackWithEveryPayloadKind() {
        // The three records cover a full header with channels and metadata, a header with no
        // channels and null metadata, and a bare record id; across them the payloads use the
        // string, JSON, binary and file kinds.
        Record withHeader = Record.create(RecordId.create(PEER_A, 1), 100L, 200L,
                new HashSet<>(Arrays.asList(Channel.withName("ships"))), Metadata.with("k", "v"));
        Record withoutChannels = Record.create(RecordId.create(PEER_B, 2), 300L, 400L, new HashSet<Channel>(), null);
        byte[] binary = {1, 2, 3};
        File file = new File("payload.bin");
        PushRequest req = PushRequest.builder()
                .setRecords(Arrays.asList(
                        RecordWithPayloads.withRecord(withHeader, PayloadsByQuality.with(
                                Payload.string(Quality.HIGH, "text", Metadata.with("m", "1")),
                                Payload.json(Quality.MEDIUM, Json.parse("{\"a\":[1,true]}"), null),
                                Payload.binary(Quality.LOW, binary, null))),
                        RecordWithPayloads.withRecord(withoutChannels, PayloadsByQuality.one(Payload.file(Quality.HIGH, file, null))),
                        RecordWithPayloads.withRecordId(RecordId.create(PEER_A, 3), PayloadsByQuality.one(Payload.string(Quality.LOW, "id only", null)))))
                .build();

        JsonObject sent = encoder.encodeRequest(req);
        PushRequest back = roundTrip(PushRequest.class, req);

        // Re-encoding the decoded request must give the very JSON the original gave, which
        // compares every field at once; the asserts below then look at payload contents one by
        // one.
        assertEquals(sent, encoder.encodeRequest(back));
        assertNull(back.getPeerKnowledge());
        Iterator<RecordWithPayloads> records = back.getRecords().iterator();
        RecordWithPayloads first = records.next();
        assertEquals(withHeader, first.getRecord());
        assertEquals("text", first.getPayloads().get(Quality.HIGH).asStringPayload().getData());
        assertEquals(Metadata.with("m", "1"), first.getPayloads().get(Quality.HIGH).getMeta());
        assertEquals(Json.parse("{\"a\":[1,true]}"), first.getPayloads().get(Quality.MEDIUM).asJsonPayload().getData());
        assertArrayEquals(binary, first.getPayloads().get(Quality.LOW).asBinaryPayload().getData());
        RecordWithPayloads second = records.next();
        assertEquals(withoutChannels, second.getRecord());
        // The file payload comes back as the same File object, so it passes through the
        // attachments rather than through the JSON text.
        assertSame(file, second.getPayloads().get(Quality.HIGH).asFilePayload().getData());
        RecordWithPayloads third = records.next();
        // A record sent by id only decodes with a null record but keeps its id.
        assertNull(third.getRecord());
        assertEquals(RecordId.create(PEER_A, 3), third.getRecordId());
    }
}
