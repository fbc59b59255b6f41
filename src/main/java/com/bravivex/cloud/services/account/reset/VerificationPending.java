package com.bravivex.cloud.services.account.reset;

import com.bravivex.cloud.database.entities.PasswordResetData;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Result for both the first and second steps: the reset is stored and waits for its token or code.
 */
@Getter
@AllArgsConstructor
public class VerificationPending implements Reset1Result, Reset2Result {

    private final PasswordResetData passwordReset;
}
