/*
 * Drives the /datasync endpoints the way a sync client would, posting JSON to push, pull and
 * push-query and reading time, all scoped to the realm given in the query string. Each test
 * instance gets its own random realm and client peer id, so records pushed in one test never show
 * up in another. record() writes one record as JSON text, with its number doubling as createdAt
 * and timestamp. pushFourRecords lays down the fixed set that the filter, limit and knowledge
 * tests count against, and pulledNumbers sorts the answer so comparisons ignore the server's
 * order.
 */
package com.bravivex.cloud.datasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.lorrirel.datasync.peers.PeerId;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * A sync client's requests to /datasync over HTTP; each test works in a realm of its own.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class DataSyncEndpointsTest {
    @Autowired
    private TestRestTemplate http;

    /**
     * JUnit builds a new instance per test, so these initialisers give each test a new realm and
     * client.
     */
    private final String realm = "realm-" + UUID.randomUUID();
    private final String client = PeerId.random().toString();

    private static String record(int number, String creator, String channels, String quality, String data) {
        // channels is pasted between the brackets as given, so callers pass names already quoted,
        // or an empty string for no channel.
        return "{\"number\":" + number + ",\"createdBy\":\"" + creator + "\",\"createdAt\":" + number + ",\"timestamp\":" + number
                + ",\"channels\":[" + channels + "],\"payloads\":[{\"quality\":\"" + quality + "\",\"type\":\"s\",\"data\":\"" + data + "\"}]}";
    }

    private ResponseEntity<String> post(String path, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return http.postForEntity("/datasync" + path + "?realm=" + realm, new HttpEntity<>(json, headers), String.class);
    }

    private JsonObject postOk(String path, String json) {
        ResponseEntity<String> resp = post(path, json);
        // The response body serves as the assertion message, so a failed status prints the
        // server's error.
        assertEquals(resp.getBody(), HttpStatus.OK, resp.getStatusCode());
        return Json.parse(resp.getBody()).asObject();
    }

    /** Pushes records 1 to 4 by the client: ships/high, ships/low, crew/high, crew+ships/medium. */
    private void pushFourRecords() {
        postOk("/push", "{\"records\":["
                + record(1, client, "\"ships\"", "high", "a") + "," + record(2, client, "\"ships\"", "low", "b") + ","
                + record(3, client, "\"crew\"", "high", "c") + "," + record(4, client, "\"crew\",\"ships\"", "medium", "d") + "]}");
    }

    private List<Long> pulledNumbers(JsonObject pullResponse) {
        List<Long> res = new ArrayList<>();
        for (JsonValue r : pullResponse.get("records").asArray()) {
            res.add(r.asObject().get("number").asLong());
        }
        res.sort(null);
        return res;
    }

    private List<Long> pull(String json) {
        return pulledNumbers(postOk("/pull", json));
    }

    private static List<Long> numbers(long... numbers) {
        List<Long> res = new ArrayList<>();
        for (long n : numbers) {
            res.add(n);
        }
        return res;
    }

    @Test
    public void timeAnswersTheServerClock() {
        long before = System.currentTimeMillis();
        JsonObject time = Json.parse(http.getForObject("/datasync/time", String.class)).asObject();
        // Only a lower bound on the clock can be checked, since the request takes time; the
        // answered distance is 0.
        assertTrue(time.get("time").asLong() >= before);
        assertEquals(0, time.get("distance").asInt());
    }

    @Test
    public void pushedFilePartComesBackAsPartOfThePull() throws Exception {
        File file = File.createTempFile("payload", ".txt");
        Files.write(file.toPath(), "file content".getBytes(StandardCharsets.UTF_8));
        MultiValueMap<String, Object> parts = new LinkedMultiValueMap<>();
        // The file payload carries data 0, while the file itself travels as the multipart part
        // "file-0"; both come back in the same form in the pull.
        parts.add("message", "{\"records\":[{\"number\":1,\"createdBy\":\"" + client + "\",\"createdAt\":5,\"timestamp\":6,"
                + "\"channels\":[\"ships\"],\"meta\":{\"name\":\"Aurora\"},\"payloads\":[{\"quality\":\"high\",\"type\":\"f\",\"data\":0}]}]}");
        parts.add("file-0", new FileSystemResource(file));
        ResponseEntity<String> push = http.postForEntity("/datasync/push?realm=" + realm, parts, String.class);
        assertEquals(push.getBody(), HttpStatus.OK, push.getStatusCode());
        // The temporary file is deleted before pulling, so any "file content" in the pull answer
        // must come from the server's own copy.
        assertTrue(file.delete());

        ResponseEntity<String> pull = http.getForEntity("/datasync/pull?realm=" + realm, String.class);
        assertTrue(pull.getHeaders().getContentType().toString().startsWith("multipart/form-data"));
        String body = pull.getBody();
        assertTrue(body, body.contains("\"meta\":{\"name\":\"Aurora\"},\"payloads\":[{\"quality\":\"high\",\"type\":\"f\",\"data\":0}]"));
        assertTrue(body, body.contains("name=\"file-0\""));
        assertTrue(body, body.contains("file content"));
    }

    @Test
    public void pullFiltersByChannelAndQuality() {
        pushFourRecords();
        // With 1 ships/high, 2 ships/low, 3 crew/high and 4 crew+ships/medium: ships gives 1, 2,
        // 4; minQuality medium keeps high and medium, so 1, 3, 4; maxQuality medium keeps low and
        // medium, so 2, 4; ships with minQuality high leaves 1.
        assertEquals(numbers(1, 2, 4), pull("{\"channels\":[\"ships\"]}"));
        assertEquals(numbers(1, 2, 3, 4), pull("{\"channels\":[\"crew\",\"ships\"]}"));
        assertEquals(numbers(), pull("{\"channels\":[\"unknown\"]}"));
        assertEquals(numbers(1, 3, 4), pull("{\"minQuality\":\"medium\"}"));
        assertEquals(numbers(2, 4), pull("{\"maxQuality\":\"medium\"}"));
        assertEquals(numbers(1), pull("{\"channels\":[\"ships\"],\"minQuality\":\"high\"}"));
    }

    @Test
    public void pullOnTwoChannelsCountsARecordInBothOnce() {
        postOk("/push", "{\"records\":[" + record(1, client, "\"crew\",\"ships\"", "high", "a") + "," + record(2, client, "\"ships\"", "high", "b") + "]}");
        // Record 1 lies in both channels; limit 2 still yields both records with no moreAvailable,
        // which holds only if record 1 counts once.
        JsonObject resp = postOk("/pull", "{\"channels\":[\"crew\",\"ships\"],\"limit\":2}");
        assertEquals(numbers(1, 2), pulledNumbers(resp));
        assertNull(resp.get("moreAvailable"));
    }

    @Test
    public void pullLeavesOutWhatTheClientHoldsAndHonoursTheLimit() {
        pushFourRecords();
        // restrict lets high 1 to 3 (records 1 and 3) and low 1 to 4 (record 2) through, dropping
        // medium record 4; exclude then removes high 1, leaving 2 and 3. An empty restrict lets
        // nothing through.
        assertEquals(numbers(2, 3), pull("{\"exclude\":{\"" + client + "\":{\"high\":\"1\",\"medium\":\"4\"}},\"restrict\":{\"" + client + "\":{\"high\":\"1:3\",\"low\":\"1:4\"}}}"));
        assertEquals(numbers(), pull("{\"restrict\":{}}"));

        JsonObject limited = postOk("/pull", "{\"limit\":3}");
        assertEquals(3, limited.get("records").asArray().size());
        // Four records exist, so limit 3 leaves one out and sets moreAvailable; limit 4 takes all
        // four and the flag is left out.
        assertTrue(limited.get("moreAvailable").asBoolean());
        assertNull(postOk("/pull", "{\"limit\":4}").get("moreAvailable"));
    }

    @Test
    public void pushQueryAnswersWhichRecordsTheServerStillWants() {
        pushFourRecords();
        JsonObject resp = postOk("/push-query", "{\"canProvide\":{\"" + client + "\":{\"high\":\"1:6\",\"low\":\"2\"}}}");
        // The server holds high 1 and 3 and low 2, so of high 1 to 6 it still wants 2 and 4 to 6,
        // and nothing at low. Record 4 is held only at medium, so its high payload is still
        // wanted.
        assertEquals("{\"" + client + "\":{\"high\":\"2,4:6\"}}", resp.get("desired").toString());
    }

    @Test
    public void peerKnowledgeUpdateHoldsWhatTheClientLacks() {
        pushFourRecords();
        JsonObject update = postOk("/push-query", "{}").get("peerKnowledgeUpdate").asObject();
        // the server and the creator hold all four records
        assertEquals(2, update.size());
        JsonValue creatorHolds = update.get(client);
        // With exactly two entries, the server's peer id is whichever name is not the client's.
        String server = update.names().get(update.names().get(0).equals(client) ? 1 : 0);

        String other = PeerId.random().toString();
        // The client reports that the server holds what the creator holds, and that another peer
        // holds the client's high record 1.
        update = postOk("/pull", "{\"exclude\":{},\"peerKnowledge\":{\"" + server + "\":" + creatorHolds + ",\""
                + other + "\":{\"" + client + "\":{\"high\":\"1\"}}}}").get("peerKnowledgeUpdate").asObject();
        assertEquals(creatorHolds, update.get(client));
        // The creator's entry is still answered, but the server's is left out because the request
        // already showed the client knows it.
        assertFalse(update.names().contains(server));
        // what the other peer holds is known to the server from now on
        update = postOk("/push-query", "{}").get("peerKnowledgeUpdate").asObject();
        assertEquals("{\"" + client + "\":{\"high\":\"1\"}}", update.get(other).toString());
    }

    @Test
    public void requestWithoutRealmFails() {
        // With no realm at all the request fails with 500; an empty realm value also fails, and
        // its body carries "Missing realm.".
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, http.postForEntity("/datasync/pull", null, String.class).getStatusCode());
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        ResponseEntity<String> emptyRealm = http.postForEntity("/datasync/push?realm=", new HttpEntity<>("{\"records\":[" + record(1, client, "", "high", "a") + "]}", headers), String.class);
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, emptyRealm.getStatusCode());
        assertTrue(emptyRealm.getBody(), emptyRealm.getBody().contains("Missing realm."));
    }
}
