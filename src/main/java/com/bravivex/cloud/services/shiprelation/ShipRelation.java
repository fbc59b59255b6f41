package com.bravivex.cloud.services.shiprelation;

import com.bravivex.cloud.services.company.Company;
import com.bravivex.cloud.services.ship.Ship;

import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

/**
 * Immutable value view of a ship relation; company and ship are id-only references.
 */
@Getter
@Builder
public class ShipRelation {

    private final UUID id;

    private final String role;

    /**
     * Built from ids only; fetch the full company or ship from its service.
     */
    private final Company company;

    private final Ship ship;
}
