/*
 * Login request body: the email must be non-empty and the password must satisfy HashedPassword.
 * The getter passes the stored password through SanatizeUtils.hashedPassword on every read.
 */
package com.bravivex.cloud.api.session.incoming;

import com.bravivex.cloud.api.util.SanatizeUtils;
import com.bravivex.cloud.util.validators.HashedPassword;

import org.hibernate.validator.constraints.NotEmpty;

public class AuthRequest
{
    @NotEmpty
    private String email;

    @HashedPassword
    private String password;

    public String getEmail()
    {
        return email;
    }

    public String getPassword()
    {
        return SanatizeUtils.hashedPassword(password);
    }
}
