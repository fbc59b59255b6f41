package com.bravivex.cloud.services.ship;

import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

/**
 * Immutable value view of a ship; answered to clients as it is.
 */
@Getter
@Builder
public class Ship {

    private final UUID id;

    private final String imoNumber;

    private final String name;

    private final String type;

    /**
     * Builds an id-only placeholder whose other fields are null.
     */
    public static Ship ref(UUID shipId) {
        // Used where only the id is needed, as in ShipRelation; its other fields are not to be
        // read.
        return Ship.builder().id(shipId).build();
    }
}
