/*
 * Drives sign-up in up to two stages. register either creates the account at once through
 * AccountService, when Defaults.ACCOUNT_VERIFY_REQUIRED is off, or saves a RegistrationData
 * holding a token, a code and an expiry and answers VerificationPending. registerWithToken and
 * registerWithCode then look that registration up, matching only those that expire after the
 * clock's current time, and finish through the same registrationDone path. Each step has its own
 * result interface, so a method can return only the outcomes that step allows.
 */
package com.bravivex.cloud.services.registration;

import com.bravivex.cloud.database.entities.RegistrationData;
import com.bravivex.cloud.database.repos.RegistrationRepo;
import com.bravivex.cloud.services.Clock;
import com.bravivex.cloud.services.CodeGenerator;
import com.bravivex.cloud.services.Defaults;
import com.bravivex.cloud.services.TokenGenerator;
import com.bravivex.cloud.services.account.Account;
import com.bravivex.cloud.services.account.AccountService;

import java.util.Date;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Signs up: creates the account at once, or, when verification is required, stores a pending
 * registration that its token or its e-mail and code complete before it expires.
 */
@Service
public class RegistrationService {

    @Autowired private RegistrationRepo mRegistrationRepo;

    @Autowired private AccountService mAccounts;

    @Autowired private TokenGenerator mTokenGenerator;
    @Autowired private CodeGenerator mCodeGenerator;
    @Autowired private Clock mClock;

    @Transactional
    public Register2Result register(String email, String password, String firstName, String lastName) {
        // With verification off, no RegistrationData is stored and the account exists as soon as
        // this returns.
        if (!Defaults.ACCOUNT_VERIFY_REQUIRED)
            return registrationDone(email, password, firstName, lastName);

        // The expiry is counted from the injected Clock: with a time of 1000 ms and an expiry
        // duration D, the registration can be completed while the clock reads less than 1000 + D.
        final RegistrationData data = mRegistrationRepo.save(RegistrationData.builder()
                .email(email)
                .verifyToken(mTokenGenerator.generate(Defaults.ACCOUNT_VERIFY_TOKEN_LENGTH))
                .verifyCode(mCodeGenerator.generate(Defaults.ACCOUNT_VERIFY_CODE_LENGTH))
                .expiresAt(new Date(mClock.time() + Defaults.ACCOUNT_VERIFY_EXPIRY_DURATION_MILLIS))
                .build());
        return new VerificationPending(data);
    }

    @Transactional
    public Register3Result registerWithToken(String token, String password, String firstName, String lastName) {
        // A registration whose expiresAt is at or before now is not matched, so an expired token
        // answers InvalidToken just like an unknown one.
        final RegistrationData data = mRegistrationRepo.findFirstByVerifyTokenAndExpiresAtAfter(token, new Date(mClock.time()));
        if (data == null)
            return new InvalidToken();

        // The e-mail comes from the stored registration, so in this step the caller never names
        // the address.
        return registrationDone(data.getEmail(), password, firstName, lastName);
    }

    @Transactional
    public Register4Result registerWithCode(String email, String code, String password, String firstName, String lastName) {
        // The e-mail, the code and an unexpired expiry must all match in one registration; a right
        // code given with another address yields InvalidCode.
        final RegistrationData data = mRegistrationRepo.findFirstByEmailAndVerifyCodeAndExpiresAtAfter(email, code, new Date(mClock.time()));
        if (data == null)
            return new InvalidCode();

        return registrationDone(data.getEmail(), password, firstName, lastName);
    }

    @Transactional
    public void deleteRegistrationsByEmail(String email) {
        // Removes every pending registration of the address, expired or not, since no expiry
        // condition is part of the delete.
        mRegistrationRepo.deleteByEmail(email);
    }

    /**
     * Shared ending of all three steps; RegistrationDone implements each step's result interface,
     * so this one method serves them all.
     */
    private RegistrationDone registrationDone(String email, String password, String firstName, String lastName) {
        final Account account = mAccounts.createAccount(email, password, firstName, lastName);
        return new RegistrationDone(account);
    }
}
