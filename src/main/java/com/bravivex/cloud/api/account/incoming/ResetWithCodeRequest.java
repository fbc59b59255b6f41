/*
 * Holds the body of a password reset confirmed by e-mail and code; all three fields must be
 * non-empty and there are no name fields.
 */
package com.bravivex.cloud.api.account.incoming;

import com.bravivex.cloud.api.util.SanatizeUtils;
import com.bravivex.cloud.util.validators.HashedPassword;

import org.hibernate.validator.constraints.NotEmpty;

public class ResetWithCodeRequest {

    @NotEmpty
    private String email;

    @NotEmpty
    private String code;

    @NotEmpty
    @HashedPassword
    private String password;



    // ---------------------------- Getters ------------------------------------

    public String getEmail() {
        return email;
    }

    public String getCode() {
        return code;
    }

    /**
     * Read through SanatizeUtils.hashedPassword, as in the registration requests.
     */
    public String getPassword() {
        return SanatizeUtils.hashedPassword(password);
    }

}
