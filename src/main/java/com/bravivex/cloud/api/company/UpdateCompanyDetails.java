/*
 * Request body for updating a company. Its only field is the name, which must be non-empty.
 */
package com.bravivex.cloud.api.company;

import org.hibernate.validator.constraints.NotEmpty;

public class UpdateCompanyDetails {

    @NotEmpty
    private String name;


    // -------------------------- Getters -----------------------------------

    public String getName() {
        return name;
    }
}
