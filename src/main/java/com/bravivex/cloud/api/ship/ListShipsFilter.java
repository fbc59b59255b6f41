/*
 * Optional query filters for listing ships, filled through their setters. Company id, IMO number
 * and type each stay null when the request leaves them out, and ShipController copies all three
 * into the service filter.
 */
package com.bravivex.cloud.api.ship;

import java.util.UUID;

public class ListShipsFilter
{
    private UUID companyId;
    private String imoNumber;
    private String type;

    public UUID getCompanyId()
    {
        return companyId;
    }

    public String getImoNumber()
    {
        return imoNumber;
    }

    public String getType()
    {
        return type;
    }

    public void setCompanyId(UUID companyId)
    {
        this.companyId = companyId;
    }

    public void setImoNumber(String imoNumber)
    {
        this.imoNumber = imoNumber;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
