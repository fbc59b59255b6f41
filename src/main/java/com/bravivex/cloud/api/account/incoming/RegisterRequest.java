/*
 * Holds the body of a plain registration request, where e-mail and password must be non-empty and
 * the names are optional and may stay null.
 */
package com.bravivex.cloud.api.account.incoming;

import com.bravivex.cloud.api.util.SanatizeUtils;
import com.bravivex.cloud.util.validators.HashedPassword;

import org.hibernate.validator.constraints.NotEmpty;

public class RegisterRequest {

    @NotEmpty
    private String email;

    @NotEmpty
    @HashedPassword
    private String password;

    private String firstName;

    private String lastName;



    // ---------------------------- Getters ------------------------------------

    public String getEmail() {
        return email;
    }

    /**
     * Returns the field passed through SanatizeUtils.hashedPassword on every call, while the
     * validation annotations check the raw field.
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
