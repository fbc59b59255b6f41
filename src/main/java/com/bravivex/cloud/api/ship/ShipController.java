/*
 * Serves the ship endpoints: registering a ship, listing the ships visible to the caller, and
 * reading or updating one ship. Listing combines the caller's user id with the optional query
 * filters into a FindShipsFilter. Reading and updating a single ship first pass
 * ShipService.isListedFor for the caller's user id through raiseForbiddenUnless, and only then
 * load or change the ship.
 */
package com.bravivex.cloud.api.ship;

import com.bravivex.cloud.api.util.APIController;
import com.bravivex.cloud.services.session.Session;
import com.bravivex.cloud.services.ship.FindShipsFilter;
import com.bravivex.cloud.services.ship.Ship;
import com.bravivex.cloud.services.ship.ShipService;

import java.util.Collection;
import java.util.UUID;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ShipController extends APIController
{
    private final Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    private ShipService mShips;

    @PostMapping(path="/ships")
    public @ResponseBody Object addShip(Session session, @RequestBody @Valid AddShip data)
    {
        String imoNumber = data.getImoNumber();
        String name = data.getName();
        String type = data.getType();

        // The Ship entity is returned directly under the ship key, with no DTO conversion.
        Ship ship = mShips.addShip(imoNumber, name, type);
        return respondWithItem("ship", ship);
    }

    @GetMapping(path="/ships")
    public @ResponseBody Object listShips(Session session, ListShipsFilter listFilter)
    {
        // userId comes from the session, not from the query parameters. The other three fields are
        // copied as bound and may be null.
        FindShipsFilter filter = FindShipsFilter.builder()
            .userId(session.getUserId())
            .companyId(listFilter.getCompanyId())
            .imoNumber(listFilter.getImoNumber())
            .type(listFilter.getType())
            .build();
        Collection<Ship> ships = mShips.findShips(filter);
        return respondWithItems("ships", ships);
    }

    @GetMapping(path="/ship/{id}")
    public @ResponseBody Object getShip(Session session, @PathVariable UUID id)
    {
        // The listing check runs before getShip, so the ship is loaded only after isListedFor has
        // been evaluated for this id and user.
        raiseForbiddenUnless(mShips.isListedFor(id, session.getUserId()));
        Ship ship = mShips.getShip(id);
        return respondWithItem("ship", ship);
    }

    @PutMapping(path="/ship/{id}")
    public @ResponseBody Object updateShipDetails(Session session, @PathVariable UUID id, @RequestBody @Valid UpdateShipDetails data)
    {
        String name = data.getName();
        String type = data.getType();

        // The same isListedFor check as in getShip runs before the update is attempted.
        raiseForbiddenUnless(mShips.isListedFor(id, session.getUserId()));
        Ship ship = mShips.updateShipDetails(id, name, type);
        return respondWithItem("ship", ship);
    }
}
