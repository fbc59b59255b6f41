/*
 * Request body for changing an employment, holding only a role that validation requires to be
 * non-empty.
 */
package com.bravivex.cloud.api.employment.incoming;

import org.hibernate.validator.constraints.NotEmpty;

public class UpdateEmploymentDetails
{
    @NotEmpty
    private String role;

    public String getRole()
    {
        return role;
    }
}
