/*
 * Tests logging in and the session endpoints. Users come either from Caller.register, which holds
 * no token, or from Caller.signUp, which holds one. storeSession writes extra sessions directly
 * with a chosen lifetime and a lastActivityAt of epoch zero, so the tests can see whether the
 * server touched them. Token-authenticated requests then read, list and renew sessions, and the
 * checks look at both the JSON and SessionRepo.
 */
package com.bravivex.cloud.api.session;

import static com.bravivex.cloud.api.Caller.PASSWORD;
import static com.bravivex.cloud.api.Caller.assertError;
import static com.bravivex.cloud.api.Caller.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravivex.cloud.api.Caller;
import com.bravivex.cloud.database.entities.AccountData;
import com.bravivex.cloud.database.entities.SessionData;
import com.bravivex.cloud.database.repos.AccountRepo;
import com.bravivex.cloud.database.repos.SessionRepo;
import com.bravivex.cloud.services.Defaults;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class SessionControllerTest {

    @Autowired private TestRestTemplate mRest;
    @Autowired private AccountRepo mAccountRepo;
    @Autowired private SessionRepo mSessionRepo;

    @Test
    public void logInThenReadAndListTheSessions() {
        Caller user = Caller.register(mRest);
        Map<String, Object> session = item(user.post("/api/sessions", "email", user.email, "password", PASSWORD), "session");
        String token = (String) session.get("token");
        // Tokens issued at login have the length set in Defaults, unlike the 36-character UUID
        // tokens that storeSession writes.
        assertEquals(Defaults.ACCOUNT_AUTH_TOKEN_LENGTH, token.length());

        // The token from the login answer authenticates as the session it came from.
        assertEquals(session.get("id"), Caller.<Map<String, Object>>item(user.withToken(token).get("/api/session/current"), "session").get("id"));

        // Adds one live session and one expired session to the account.
        SessionData other = storeSession(user.email, 60_000);
        storeSession(user.email, -1);
        List<Map<String, Object>> sessions = item(user.withToken(token).get("/api/sessions"), "sessions");
        // There are two sessions, the login one and the live stored one; the expired row is left
        // out.
        assertEquals(2, sessions.size());
        assertTrue(sessions.stream().anyMatch(s -> s.get("id").equals(other.getId().toString())));

        // A stored token also works as a bearer token and authenticates as its own session.
        assertEquals(other.getId().toString(), Caller.<Map<String, Object>>item(user.withToken(other.getToken()).get("/api/session/current"), "session").get("id"));
        // storeSession wrote epoch 0, so any later time shows that the request updated the last
        // activity.
        assertTrue(mSessionRepo.findOne(other.getId()).getLastActivityAt().getTime() > 0);
    }

    @Test
    public void getAndRenewASessionOfTheAccount() {
        Caller user = Caller.signUp(mRest);
        SessionData other = storeSession(user.email, 60_000);
        String path = "/api/session/" + other.getId();

        Map<String, Object> read = item(user.get(path), "session");
        // expiresAt is sent as epoch milliseconds and must equal the stored value.
        assertEquals(other.getExpiresAt().getTime(), read.get("expiresAt"));

        // Taken before the PUT, so the renewed expiry must be at least this time plus the expiry
        // duration.
        long before = System.currentTimeMillis();
        // A PUT with no pairs sends an empty map, since renewing needs no fields.
        Map<String, Object> renewed = item(user.put(path), "session");
        assertTrue((Long) renewed.get("expiresAt") >= before + Defaults.ACCOUNT_AUTH_EXPIRY_DURATION_MILLIS);
        assertTrue(mSessionRepo.findOne(other.getId()).getExpiresAt().getTime() >= before + Defaults.ACCOUNT_AUTH_EXPIRY_DURATION_MILLIS);
    }

    @Test
    public void wrongPasswordOrUnknownEmailIsForbidden() {
        Caller user = Caller.register(mRest);

        // A wrong password, a missing password and an unknown email all give the same 403 and
        // code.
        assertError(403, "forbidden", user.post("/api/sessions", "email", user.email, "password", "abcdef"));
        assertError(403, "forbidden", user.post("/api/sessions", "email", user.email));
        // Prefixing the registered address yields one that has no account.
        assertError(403, "forbidden", user.post("/api/sessions", "email", "nobody-" + user.email, "password", PASSWORD));
    }

    @Test
    public void missingUnknownOrExpiredTokenIsForbidden() {
        Caller user = Caller.register(mRest);
        SessionData expired = storeSession(user.email, -1);

        // A user who registered but never logged in sends no token.
        assertError(403, "forbidden", user.get("/api/session/current"));
        assertError(403, "forbidden", user.withToken("nosuchtoken").get("/api/session/current"));
        assertError(403, "forbidden", user.withToken(expired.getToken()).get("/api/session/current"));
    }

    @Test
    public void anotherAccountsSessionIsNotFound() {
        SessionData foreign = storeSession(Caller.register(mRest).email, 60_000);
        Caller user = Caller.signUp(mRest);

        // A session of another account answers 404 rather than 403, both when reading and when
        // renewing.
        assertEquals(404, user.get("/api/session/" + foreign.getId()).getStatusCodeValue());
        assertEquals(404, user.put("/api/session/" + foreign.getId()).getStatusCodeValue());
        // The refused PUT left the foreign session's expiry unchanged.
        assertEquals(foreign.getExpiresAt(), mSessionRepo.findOne(foreign.getId()).getExpiresAt());
    }

    @Test
    public void aRowWrittenUnderASessionGetsItsUserAsCreatedBy() {
        Caller user = Caller.signUp(mRest);
        UUID userId = mAccountRepo.findOneByEmail(user.email).getUser().getId();

        // This second login is sent with the signUp token, so it runs under an existing session.
        Map<String, Object> second = item(user.post("/api/sessions", "email", user.email, "password", PASSWORD), "session");

        SessionData data = mSessionRepo.findOne(UUID.fromString((String) second.get("id")));
        // The new session row records the logged-in user as its creator.
        assertEquals(userId, data.getCreatedByUser().getId());
    }

    /**
     * Writes a session row for the account with that email. The token is a random UUID string,
     * lastActivityAt is epoch 0 to mark the session unused, and expiresAt is now plus
     * validForMillis, so -1 makes it already expired.
     */
    private SessionData storeSession(String email, long validForMillis) {
        AccountData account = mAccountRepo.findOneByEmail(email);
        return mSessionRepo.save(SessionData.builder()
                .token(UUID.randomUUID().toString())
                .account(account)
                .lastActivityAt(new Date(0))
                .expiresAt(new Date(System.currentTimeMillis() + validForMillis))
                .build());
    }
}
