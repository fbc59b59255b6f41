/*
 * Wraps a TestRestTemplate so that tests can call the HTTP API as one client. The factories chain
 * endpoints. register posts to the registration endpoint as an anonymous caller, and signUp then
 * logs that user in through the sessions endpoint and keeps the token it gets back. Every request
 * passes through call, which adds a bearer header only while a token is held. Instances never
 * change, so withToken builds a copy.
 */
package com.bravivex.cloud.api;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * A client of the HTTP API: anonymous, or a user signed up through it, who sends requests with its session token if any.
 */
public class Caller {

    /**
     * Fixed password that every registered caller signs up and logs in with.
     */
    public static final String PASSWORD = "5e8d4429dcf0d91fefd5339ec971b1781d339b12122d5eebe1fdfa6b2e1a61e7";

    private final TestRestTemplate mRest;
    /**
     * Null means requests go out with no Authorization header.
     */
    private final String mToken;

    public final String email;
    /**
     * Both are null for an anonymous caller; otherwise they come from the registration answer.
     */
    public final String userId;

    private Caller(TestRestTemplate rest, String token, String email, String userId) {
        mRest = rest;
        mToken = token;
        this.email = email;
        this.userId = userId;
    }

    public static Caller anonymous(TestRestTemplate rest) {
        return new Caller(rest, null, null, null);
    }

    /**
     * A new user, signed up with {@link #PASSWORD} but not logged in.
     */
    public static Caller register(TestRestTemplate rest) {
        // A random address keeps each run from clashing with accounts left by earlier tests.
        String email = uniqueEmail();
        Map<String, Object> account = item(anonymous(rest).post("/api/account/register", "email", email, "password", PASSWORD, "firstName", "Ada", "lastName", "Lovelace"), "account");
        // There is no token yet, so this caller's requests stay unauthenticated until signUp or
        // withToken adds one.
        return new Caller(rest, null, email, (String) account.get("userId"));
    }

    /**
     * Registers a user, logs in with PASSWORD and keeps the returned session token, so the result
     * sends authenticated requests.
     */
    public static Caller signUp(TestRestTemplate rest) {
        Caller user = register(rest);
        Map<String, Object> session = item(user.post("/api/sessions", "email", user.email, "password", PASSWORD), "session");
        return user.withToken((String) session.get("token"));
    }

    /**
     * The same user sending the given token, or none when null.
     */
    public Caller withToken(String token) {
        return new Caller(mRest, token, email, userId);
    }

    public static String uniqueEmail() {
        return UUID.randomUUID() + "@example.com";
    }

    public ResponseEntity<Map> get(String path) {
        return get(path, Map.class);
    }

    public <T> ResponseEntity<T> get(String path, Class<T> type) {
        return call(HttpMethod.GET, path, null, null, type);
    }

    public ResponseEntity<Map> delete(String path) {
        return call(HttpMethod.DELETE, path, null, null, Map.class);
    }

    public ResponseEntity<Map> post(String path, Object... keysAndValues) {
        return call(HttpMethod.POST, path, body(keysAndValues), null, Map.class);
    }

    public ResponseEntity<Map> put(String path, Object... keysAndValues) {
        return call(HttpMethod.PUT, path, body(keysAndValues), null, Map.class);
    }

    public ResponseEntity<Map> put(String path, byte[] body, MediaType contentType) {
        return call(HttpMethod.PUT, path, body, contentType, Map.class);
    }

    /**
     * Paths are relative, and TestRestTemplate resolves them against the server started on the
     * random port. Its error handler does not throw on 4xx or 5xx, so refused calls come back as
     * responses that assertError can read.
     */
    private <T> ResponseEntity<T> call(HttpMethod method, String path, Object body, MediaType contentType, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        if (mToken != null)
            headers.set("Authorization", "Bearer " + mToken);
        // Only raw byte bodies set a type here; for map bodies the template's message converters
        // choose it.
        if (contentType != null)
            headers.setContentType(contentType);
        return mRest.exchange(path, method, new HttpEntity<>(body, headers), type);
    }

    /**
     * Pairs the arguments as key, value, key, value, so ("name", "x") gives {name=x}. No arguments
     * give an empty map, a repeated key keeps its last value, and an odd count throws at i + 1.
     */
    private static Map<Object, Object> body(Object... keysAndValues) {
        Map<Object, Object> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        return body;
    }

    /**
     * The named field of a 200 answer.
     */
    @SuppressWarnings("unchecked")
    public static <T> T item(ResponseEntity<Map> res, String field) {
        // The body is the failure message, so a failed check shows what the server answered.
        assertEquals(String.valueOf(res.getBody()), 200, res.getStatusCodeValue());
        // Unchecked cast to whatever type the call site expects; a missing field yields null.
        return (T) res.getBody().get(field);
    }

    public static void assertError(int status, String code, ResponseEntity<Map> res) {
        assertEquals(String.valueOf(res.getBody()), status, res.getStatusCodeValue());
        // Error answers carry a machine-readable code field beside the status.
        assertEquals(code, res.getBody().get("code"));
    }
}
