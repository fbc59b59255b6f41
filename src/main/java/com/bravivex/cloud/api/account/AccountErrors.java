/*
 * Defines the account-specific API errors used by the register and reset controllers. Each one
 * pairs HTTP status 400 with a machine-readable key and a readable message.
 */
package com.bravivex.cloud.api.account;

import com.bravivex.cloud.api.util.APIError;
import com.bravivex.cloud.api.util.APIErrors;

import org.springframework.http.HttpStatus;

public class AccountErrors extends APIErrors{

	// signup errors

    public static final APIError INVALID_TOKEN = APIError.with(
            HttpStatus.BAD_REQUEST.value(),
            "invalid_token",
            "given token is invalid or has expired.");

    /**
     * The register-with-code and reset-with-code endpoints both use this error, so its message
     * covers both a wrong code and an expired one.
     */
    public static final APIError INVALID_CODE = APIError.with(
            HttpStatus.BAD_REQUEST.value(),
            "invalid_code",
            "given code is invalid or has expired.");

    // reset errors

    public static final APIError INVALID_PASSWORD = APIError.with(
            HttpStatus.BAD_REQUEST.value(),
            "invalid_password",
            "a new password must be given.");
}
