/*
 * Tests the password reset endpoints end to end. Each test registers a fresh user through
 * Caller.register, triggers a reset, then checks the result by logging in with the old and the new
 * password. storePending writes pending resets straight into PasswordResetRepo, linked to the
 * account found by email, so the token and code flows run without any delivered message.
 */
package com.bravivex.cloud.api.account;

import static com.bravivex.cloud.api.Caller.PASSWORD;
import static com.bravivex.cloud.api.Caller.assertError;
import static com.bravivex.cloud.api.Caller.uniqueEmail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bravivex.cloud.api.Caller;
import com.bravivex.cloud.database.entities.PasswordResetData;
import com.bravivex.cloud.database.repos.AccountRepo;
import com.bravivex.cloud.database.repos.PasswordResetRepo;

import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AccountResetControllerTest {

    /**
     * Replacement password; it must differ from Caller.PASSWORD for the login checks to tell the
     * two apart.
     */
    static final String NEW_PASSWORD = "6B88108A3AF2E32163CA022B54A31B0DBC9A7950014E26662F2E0A73A5932C16";

    @Autowired private TestRestTemplate mRest;
    @Autowired private AccountRepo mAccountRepo;
    @Autowired private PasswordResetRepo mPasswordResetRepo;

    @Test
    public void resetSetsTheGivenPasswordAtOnce() {
        Caller user = Caller.register(mRest);

        // The plain reset endpoint answers 204 and changes the password at once.
        assertEquals(204, user.post("/api/account/reset", "email", user.email, "password", NEW_PASSWORD).getStatusCodeValue());

        assertOnlyTheNewPasswordLogsIn(user);
    }

    @Test
    public void resetWithTokenSetsThePasswordAndRemovesThePendingReset() {
        Caller user = Caller.register(mRest);
        PasswordResetData pending = storePending(user.email, 60_000);

        assertEquals(204, user.post("/api/account/reset/token", "token", pending.getVerifyToken(), "password", NEW_PASSWORD).getStatusCodeValue());

        assertOnlyTheNewPasswordLogsIn(user);
        // Using the token also deletes the pending reset row.
        assertNull(mPasswordResetRepo.findOne(pending.getId()));
    }

    @Test
    public void resetWithCodeSetsThePassword() {
        Caller user = Caller.register(mRest);
        PasswordResetData pending = storePending(user.email, 60_000);

        assertEquals(204, user.post("/api/account/reset/code", "email", user.email, "code", pending.getVerifyCode(), "password", NEW_PASSWORD).getStatusCodeValue());

        assertOnlyTheNewPasswordLogsIn(user);
    }

    @Test
    public void resetOfAnUnknownEmailOrWithoutPasswordChangesNothing() {
        Caller user = Caller.register(mRest);

        // An unknown email gets the same 204 as a known one.
        assertEquals(204, user.post("/api/account/reset", "email", uniqueEmail(), "password", NEW_PASSWORD).getStatusCodeValue());
        // A request with no password field is refused with its own error code.
        assertError(400, "invalid_password", user.post("/api/account/reset", "email", user.email));
        // After both calls the original password still logs in.
        assertEquals(200, login(user, PASSWORD));
    }

    @Test
    public void wrongOrExpiredTokenAndCodeAreRefused() {
        Caller user = Caller.register(mRest);
        PasswordResetData expired = storePending(user.email, -1);
        // A valid reset that belongs to a second registered user, used to show that a code is
        // bound to its own account.
        PasswordResetData other = storePending(Caller.register(mRest).email, 60_000);

        assertError(400, "invalid_token", user.post("/api/account/reset/token", "token", expired.getVerifyToken(), "password", NEW_PASSWORD));
        assertError(400, "invalid_token", user.post("/api/account/reset/token", "token", "nosuchtoken", "password", NEW_PASSWORD));
        assertError(400, "invalid_code", user.post("/api/account/reset/code", "email", user.email, "code", expired.getVerifyCode(), "password", NEW_PASSWORD));
        assertError(400, "invalid_code", user.post("/api/account/reset/code", "email", user.email, "code", other.getVerifyCode(), "password", NEW_PASSWORD));
        // None of the refused attempts changed the password.
        assertEquals(200, login(user, PASSWORD));
    }

    /**
     * findOneByEmail must find an account, so only emails registered earlier in the test are
     * passed. Token and code are built as in the registration test, and a validForMillis of -1
     * makes the row already expired.
     */
    private PasswordResetData storePending(String email, long validForMillis) {
        return mPasswordResetRepo.save(PasswordResetData.builder()
                .account(mAccountRepo.findOneByEmail(email))
                .verifyToken(UUID.randomUUID().toString().replace("-", ""))
                .verifyCode(String.valueOf(System.nanoTime() % 10_000_000_000L))
                .expiresAt(new Date(System.currentTimeMillis() + validForMillis))
                .build());
    }

    /**
     * The old password must now be refused with 403 and the new one accepted with 200.
     */
    private void assertOnlyTheNewPasswordLogsIn(Caller user) {
        assertEquals(403, login(user, PASSWORD));
        assertEquals(200, login(user, NEW_PASSWORD));
    }

    /**
     * Logs in through the sessions endpoint and returns only the status code.
     */
    private static int login(Caller user, String password) {
        return user.post("/api/sessions", "email", user.email, "password", password).getStatusCodeValue();
    }
}
