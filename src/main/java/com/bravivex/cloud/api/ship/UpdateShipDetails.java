/*
 * Request body for updating a ship's name and type. Neither field carries a validation constraint.
 */
package com.bravivex.cloud.api.ship;

public class UpdateShipDetails
{
    private String name;
    private String type;

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }
}
