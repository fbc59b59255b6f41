/*
 * Lists the ship relations of every company where the given user holds an employment, each
 * relation once.
 */
package com.bravivex.cloud.database.repos;

import com.bravivex.cloud.database.entities.ShipRelationData;

import java.util.List;
import java.util.UUID;

import org.springframework.data.repository.CrudRepository;

public interface ShipRelationRepo extends CrudRepository<ShipRelationData, UUID> {

    List<ShipRelationData> findDistinctByCompanyEmploymentsUserId(UUID userId);
}
