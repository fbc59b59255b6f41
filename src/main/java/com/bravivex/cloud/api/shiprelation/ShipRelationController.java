/*
 * Handles the ship relation endpoints: creating a relation between a company and a ship, listing
 * the caller's relations, and reading one by id. Creation and single reads are gated on
 * EmploymentService.isEmployed for the company involved and the caller's user id. Listing passes
 * that user id to ShipRelationService. Every relation is returned as a ShipRelationDto.
 */
package com.bravivex.cloud.api.shiprelation;

import com.bravivex.cloud.api.shiprelation.incoming.AddShipRelation;
import com.bravivex.cloud.api.shiprelation.outgoing.ShipRelationDto;
import com.bravivex.cloud.api.util.APIController;
import com.bravivex.cloud.services.employment.EmploymentService;
import com.bravivex.cloud.services.session.Session;
import com.bravivex.cloud.services.shiprelation.ShipRelation;
import com.bravivex.cloud.services.shiprelation.ShipRelationService;

import java.util.Collection;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class ShipRelationController extends APIController
{
    private final Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    private ShipRelationService mShipRelations;

    @Autowired
    private EmploymentService mEmployments;

    @PostMapping(path="/shiprelations")
    public @ResponseBody Object addShipRelation(Session session, @RequestBody @Valid AddShipRelation data)
    {
        // The employment check uses the company id from the request body. It runs before
        // addShipRelation, so the add is reached only after that check.
        raiseForbiddenUnless(mEmployments.isEmployed(data.getCompanyId(), session.getUserId()));
        // Both the ship id and the IMO number are forwarded unchanged to the service, along with
        // the company and role.
        ShipRelation shipRelation = mShipRelations.addShipRelation(
                data.getCompanyId(),
                data.getShipId(),
                data.getShipImoNumber(),
                data.getRole()
                );

        return respondWithItem("shipRelation", ShipRelationDto.create(shipRelation));
    }

    @GetMapping(path="/shiprelations")
    public @ResponseBody Object list(Session session)
    {
        Collection<ShipRelation> shipRelations = mShipRelations.findShipRelations(session.getUserId());
        return respondWithItems("shipRelations", shipRelations.stream()
                .map(ShipRelationDto::create)
                .collect(Collectors.toList()));
    }

    @GetMapping(path="/shiprelation/{id}")
    public @ResponseBody Object get(Session session, @PathVariable UUID id)
    {
        // The relation must be loaded first, because the company to check employment against comes
        // from the stored relation, not from the request.
        ShipRelation shipRelation = mShipRelations.getShipRelation(id);
        raiseForbiddenUnless(mEmployments.isEmployed(shipRelation.getCompany().getId(), session.getUserId()));
        return respondWithItem("shipRelation", ShipRelationDto.create(shipRelation));
    }
}
