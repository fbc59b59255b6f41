/*
 * Finds a ship by imoNumber and checks whether a ship is related to a company that employs a given
 * user.
 */
package com.bravivex.cloud.database.repos;

import com.bravivex.cloud.database.entities.ShipData;

import java.util.UUID;

import org.springframework.data.repository.CrudRepository;

public interface ShipRepo extends CrudRepository<ShipData, UUID> {

    ShipData findOneByImoNumber(String imoNumber);

    boolean existsByIdAndShipRelationsCompanyEmploymentsUserId(UUID id, UUID userId);
}
