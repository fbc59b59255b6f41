/*
 * Request body for confirming a password reset by token. The token and password must both be
 * non-empty, and the password must also satisfy HashedPassword. Its getter returns the
 * SanatizeUtils.hashedPassword form.
 */
package com.bravivex.cloud.api.account.incoming;

import com.bravivex.cloud.api.util.SanatizeUtils;
import com.bravivex.cloud.util.validators.HashedPassword;

import org.hibernate.validator.constraints.NotEmpty;

public class ResetWithTokenRequest {

    @NotEmpty
    private String token;


    @NotEmpty
    @HashedPassword
    private String password;



    // ---------------------------- Getters ------------------------------------

    public String getToken() {
        return token;
    }

    public String getPassword() {
        return SanatizeUtils.hashedPassword(password);
    }

}
