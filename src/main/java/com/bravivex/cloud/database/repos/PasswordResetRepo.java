/*
 * Finds an unexpired reset by token, or by account e-mail and code, and deletes all resets of an
 * account.
 */
package com.bravivex.cloud.database.repos;

import com.bravivex.cloud.database.entities.PasswordResetData;

import java.util.Date;
import java.util.UUID;

import org.springframework.data.repository.CrudRepository;

/**
 * Repository for pending password resets; several may exist for one account.
 */
public interface PasswordResetRepo extends CrudRepository<PasswordResetData, Long> {
    /**
     * Expiry must be strictly after the given time, so a reset that expires exactly then is not
     * found.
     */
    PasswordResetData findFirstByVerifyTokenAndExpiresAtAfter(String verifyToken, Date now);

    PasswordResetData findFirstByAccountEmailAndVerifyCodeAndExpiresAtAfter(String email, String verifyCode, Date now);

    void deleteByAccountId(UUID accountId);
}
