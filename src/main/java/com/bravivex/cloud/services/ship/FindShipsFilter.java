package com.bravivex.cloud.services.ship;

import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

/**
 * Selects the ships related to the companies the user is employed at; each other value that is set
 * narrows the result.
 */
@Getter
@Builder
public class FindShipsFilter {

    /**
     * Always applied, unlike the other values, which apply only when non-null.
     */
    private final UUID userId;

    private final UUID companyId;

    private final String imoNumber;

    private final String type;
}
