package com.bravivex.cloud.api.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravivex.cloud.database.entities.AccountData;
import com.bravivex.cloud.database.entities.SessionData;
import com.bravivex.cloud.database.repos.AccountRepo;
import com.bravivex.cloud.database.repos.SessionRepo;
import com.bravivex.cloud.services.Defaults;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class SessionControllerTest {

    private static final String PASSWORD = "5e884898da28047151d0e56f8dc6292773603d0d6aabbdd62a11ef721d1542d8";

    @Autowired private TestRestTemplate mRest;
    @Autowired private AccountRepo mAccountRepo;
    @Autowired private SessionRepo mSessionRepo;

    @Test
    @SuppressWarnings("unchecked")
    public void logInThenReadAndListTheSessions() {
        String email = signUp();
        Map<String, Object> session = session(call(HttpMethod.POST, "/api/sessions", null, "email", email, "password", PASSWORD));
        String token = (String) session.get("token");
        assertEquals(Defaults.ACCOUNT_AUTH_TOKEN_LENGTH, token.length());

        assertEquals(session.get("id"), session(call(HttpMethod.GET, "/api/session/current", token)).get("id"));

        SessionData other = storeSession(email, 60_000);
        storeSession(email, -1);
        List<Map<String, Object>> sessions = (List<Map<String, Object>>) call(HttpMethod.GET, "/api/sessions", token).getBody().get("sessions");
        assertEquals(2, sessions.size());
        assertTrue(sessions.stream().anyMatch(s -> s.get("id").equals(other.getId().toString())));

        assertEquals(other.getId().toString(), session(call(HttpMethod.GET, "/api/session/current", other.getToken())).get("id"));
        assertTrue(mSessionRepo.findOne(other.getId()).getLastActivityAt().getTime() > 0);
    }

    @Test
    public void getAndRenewASessionOfTheAccount() {
        String email = signUp();
        String token = logIn(email);
        SessionData other = storeSession(email, 60_000);
        String path = "/api/session/" + other.getId();

        Map<String, Object> read = session(call(HttpMethod.GET, path, token));
        assertEquals(other.getExpiresAt().getTime(), read.get("expiresAt"));

        long before = System.currentTimeMillis();
        Map<String, Object> renewed = session(call(HttpMethod.PUT, path, token));
        assertTrue((Long) renewed.get("expiresAt") >= before + Defaults.ACCOUNT_AUTH_EXPIRY_DURATION_MILLIS);
        assertTrue(mSessionRepo.findOne(other.getId()).getExpiresAt().getTime() >= before + Defaults.ACCOUNT_AUTH_EXPIRY_DURATION_MILLIS);
    }

    @Test
    public void wrongPasswordOrUnknownEmailIsForbidden() {
        String email = signUp();

        assertForbidden(call(HttpMethod.POST, "/api/sessions", null, "email", email, "password", "abcdef"));
        assertForbidden(call(HttpMethod.POST, "/api/sessions", null, "email", email));
        assertForbidden(call(HttpMethod.POST, "/api/sessions", null, "email", "nobody-" + email, "password", PASSWORD));
    }

    @Test
    public void missingUnknownOrExpiredTokenIsForbidden() {
        SessionData expired = storeSession(signUp(), -1);

        assertForbidden(call(HttpMethod.GET, "/api/session/current", null));
        assertForbidden(call(HttpMethod.GET, "/api/session/current", "nosuchtoken"));
        assertForbidden(call(HttpMethod.GET, "/api/session/current", expired.getToken()));
    }

    @Test
    public void anotherAccountsSessionIsNotFound() {
        SessionData foreign = storeSession(signUp(), 60_000);
        String token = logIn(signUp());

        assertEquals(404, call(HttpMethod.GET, "/api/session/" + foreign.getId(), token).getStatusCodeValue());
        assertEquals(404, call(HttpMethod.PUT, "/api/session/" + foreign.getId(), token).getStatusCodeValue());
        assertEquals(foreign.getExpiresAt(), mSessionRepo.findOne(foreign.getId()).getExpiresAt());
    }

    @Test
    public void aRowWrittenUnderASessionGetsItsUserAsCreatedBy() {
        String email = signUp();
        UUID userId = mAccountRepo.findOneByEmail(email).getUser().getId();

        Map<String, Object> second = session(call(HttpMethod.POST, "/api/sessions", logIn(email), "email", email, "password", PASSWORD));

        SessionData data = mSessionRepo.findOne(UUID.fromString((String) second.get("id")));
        assertEquals(userId, data.getCreatedByUser().getId());
    }

    private String signUp() {
        String email = UUID.randomUUID() + "@example.com";
        assertEquals(200, call(HttpMethod.POST, "/api/account/register", null, "email", email, "password", PASSWORD).getStatusCodeValue());
        return email;
    }

    private String logIn(String email) {
        return (String) session(call(HttpMethod.POST, "/api/sessions", null, "email", email, "password", PASSWORD)).get("token");
    }

    private SessionData storeSession(String email, long validForMillis) {
        AccountData account = mAccountRepo.findOneByEmail(email);
        return mSessionRepo.save(SessionData.builder()
                .token(UUID.randomUUID().toString())
                .account(account)
                .lastActivityAt(new Date(0))
                .expiresAt(new Date(System.currentTimeMillis() + validForMillis))
                .build());
    }

    private ResponseEntity<Map> call(HttpMethod method, String path, String token, Object... keysAndValues) {
        HttpHeaders headers = new HttpHeaders();
        if (token != null)
            headers.set("Authorization", "Bearer " + token);
        Map<Object, Object> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        return mRest.exchange(path, method, new HttpEntity<>(method == HttpMethod.GET ? null : body, headers), Map.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> session(ResponseEntity<Map> res) {
        assertEquals(200, res.getStatusCodeValue());
        return (Map<String, Object>) res.getBody().get("session");
    }

    private static void assertForbidden(ResponseEntity<Map> res) {
        assertEquals(403, res.getStatusCodeValue());
        assertEquals("forbidden", res.getBody().get("code"));
    }
}
