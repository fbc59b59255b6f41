/*
 * Stores ships through ShipRepo and answers them as Ship values built by fromData. findShips
 * builds a Querydsl query that walks from ship to ship relation, company and employment. It keeps
 * rows whose employment belongs to the filter's user and adds an equality condition for each other
 * filter value that is not null. isListedFor asks the same membership question for one ship
 * through a derived repository query, after fetchShipData has made sure the ship exists. Lookups
 * by id throw NotFoundException instead of returning null.
 */
package com.bravivex.cloud.services.ship;

import com.bravivex.cloud.database.entities.QCompanyData;
import com.bravivex.cloud.database.entities.QEmploymentData;
import com.bravivex.cloud.database.entities.QShipData;
import com.bravivex.cloud.database.entities.QShipRelationData;
import com.bravivex.cloud.database.entities.ShipData;
import com.bravivex.cloud.database.repos.ShipRepo;
import com.bravivex.cloud.services.AbstractEntityService;
import com.bravivex.cloud.services.NotFoundException;

import com.querydsl.jpa.impl.JPAQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Manages ships; lists those related to the companies a user is employed at.
 */
@Service
public class ShipService extends AbstractEntityService {

    @Autowired private ShipRepo mShipRepo;

    @Transactional
    public Ship addShip(String imoNumber, String name, String type) {
        final ShipData data = mShipRepo.save(ShipData.builder()
                .imoNumber(imoNumber)
                .name(name)
                .type(type)
                .build());

        return fromData(data);
    }

    /**
     * The ships related (through ship relations) to the companies the filter's user is employed
     * at, narrowed by the filter's other values that are set.
     */
    @Transactional(readOnly = true)
    public Collection<Ship> findShips(FindShipsFilter filter) {
        // The Q types are Querydsl query roots; relation, company and employment serve as aliases
        // for the join targets below.
        final QShipData ship = QShipData.shipData;
        final QShipRelationData relation = QShipRelationData.shipRelationData;
        final QCompanyData company = QCompanyData.companyData;
        final QEmploymentData employment = QEmploymentData.employmentData;

        // Inner joins drop ships with no relation, and a ship reached through several relations or
        // employments would show up once per path; distinct collapses these into one row per ship.
        final JPAQuery<ShipData> query = new JPAQuery<ShipData>(getEntityManager())
                .select(ship).distinct()
                .from(ship)
                .join(ship.shipRelations, relation)
                .join(relation.company, company)
                .join(company.employments, employment)
                .where(employment.user.id.eq(filter.getUserId()));

        // Each where call adds its condition with AND, so set values narrow together: with
        // companyId and type given, only ships of that type that are related to that company,
        // where the user works, remain.
        if (filter.getCompanyId() != null)
            query.where(company.id.eq(filter.getCompanyId()));
        if (filter.getImoNumber() != null)
            query.where(ship.imoNumber.eq(filter.getImoNumber()));
        if (filter.getType() != null)
            query.where(ship.type.eq(filter.getType()));

        final Collection<Ship> ships = new ArrayList<>();
        // No ordering is requested, so the list follows whatever order the database returns.
        for (final ShipData data : query.fetch())
            ships.add(fromData(data));

        return ships;
    }

    public Ship getShip(UUID shipId) {
        return fromData(fetchShipData(shipId));
    }

    @Transactional
    public Ship updateShipDetails(UUID shipId, String name, String type) {
        // Only the name and the type change; the IMO number set in addShip stays.
        final ShipData data = fetchShipData(shipId);
        data.setName(name);
        data.setType(type);

        return fromData(mShipRepo.save(data));
    }

    /**
     * Whether findShips lists the ship for the user, which gives the user its rights on the ship;
     * throws NotFoundException for an unknown ship.
     */
    public boolean isListedFor(UUID shipId, UUID userId) {
        // Called only for its exception; the result is dropped, so an unknown ship throws instead
        // of answering false.
        fetchShipData(shipId);
        return mShipRepo.existsByIdAndShipRelationsCompanyEmploymentsUserId(shipId, userId);
    }

    private ShipData fetchShipData(UUID shipId) {
        final ShipData data = mShipRepo.findOne(shipId);
        if (data == null)
            throw new NotFoundException("no such ship: " + shipId);
        return data;
    }

    /**
     * A null entity gives null, so callers can map an optional ship without checking it first.
     */
    public Ship fromData(ShipData data) {
        if (data == null) return null;

        return Ship.builder()
                .id(data.getId())
                .imoNumber(data.getImoNumber())
                .name(data.getName())
                .type(data.getType())
                .build();
    }
}
