/*
 * Response shape for a ship relation. It flattens the relation's company and ship into plain ids
 * and keeps the relation's own id and role. The static create method is the entry point: it
 * obtains the MapStruct mapper, which fills a fresh instance through the setters. Renaming a field
 * here therefore means updating the mapper's target names as well.
 */
package com.bravivex.cloud.api.shiprelation.outgoing;

import com.bravivex.cloud.services.shiprelation.ShipRelation;

import java.util.UUID;

import org.mapstruct.factory.Mappers;

public class ShipRelationDto {
    private UUID id;
    private String role;

    private UUID companyId;
    private UUID shipId;

    public ShipRelationDto() {

    }

    public static ShipRelationDto create(ShipRelation shipRelation) {
        // Mappers.getMapper resolves the implementation on every call to create. A null
        // shipRelation yields a null DTO, not an empty one.
        ShipRelationDtoMapper mapper = Mappers.getMapper(ShipRelationDtoMapper.class);
        return mapper.shipRelationToShipRelationDto(shipRelation);
    }

    public UUID getId() {
        return id;
    }

    public String getRole() {
        return role;
    }

    public UUID getCompanyId() {
        return companyId;
    }

    public UUID getShipId() {
        return shipId;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setCompanyId(UUID companyId) {
        this.companyId = companyId;
    }

    public void setShipId(UUID shipId) {
        this.shipId = shipId;
    }

}
