/*
 * Carries the request body for adding an employment: a required company id, a role that must be
 * non-empty, and the user given as a user id or an email address, where the email is
 * format-checked when present.
 */
package com.bravivex.cloud.api.employment.incoming;

import com.bravivex.cloud.util.validators.AnyOf;

import java.util.UUID;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Email;
import org.hibernate.validator.constraints.NotEmpty;

@AnyOf({"userId", "userEmail"})
public class AddEmployment
{
    @NotNull
    private UUID companyId;

    private UUID userId;

    @Email
    private String userEmail;

    @NotEmpty
    private String role;

    public UUID getCompanyId()
    {
        return companyId;
    }

    public UUID getUserId()
    {
        return userId;
    }

    public String getUserEmail()
    {
        return userEmail;
    }

    public String getRole()
    {
        return role;
    }
}
