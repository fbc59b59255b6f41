/*
 * MapStruct mapping from ShipRelation to ShipRelationDto. The id and role fields copy by matching
 * names, while the two nested ids need explicit source paths.
 */
package com.bravivex.cloud.api.shiprelation.outgoing;

import com.bravivex.cloud.services.shiprelation.ShipRelation;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper
public interface ShipRelationDtoMapper {

    /**
     * If company or ship is null, the matching id target is left unset rather than causing a
     * failure.
     */
    @Mappings({
            @Mapping(source = "company.id", target = "companyId"),
            @Mapping(source = "ship.id", target = "shipId"),
    })
    ShipRelationDto shipRelationToShipRelationDto(ShipRelation shipRelation);
}
