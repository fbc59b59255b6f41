/*
 * Implements the ship relation mapping as a series of null-checked steps. It creates an empty DTO,
 * reads the company and ship ids through two private helpers that return null at any missing link,
 * and then copies id and role directly from the relation.
 */
package com.bravivex.cloud.api.shiprelation.outgoing;

import com.bravivex.cloud.services.company.Company;
import com.bravivex.cloud.services.ship.Ship;
import com.bravivex.cloud.services.shiprelation.ShipRelation;

import java.util.UUID;

public class ShipRelationDtoMapperImpl implements ShipRelationDtoMapper {

    @Override
    public ShipRelationDto shipRelationToShipRelationDto(ShipRelation shipRelation) {
        // A null relation gives a null DTO, so callers such as ShipRelationDto.create can pass
        // null through.
        if ( shipRelation == null ) {
            return null;
        }

        ShipRelationDto shipRelationDto = new ShipRelationDto();

        UUID companyId = shipRelationCompanyId( shipRelation );
        // The setter is skipped for a null id, so the DTO field stays at its default null either
        // way.
        if ( companyId != null ) {
            shipRelationDto.setCompanyId( companyId );
        }
        UUID shipId = shipRelationShipId( shipRelation );
        if ( shipId != null ) {
            shipRelationDto.setShipId( shipId );
        }
        shipRelationDto.setId( shipRelation.getId() );
        shipRelationDto.setRole( shipRelation.getRole() );

        return shipRelationDto;
    }

    /**
     * Walks from shipRelation to company to id and returns null at the first null link. For
     * example, a relation with no company gives null instead of throwing.
     */
    private UUID shipRelationCompanyId(ShipRelation shipRelation) {
        if ( shipRelation == null ) {
            return null;
        }
        Company company = shipRelation.getCompany();
        if ( company == null ) {
            return null;
        }
        UUID id = company.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Performs the same null-safe walk as the company helper, this time along the ship link.
     */
    private UUID shipRelationShipId(ShipRelation shipRelation) {
        if ( shipRelation == null ) {
            return null;
        }
        Ship ship = shipRelation.getShip();
        if ( ship == null ) {
            return null;
        }
        UUID id = ship.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }
}
