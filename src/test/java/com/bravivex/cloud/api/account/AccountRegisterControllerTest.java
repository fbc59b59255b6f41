package com.bravivex.cloud.api.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bravivex.cloud.database.entities.AccountData;
import com.bravivex.cloud.database.entities.RegistrationData;
import com.bravivex.cloud.database.repos.AccountRepo;
import com.bravivex.cloud.database.repos.RegistrationRepo;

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
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AccountRegisterControllerTest {

    static final String PASSWORD = "5E884898DA28047151D0E56F8DC6292773603D0D6AABBDD62A11EF721D1542D8";

    @Autowired private TestRestTemplate mRest;
    @Autowired private AccountRepo mAccountRepo;
    @Autowired private RegistrationRepo mRegistrationRepo;

    @Test
    public void registerCreatesTheAccountAtOnce() {
        String email = uniqueEmail();

        Map<String, Object> account = account(post("/api/account/register", "email", email, "password", PASSWORD, "firstName", "Ada", "lastName", "Lovelace"));

        assertEquals(email, account.get("email"));
        AccountData data = mAccountRepo.findOneByEmail(email);
        assertEquals(data.getId().toString(), account.get("id"));
        assertEquals(data.getUser().getId().toString(), account.get("userId"));
        assertEquals("Ada", data.getUser().getFirstName());
        assertNotNull(data.getCreatedAt());
    }

    @Test
    public void registerWithTokenCompletesThePendingRegistration() {
        RegistrationData pending = storePending(uniqueEmail(), 60_000);

        Map<String, Object> account = account(post("/api/account/register/token", "token", pending.getVerifyToken(), "password", PASSWORD));

        assertEquals(pending.getEmail(), account.get("email"));
        assertNull(mRegistrationRepo.findOne(pending.getId()));
    }

    @Test
    public void registerWithCodeCompletesThePendingRegistration() {
        RegistrationData pending = storePending(uniqueEmail(), 60_000);

        Map<String, Object> account = account(post("/api/account/register/code", "email", pending.getEmail(), "code", pending.getVerifyCode(), "password", PASSWORD));

        assertEquals(pending.getEmail(), account.get("email"));
    }

    @Test
    public void wrongOrExpiredTokenAndCodeAreRefused() {
        RegistrationData expired = storePending(uniqueEmail(), -1);
        RegistrationData pending = storePending(uniqueEmail(), 60_000);

        assertError(400, "invalid_token", post("/api/account/register/token", "token", expired.getVerifyToken(), "password", PASSWORD));
        assertError(400, "invalid_token", post("/api/account/register/token", "token", "nosuchtoken", "password", PASSWORD));
        assertError(400, "invalid_code", post("/api/account/register/code", "email", expired.getEmail(), "code", expired.getVerifyCode(), "password", PASSWORD));
        assertError(400, "invalid_code", post("/api/account/register/code", "email", expired.getEmail(), "code", pending.getVerifyCode(), "password", PASSWORD));
        assertNull(mAccountRepo.findOneByEmail(expired.getEmail()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void invalidRequestDataIsRefused() {
        ResponseEntity<Map> res = post("/api/account/register", "email", "", "password", "not-a-hash");

        assertError(400, "invalid_data", res);
        List<Map<String, Object>> fields = (List<Map<String, Object>>) ((Map<String, Object>) res.getBody().get("data")).get("fields");
        assertEquals(2, fields.size());
    }

    private RegistrationData storePending(String email, long validForMillis) {
        return mRegistrationRepo.save(RegistrationData.builder()
                .email(email)
                .verifyToken(UUID.randomUUID().toString().replace("-", ""))
                .verifyCode(String.valueOf(System.nanoTime() % 10_000_000_000L))
                .expiresAt(new Date(System.currentTimeMillis() + validForMillis))
                .build());
    }

    static String uniqueEmail() {
        return UUID.randomUUID() + "@example.com";
    }

    private ResponseEntity<Map> post(String path, Object... keysAndValues) {
        Map<Object, Object> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        return mRest.postForEntity(path, body, Map.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> account(ResponseEntity<Map> res) {
        assertEquals(200, res.getStatusCodeValue());
        return (Map<String, Object>) res.getBody().get("account");
    }

    static void assertError(int status, String code, ResponseEntity<Map> res) {
        assertEquals(status, res.getStatusCodeValue());
        assertEquals(code, res.getBody().get("code"));
    }
}
