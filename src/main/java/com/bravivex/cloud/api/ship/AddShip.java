/*
 * Request body for registering a ship: the IMO number must be non-empty, while name and type carry
 * no constraint and may be null.
 */
package com.bravivex.cloud.api.ship;

import org.hibernate.validator.constraints.NotEmpty;

public class AddShip
{
    @NotEmpty
    private String imoNumber;

    private String name;
    private String type;

    public String getImoNumber()
    {
        return imoNumber;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }
}
