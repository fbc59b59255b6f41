/*
 * Finds an unexpired registration by token, or by e-mail and code, and deletes every registration
 * for an e-mail.
 */
package com.bravivex.cloud.database.repos;

import com.bravivex.cloud.database.entities.RegistrationData;

import java.util.Date;

import org.springframework.data.repository.CrudRepository;

/**
 * Repository for pending registrations; several may exist for one e-mail.
 */
public interface RegistrationRepo extends CrudRepository<RegistrationData, Long> {
    RegistrationData findFirstByVerifyTokenAndExpiresAtAfter(String verifyToken, Date now);

    /**
     * Returns only one row even when several match.
     */
    RegistrationData findFirstByEmailAndVerifyCodeAndExpiresAtAfter(String email, String verifyCode, Date now);

    void deleteByEmail(String email);
}
