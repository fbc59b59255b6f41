/*
 * Creates, lists, reads and renames companies, converting stored rows into Company objects.
 * Creating a company also records its legal user as an employee with the LEGAL role, within the
 * same transaction. Lookups by id throw NotFoundException when the row is missing.
 */
package com.bravivex.cloud.services.company;

import com.bravivex.cloud.database.entities.CompanyData;
import com.bravivex.cloud.database.entities.UserData;
import com.bravivex.cloud.database.repos.CompanyRepo;
import com.bravivex.cloud.services.AbstractEntityService;
import com.bravivex.cloud.services.NotFoundException;
import com.bravivex.cloud.services.employment.EmploymentRole;
import com.bravivex.cloud.services.employment.EmploymentService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CompanyService extends AbstractEntityService {

    @Autowired private EmploymentService mEmployments;

    @Autowired private CompanyRepo mCompanyRepo;

    @Transactional
    public Company create(String name, UUID legalUserId) {
        // A reference proxy is enough to link the legal user, so no user row is read here.
        final UserData legalUserRef = userDataRef(legalUserId);

        final CompanyData companyData = mCompanyRepo.save(CompanyData.builder().name(name).legalUser(legalUserRef).build());
        final UUID companyId = companyData.getId();

        // Uses the id read from the saved company, so the employment can only be added after the
        // save.
        mEmployments.addEmployment(companyId, legalUserId, null, EmploymentRole.LEGAL);

        return fromData(companyData);
    }

    /**
     * The companies the user is employed at.
     */
    public Collection<Company> findCompanies(UUID userId) {
        final Collection<Company> companies = new ArrayList<>();

        // The distinct query returns a company once even when the user holds several employments
        // there.
        for (final CompanyData data : mCompanyRepo.findDistinctByEmploymentsUserId(userId))
            companies.add(fromData(data));

        return companies;
    }

    public Company getCompany(UUID companyId) {
        final CompanyData data = fetchCompanyData(companyId);
        return fromData(data);
    }

    public Company updateCompanyDetails(UUID companyId, String name) {
        final CompanyData data = fetchCompanyData(companyId);
        data.setName(name);

        // The result is built from the instance that save returns, not from the fetched one.
        final CompanyData savedData = mCompanyRepo.save(data);
        return fromData(savedData);
    }

    private CompanyData fetchCompanyData(UUID companyId) {
        final CompanyData data = mCompanyRepo.findOne(companyId);
        if (data == null)
            throw new NotFoundException("no such company: " + companyId);
        return data;
    }

    public Company fromData(CompanyData data) {
        if (data == null) return null;

        // Arguments follow Company's field order, id then name.
        return new Company(data.getId(), data.getName());
    }
}
