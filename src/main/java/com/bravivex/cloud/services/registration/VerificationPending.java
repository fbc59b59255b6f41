package com.bravivex.cloud.services.registration;

import com.bravivex.cloud.database.entities.RegistrationData;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The registration is stored and waits for its token or code.
 */
@Getter
@AllArgsConstructor
public class VerificationPending implements Register2Result {

    /**
     * The saved entity, holding its token, code and expiry time.
     */
    private final RegistrationData registration;
}
