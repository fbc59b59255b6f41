/*
 * Request body for starting a password reset. The email must be non-empty, and the password must
 * satisfy HashedPassword. Its getter returns the value after passing it through
 * SanatizeUtils.hashedPassword.
 */
package com.bravivex.cloud.api.account.incoming;

import com.bravivex.cloud.api.util.SanatizeUtils;
import com.bravivex.cloud.util.validators.HashedPassword;

import org.hibernate.validator.constraints.NotEmpty;

public class ResetRequest {

    @NotEmpty
    private String email;

    @HashedPassword
    private String password;



    // ---------------------------- Getters ------------------------------------

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return SanatizeUtils.hashedPassword(password);
    }

}
