package com.bravivex.cloud.api;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/**
 * A user signed up and logged in through the HTTP API, who sends requests with its session token.
 */
public class Caller {

    private static final String PASSWORD = "5e884898da28047151d0e56f8dc6292773603d0d6aabbdd62a11ef721d1542d8";

    private final TestRestTemplate mRest;
    private final String mToken;

    public final String email;
    public final String userId;

    private Caller(TestRestTemplate rest, String token, String email, String userId) {
        mRest = rest;
        mToken = token;
        this.email = email;
        this.userId = userId;
    }

    public static Caller signUp(TestRestTemplate rest) {
        String email = UUID.randomUUID() + "@example.com";
        Caller anonymous = new Caller(rest, null, email, null);
        Map<String, Object> account = item(anonymous.post("/api/account/register", "email", email, "password", PASSWORD, "firstName", "Ada", "lastName", "Lovelace"), "account");
        Map<String, Object> session = item(anonymous.post("/api/sessions", "email", email, "password", PASSWORD), "session");
        return new Caller(rest, (String) session.get("token"), email, (String) account.get("userId"));
    }

    public ResponseEntity<Map> get(String path) {
        return call(HttpMethod.GET, path, null);
    }

    public ResponseEntity<Map> post(String path, Object... keysAndValues) {
        return call(HttpMethod.POST, path, body(keysAndValues));
    }

    public ResponseEntity<Map> put(String path, Object... keysAndValues) {
        return call(HttpMethod.PUT, path, body(keysAndValues));
    }

    private ResponseEntity<Map> call(HttpMethod method, String path, Object body) {
        HttpHeaders headers = new HttpHeaders();
        if (mToken != null)
            headers.set("Authorization", "Bearer " + mToken);
        return mRest.exchange(path, method, new HttpEntity<>(body, headers), Map.class);
    }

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
        assertEquals(String.valueOf(res.getBody()), 200, res.getStatusCodeValue());
        return (T) res.getBody().get(field);
    }

    public static void assertError(int status, String code, ResponseEntity<Map> res) {
        assertEquals(String.valueOf(res.getBody()), status, res.getStatusCodeValue());
        assertEquals(code, res.getBody().get("code"));
    }
}
