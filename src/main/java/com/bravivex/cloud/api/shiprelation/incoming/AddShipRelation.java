/*
 * Request body for creating a ship relation: bean validation requires a company id and a non-empty
 * role, and the class-level AnyOf constraint names the two ways to identify the ship, shipId and
 * shipImoNumber. The fields are read through getters only.
 */
package com.bravivex.cloud.api.shiprelation.incoming;

import com.bravivex.cloud.util.validators.AnyOf;

import java.util.UUID;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotEmpty;

@AnyOf({"shipId", "shipImoNumber"})
public class AddShipRelation {
    @NotNull
    private UUID companyId;

    @NotEmpty
    private String role;

    private String shipImoNumber;

    private UUID shipId;

    // The public no-argument constructor lets a request-body binder create the instance before it
    // fills the fields.
    public AddShipRelation() {}

    public UUID getCompanyId() {
        return companyId;
    }

    public String getRole() {
        return role;
    }

    public String getShipImoNumber() {
        return shipImoNumber;
    }

    public UUID getShipId() {
        return shipId;
    }
}
