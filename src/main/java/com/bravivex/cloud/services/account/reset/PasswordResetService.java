/*
 * reset looks up the account by email. When verification is required, it stores a pending reset
 * with a random token, a numeric code and an expiry; otherwise it sets the password at once.
 * resetWithToken and resetWithCode each complete a pending reset only before its expiry. Every
 * successful path ends in resetDone, which changes the password and deletes the account's pending
 * resets.
 */
package com.bravivex.cloud.services.account.reset;

import com.bravivex.cloud.database.entities.PasswordResetData;
import com.bravivex.cloud.database.repos.PasswordResetRepo;
import com.bravivex.cloud.services.AbstractEntityService;
import com.bravivex.cloud.services.Clock;
import com.bravivex.cloud.services.CodeGenerator;
import com.bravivex.cloud.services.Defaults;
import com.bravivex.cloud.services.TokenGenerator;
import com.bravivex.cloud.services.account.Account;
import com.bravivex.cloud.services.account.AccountService;

import java.util.Date;
import java.util.UUID;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Resets an account's password: sets the given one at once, or, when verification is required,
 * stores a pending reset that its token or its e-mail and code complete before it expires.
 */
@Service
public class PasswordResetService extends AbstractEntityService {

    @Autowired private PasswordResetRepo mPasswordResetRepo;

    @Autowired private AccountService mAccounts;

    @Autowired private TokenGenerator mTokenGenerator;
    @Autowired private CodeGenerator mCodeGenerator;
    @Autowired private Clock mClock;

    /**
     * Without verification the password is set at once, so a reset without one is an InvalidPassword.
     */
    @Transactional
    public Reset2Result reset(String email, String password) {
        final Account account = mAccounts.findAccountByEmail(email);
        if (account == null)
            return new NotRegistered();

        // The password given here is not kept; the token or code step supplies the one that gets
        // set.
        if (Defaults.ACCOUNT_VERIFY_REQUIRED) {
            // Expiry is now plus 3,600,000 ms, so a clock time of 1,000,000 gives 4,600,000. The
            // token has 100 lowercase letters and digits, and the code has 10 digits.
            final PasswordResetData data = mPasswordResetRepo.save(PasswordResetData.builder()
                    .account(accountDataRef(account.getId()))
                    .verifyToken(mTokenGenerator.generate(Defaults.ACCOUNT_VERIFY_TOKEN_LENGTH))
                    .verifyCode(mCodeGenerator.generate(Defaults.ACCOUNT_VERIFY_CODE_LENGTH))
                    .expiresAt(new Date(mClock.time() + Defaults.ACCOUNT_VERIFY_EXPIRY_DURATION_MILLIS))
                    .build());
            return new VerificationPending(data);
        }

        if (password == null)
            return new InvalidPassword();

        return resetDone(account.getId(), password);
    }

    @Transactional
    public Reset3Result resetWithToken(String token, String password) {
        // Only rows whose expiry lies strictly after now match, so a reset expiring at this exact
        // millisecond is rejected.
        final PasswordResetData data = mPasswordResetRepo.findFirstByVerifyTokenAndExpiresAtAfter(token, new Date(mClock.time()));
        if (data == null)
            return new InvalidToken();

        // The account id comes from the stored reset, not from the caller.
        return resetDone(data.getAccount().getId(), password);
    }

    @Transactional
    public Reset4Result resetWithCode(String email, String code, String password) {
        final PasswordResetData data = mPasswordResetRepo.findFirstByAccountEmailAndVerifyCodeAndExpiresAtAfter(email, code, new Date(mClock.time()));
        if (data == null)
            return new InvalidCode();

        return resetDone(data.getAccount().getId(), password);
    }

    private ResetDone resetDone(UUID accountId, String password) {
        // Deleting every pending reset of the account after the change means no earlier token or
        // code for it can complete another reset.
        mAccounts.updatePassword(accountId, password);
        // clear any pending resets of this account
        mPasswordResetRepo.deleteByAccountId(accountId);
        return new ResetDone();
    }
}
