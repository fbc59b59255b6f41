package com.bravivex.cloud.api.account;

import static com.bravivex.cloud.api.account.AccountRegisterControllerTest.PASSWORD;
import static com.bravivex.cloud.api.account.AccountRegisterControllerTest.assertError;
import static com.bravivex.cloud.api.account.AccountRegisterControllerTest.uniqueEmail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravivex.cloud.database.entities.PasswordResetData;
import com.bravivex.cloud.database.repos.AccountRepo;
import com.bravivex.cloud.database.repos.PasswordResetRepo;

import java.util.Date;
import java.util.HashMap;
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
public class AccountResetControllerTest {

    static final String NEW_PASSWORD = "6B86B273FF34FCE19D6B804EFF5A3F5747ADA4EAA22F1D49C01E52DDB7875B4B";

    @Autowired private TestRestTemplate mRest;
    @Autowired private AccountRepo mAccountRepo;
    @Autowired private PasswordResetRepo mPasswordResetRepo;

    @Test
    public void resetSetsTheGivenPasswordAtOnce() {
        String email = register();

        assertEquals(204, post("/api/account/reset", "email", email, "password", NEW_PASSWORD).getStatusCodeValue());

        assertOnlyTheNewPasswordLogsIn(email);
    }

    @Test
    public void resetWithTokenSetsThePasswordAndRemovesThePendingReset() {
        String email = register();
        PasswordResetData pending = storePending(email, 60_000);

        assertEquals(204, post("/api/account/reset/token", "token", pending.getVerifyToken(), "password", NEW_PASSWORD).getStatusCodeValue());

        assertOnlyTheNewPasswordLogsIn(email);
        assertNull(mPasswordResetRepo.findOne(pending.getId()));
    }

    @Test
    public void resetWithCodeSetsThePassword() {
        String email = register();
        PasswordResetData pending = storePending(email, 60_000);

        assertEquals(204, post("/api/account/reset/code", "email", email, "code", pending.getVerifyCode(), "password", NEW_PASSWORD).getStatusCodeValue());

        assertOnlyTheNewPasswordLogsIn(email);
    }

    @Test
    public void resetOfAnUnknownEmailOrWithoutPasswordChangesNothing() {
        String email = register();

        assertEquals(204, post("/api/account/reset", "email", uniqueEmail(), "password", NEW_PASSWORD).getStatusCodeValue());
        assertError(400, "invalid_password", post("/api/account/reset", "email", email));
        assertEquals(200, login(email, PASSWORD));
    }

    @Test
    public void wrongOrExpiredTokenAndCodeAreRefused() {
        String email = register();
        PasswordResetData expired = storePending(email, -1);
        PasswordResetData other = storePending(register(), 60_000);

        assertError(400, "invalid_token", post("/api/account/reset/token", "token", expired.getVerifyToken(), "password", NEW_PASSWORD));
        assertError(400, "invalid_token", post("/api/account/reset/token", "token", "nosuchtoken", "password", NEW_PASSWORD));
        assertError(400, "invalid_code", post("/api/account/reset/code", "email", email, "code", expired.getVerifyCode(), "password", NEW_PASSWORD));
        assertError(400, "invalid_code", post("/api/account/reset/code", "email", email, "code", other.getVerifyCode(), "password", NEW_PASSWORD));
        assertEquals(200, login(email, PASSWORD));
    }

    private String register() {
        String email = uniqueEmail();
        assertEquals(200, post("/api/account/register", "email", email, "password", PASSWORD).getStatusCodeValue());
        return email;
    }

    private PasswordResetData storePending(String email, long validForMillis) {
        return mPasswordResetRepo.save(PasswordResetData.builder()
                .account(mAccountRepo.findOneByEmail(email))
                .verifyToken(UUID.randomUUID().toString().replace("-", ""))
                .verifyCode(String.valueOf(System.nanoTime() % 10_000_000_000L))
                .expiresAt(new Date(System.currentTimeMillis() + validForMillis))
                .build());
    }

    private void assertOnlyTheNewPasswordLogsIn(String email) {
        assertEquals(403, login(email, PASSWORD));
        assertEquals(200, login(email, NEW_PASSWORD));
    }

    private int login(String email, String password) {
        return post("/api/sessions", "email", email, "password", password).getStatusCodeValue();
    }

    private ResponseEntity<Map> post(String path, Object... keysAndValues) {
        Map<Object, Object> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        return mRest.postForEntity(path, body, Map.class);
    }
}
