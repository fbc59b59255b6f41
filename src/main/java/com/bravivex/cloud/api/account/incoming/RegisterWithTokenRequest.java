/*
 * Holds the body of a registration confirmed by token alone, so it carries no e-mail; token and
 * password must be non-empty and the names are optional.
 */
package com.bravivex.cloud.api.account.incoming;

import com.bravivex.cloud.api.util.SanatizeUtils;
import com.bravivex.cloud.util.validators.HashedPassword;

import org.hibernate.validator.constraints.NotEmpty;

public class RegisterWithTokenRequest {

    @NotEmpty
    private String token;

    @NotEmpty
    @HashedPassword
    private String password;

    private String firstName;

    private String lastName;



    // ---------------------------- Getters ------------------------------------

    public String getToken() {
        return token;
    }

    /**
     * Passed through SanatizeUtils.hashedPassword on each read, while validation sees the raw
     * field.
     */
    public String getPassword() {
        return SanatizeUtils.hashedPassword(password);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

}
