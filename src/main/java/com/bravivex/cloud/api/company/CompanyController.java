/*
 * Handles the company endpoints for the signed-in user, who is taken from the Session argument.
 * Creating and listing are tied to the caller's user id. Reading and updating a single company
 * first need EmploymentService to report the caller as employed there, enforced through
 * raiseForbiddenUnless. Each handler wraps its result with respondWithItem or respondWithItems
 * under a fixed key.
 */
package com.bravivex.cloud.api.company;

import com.bravivex.cloud.api.util.APIController;
import com.bravivex.cloud.services.company.Company;
import com.bravivex.cloud.services.company.CompanyService;
import com.bravivex.cloud.services.employment.EmploymentService;
import com.bravivex.cloud.services.session.Session;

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
public class CompanyController extends APIController {

    private final Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    private CompanyService mCompanies;

    @Autowired
    private EmploymentService mEmployments;

    @PostMapping(path = "/companies")
    @ResponseBody
    public Object addCompany(
            Session session,
            @RequestBody @Valid AddCompany data) {

        // The user id is read here through the session's account and user, while the other
        // handlers call session.getUserId(). It is passed to create together with the name.
        UUID userId = session.getAccount().getUser().getId();
        String name = data.getName();

        Company company = mCompanies.create(name, userId);

        return respondWithItem("company", company);
    }


    @GetMapping(path = "/companies")
    @ResponseBody
    public Object listCompanies(
            Session session) {

        Collection<Company> companies = mCompanies.findCompanies(session.getUserId());

        return respondWithItems("companies", companies);
    }


    @GetMapping(path = "/company/{id}")
    @ResponseBody
    public Object getCompany(
            Session session,
            @PathVariable UUID id) {

        // The employment check runs before the lookup, so a caller not employed by that company is
        // refused before any company data is loaded.
        raiseForbiddenUnless(mEmployments.isEmployed(id, session.getUserId()));
        Company company = mCompanies.getCompany(id);

        return respondWithItem("company", company);
    }


    @PutMapping(path = "/company/{id}")
    @ResponseBody
    public Object updateCompanyDetails(
            Session session,
            @PathVariable UUID id,
            @RequestBody @Valid UpdateCompanyDetails data) {

        String name = data.getName();

        // The name is read first, but the check still comes before updateCompanyDetails, so
        // nothing is changed for a caller not employed there.
        raiseForbiddenUnless(mEmployments.isEmployed(id, session.getUserId()));
        Company company = mCompanies.updateCompanyDetails(id, name);

        return respondWithItem("company", company);
    }
}
