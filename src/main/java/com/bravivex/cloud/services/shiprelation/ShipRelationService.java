/*
 * Creates links between a company and a ship, each with a role string, and reads them back as
 * ShipRelation values. addShipRelation resolves both ends from their repositories before saving,
 * so a missing company or ship throws NotFoundException and no relation is stored.
 * findShipRelations lists the relations of every company where the user has an employment.
 * fromData reduces the company and the ship to id-only references.
 */
package com.bravivex.cloud.services.shiprelation;

import com.bravivex.cloud.database.entities.CompanyData;
import com.bravivex.cloud.database.entities.ShipData;
import com.bravivex.cloud.database.entities.ShipRelationData;
import com.bravivex.cloud.database.repos.CompanyRepo;
import com.bravivex.cloud.database.repos.ShipRelationRepo;
import com.bravivex.cloud.database.repos.ShipRepo;
import com.bravivex.cloud.services.AbstractEntityService;
import com.bravivex.cloud.services.NotFoundException;
import com.bravivex.cloud.services.company.Company;
import com.bravivex.cloud.services.ship.Ship;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Relates companies to ships under a free-text role.
 */
@Service
public class ShipRelationService extends AbstractEntityService {

    @Autowired private ShipRelationRepo mShipRelationRepo;

    @Autowired private CompanyRepo mCompanyRepo;

    @Autowired private ShipRepo mShipRepo;

    /**
     * The ship is found by id, or else by IMO number.
     */
    @Transactional
    public ShipRelation addShipRelation(UUID companyId, UUID shipId, String shipImoNumber, String role) {
        // The company is checked first, so when both ends are missing the error names the company.
        final CompanyData company = mCompanyRepo.findOne(companyId);
        if (company == null)
            throw new NotFoundException("no such company: " + companyId);

        // When shipId is set the IMO number is not looked at, even if it belongs to a different
        // ship.
        final ShipData ship = shipId != null ? mShipRepo.findOne(shipId) : mShipRepo.findOneByImoNumber(shipImoNumber);
        // The message names whichever key the lookup used, the id or the IMO number.
        if (ship == null)
            throw new NotFoundException("no such ship: " + (shipId != null ? shipId : shipImoNumber));

        final ShipRelationData data = mShipRelationRepo.save(ShipRelationData.builder()
                .company(company)
                .ship(ship)
                .role(role)
                .build());

        return fromData(data);
    }

    /**
     * The relations of the companies the user is employed at.
     */
    public Collection<ShipRelation> findShipRelations(UUID userId) {
        final Collection<ShipRelation> shipRelations = new ArrayList<>();

        // The query is distinct, so a relation reached through several employments of the same
        // user is listed once.
        for (final ShipRelationData data : mShipRelationRepo.findDistinctByCompanyEmploymentsUserId(userId))
            shipRelations.add(fromData(data));

        return shipRelations;
    }

    public ShipRelation getShipRelation(UUID shipRelationId) {
        final ShipRelationData data = mShipRelationRepo.findOne(shipRelationId);
        if (data == null)
            throw new NotFoundException("no such ship relation: " + shipRelationId);
        return fromData(data);
    }

    public ShipRelation fromData(ShipRelationData data) {
        if (data == null) return null;

        // Only the ids of company and ship are kept; a caller that needs their other fields must
        // load them through their own services.
        return ShipRelation.builder()
                .id(data.getId())
                .role(data.getRole())
                .company(Company.ref(data.getCompany().getId()))
                .ship(Ship.ref(data.getShip().getId()))
                .build();
    }
}
