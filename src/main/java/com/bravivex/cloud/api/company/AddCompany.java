/*
 * Request body for creating a company. Only the name is read, and it must be non-empty.
 */
package com.bravivex.cloud.api.company;

import org.hibernate.validator.constraints.NotEmpty;

public class AddCompany {

    @NotEmpty
    private String name;

    // ------------------------- Getters ---------------------------------------

    public String getName() {
        return name;
    }
}
