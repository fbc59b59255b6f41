/*
 * Drives the account registration endpoints against a live server on a random port, then checks
 * the outcome both in the JSON answers and in the repositories. Each test gets a fresh anonymous
 * caller from the @Before method. storePending writes RegistrationData rows directly with a chosen
 * lifetime, so the token and code paths can run without any delivered message. A negative lifetime
 * gives a row that is already expired.
 */
package com.bravivex.cloud.api.account;

import static com.bravivex.cloud.api.Caller.assertError;
import static com.bravivex.cloud.api.Caller.item;
import static com.bravivex.cloud.api.Caller.uniqueEmail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bravivex.cloud.api.Caller;
import com.bravivex.cloud.database.entities.AccountData;
import com.bravivex.cloud.database.entities.RegistrationData;
import com.bravivex.cloud.database.repos.AccountRepo;
import com.bravivex.cloud.database.repos.RegistrationRepo;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AccountRegisterControllerTest {

    /**
     * Password sent by every registration in this class; it is a separate constant from
     * Caller.PASSWORD.
     */
    private static final String PASSWORD = "5E8DDF12003E1C1FC108FB4E290AF17B4E8CD79624D726B1235E18835931F661";

    @Autowired private TestRestTemplate mRest;
    @Autowired private AccountRepo mAccountRepo;
    @Autowired private RegistrationRepo mRegistrationRepo;

    private Caller mAnonymous;

    /**
     * Runs after Spring has injected mRest, so the caller can be built from it.
     */
    @Before
    public void anonymous() {
        mAnonymous = Caller.anonymous(mRest);
    }

    @Test
    public void registerCreatesTheAccountAtOnce() {
        String email = uniqueEmail();

        Map<String, Object> account = item(mAnonymous.post("/api/account/register", "email", email, "password", PASSWORD, "firstName", "Ada", "lastName", "Lovelace"), "account");

        assertEquals(email, account.get("email"));
        // Looks up the stored row by email to cross-check the ids in the answer; the JSON carries
        // ids as strings, hence toString.
        AccountData data = mAccountRepo.findOneByEmail(email);
        assertEquals(data.getId().toString(), account.get("id"));
        assertEquals(data.getUser().getId().toString(), account.get("userId"));
        assertEquals("Ada", data.getUser().getFirstName());
        assertNotNull(data.getCreatedAt());
    }

    @Test
    public void registerWithTokenCompletesThePendingRegistration() {
        // A lifetime of 60_000 ms keeps the pending row valid for one minute, which is ample for
        // the request.
        RegistrationData pending = storePending(uniqueEmail(), 60_000);

        Map<String, Object> account = item(mAnonymous.post("/api/account/register/token", "token", pending.getVerifyToken(), "password", PASSWORD), "account");

        assertEquals(pending.getEmail(), account.get("email"));
        // Completing the registration deletes the pending row.
        assertNull(mRegistrationRepo.findOne(pending.getId()));
    }

    @Test
    public void registerWithCodeCompletesThePendingRegistration() {
        RegistrationData pending = storePending(uniqueEmail(), 60_000);

        Map<String, Object> account = item(mAnonymous.post("/api/account/register/code", "email", pending.getEmail(), "code", pending.getVerifyCode(), "password", PASSWORD), "account");

        assertEquals(pending.getEmail(), account.get("email"));
    }

    @Test
    public void wrongOrExpiredTokenAndCodeAreRefused() {
        // A lifetime of -1 puts expiresAt one millisecond in the past, so the row is expired from
        // the start.
        RegistrationData expired = storePending(uniqueEmail(), -1);
        RegistrationData pending = storePending(uniqueEmail(), 60_000);

        assertError(400, "invalid_token", mAnonymous.post("/api/account/register/token", "token", expired.getVerifyToken(), "password", PASSWORD));
        assertError(400, "invalid_token", mAnonymous.post("/api/account/register/token", "token", "nosuchtoken", "password", PASSWORD));
        assertError(400, "invalid_code", mAnonymous.post("/api/account/register/code", "email", expired.getEmail(), "code", expired.getVerifyCode(), "password", PASSWORD));
        // A valid code from another row, paired with this email, must not match.
        assertError(400, "invalid_code", mAnonymous.post("/api/account/register/code", "email", expired.getEmail(), "code", pending.getVerifyCode(), "password", PASSWORD));
        // None of the refused attempts may have created an account.
        assertNull(mAccountRepo.findOneByEmail(expired.getEmail()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void invalidRequestDataIsRefused() {
        ResponseEntity<Map> res = mAnonymous.post("/api/account/register", "email", "", "password", "not-a-hash");

        assertError(400, "invalid_data", res);
        // Field errors sit under data.fields as a list of maps, and this request must produce
        // exactly two of them.
        List<Map<String, Object>> fields = (List<Map<String, Object>>) ((Map<String, Object>) res.getBody().get("data")).get("fields");
        assertEquals(2, fields.size());
    }

    /**
     * The token is a random UUID with its hyphens removed, which leaves 32 hex digits. The code
     * keeps the last ten digits of System.nanoTime() with no zero padding, so a reading of
     * 123456789012345 gives 6789012345. expiresAt is the current time plus validForMillis.
     */
    private RegistrationData storePending(String email, long validForMillis) {
        return mRegistrationRepo.save(RegistrationData.builder()
                .email(email)
                .verifyToken(UUID.randomUUID().toString().replace("-", ""))
                .verifyCode(String.valueOf(System.nanoTime() % 10_000_000_000L))
                .expiresAt(new Date(System.currentTimeMillis() + validForMillis))
                .build());
    }
}
