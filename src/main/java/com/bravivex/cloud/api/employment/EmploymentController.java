/*
 * Exposes employment creation and role updates over HTTP: each handler turns the body's role name
 * into an EmploymentRole, calls EmploymentService and wraps the result as an EmploymentDto under
 * the key "employment".
 */
package com.bravivex.cloud.api.employment;

import com.bravivex.cloud.api.employment.incoming.AddEmployment;
import com.bravivex.cloud.api.employment.incoming.UpdateEmploymentDetails;
import com.bravivex.cloud.api.employment.outgoing.EmploymentDto;
import com.bravivex.cloud.api.util.APIController;
import com.bravivex.cloud.api.util.APIError;
import com.bravivex.cloud.services.employment.Employment;
import com.bravivex.cloud.services.employment.EmploymentRole;
import com.bravivex.cloud.services.employment.EmploymentService;
import com.bravivex.cloud.services.session.Session;

import java.util.UUID;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class EmploymentController extends APIController
{
    @Autowired
    private EmploymentService mEmployments;

    @PostMapping(path="/employments")
    public @ResponseBody Object addEmployment(Session session, @RequestBody @Valid AddEmployment data)
    {
        // The caller's own employment at the target company is passed to raiseForbiddenUnless
        // before anything is written; isEmployed throws NotFoundException for an unknown company,
        // so that case ends here first.
        raiseForbiddenUnless(mEmployments.isEmployed(data.getCompanyId(), session.getUserId()));
        // A user id or a user e-mail from the body names the new employee, and the service uses
        // the id whenever it is set.
        Employment employment = mEmployments.addEmployment(
                data.getCompanyId(),
                data.getUserId(),
                data.getUserEmail(),
                role(data.getRole())
                );

        return respondWithItem("employment", EmploymentDto.create(employment));
    }

    @PutMapping(path="/employment/{id}")
    public @ResponseBody Object updateEmploymentDetails(Session session, @PathVariable UUID id, @RequestBody @Valid UpdateEmploymentDetails data)
    {
        Employment employment = mEmployments.updateEmploymentDetails(id, role(data.getRole()));
        return respondWithItem("employment", EmploymentDto.create(employment));
    }

    /**
     * Maps a role name to the enum by exact, case-sensitive match: "LEGAL" gives
     * EmploymentRole.LEGAL, while "legal" ends in a bad request reading "no such role: legal".
     */
    private static EmploymentRole role(String name)
    {
        try {
            return EmploymentRole.valueOf(name);
        } catch (IllegalArgumentException e) {
            return APIError.badRequest("no such role: " + name).raise();
        }
    }
}
