/*
 * Creates and updates employment rows linking a user to a company, and answers whether a user is
 * employed at a company, turning each stored row into an Employment through fromData. Lookups that
 * find nothing end in NotFoundException, and roles are stored as the enum's name.
 */
package com.bravivex.cloud.services.employment;

import com.bravivex.cloud.database.entities.CompanyData;
import com.bravivex.cloud.database.entities.EmploymentData;
import com.bravivex.cloud.database.entities.UserData;
import com.bravivex.cloud.database.repos.CompanyRepo;
import com.bravivex.cloud.database.repos.EmploymentRepo;
import com.bravivex.cloud.database.repos.UserRepo;
import com.bravivex.cloud.services.AbstractEntityService;
import com.bravivex.cloud.services.NotFoundException;
import com.bravivex.cloud.services.company.Company;
import com.bravivex.cloud.services.user.User;

import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Links users to companies under a role.
 */
@Service
public class EmploymentService extends AbstractEntityService {

    @Autowired private EmploymentRepo mEmploymentRepo;

    @Autowired private CompanyRepo mCompanyRepo;

    @Autowired private UserRepo mUserRepo;

    /**
     * The user is found by id, or else by e-mail; joins the caller's transaction if there is one.
     */
    @Transactional
    public Employment addEmployment(UUID companyId, UUID userId, String userEmail, EmploymentRole role) {
        // The company is checked before the user, so a request where both are unknown reports the
        // company.
        final CompanyData company = mCompanyRepo.findOne(companyId);
        if (company == null)
            throw new NotFoundException("no such company: " + companyId);

        // A set userId wins over the e-mail: with both given the e-mail is ignored, and an unknown
        // id fails even when the e-mail would match.
        final UserData user = userId != null ? mUserRepo.findOne(userId) : mUserRepo.findOneByEmail(userEmail);
        if (user == null)
            throw new NotFoundException("no such user: " + (userId != null ? userId : userEmail));

        // Stored as the enum's name, which fromData reads back with valueOf, so renaming a
        // constant makes existing rows unreadable.
        final EmploymentData data = mEmploymentRepo.save(EmploymentData.builder()
                .company(company)
                .user(user)
                .role(role.name())
                .build());

        return fromData(data);
    }

    @Transactional
    public Employment updateEmploymentDetails(UUID employmentId, EmploymentRole role) {
        final EmploymentData data = mEmploymentRepo.findOne(employmentId);
        if (data == null)
            throw new NotFoundException("no such employment: " + employmentId);
        // Only the role changes, while user and company stay as they were.
        data.setRole(role.name());

        return fromData(mEmploymentRepo.save(data));
    }

    /**
     * Whether the user is employed at the company, which gives the user its rights on the
     * company; throws NotFoundException for an unknown company.
     */
    public boolean isEmployed(UUID companyId, UUID userId) {
        if (!mCompanyRepo.exists(companyId))
            throw new NotFoundException("no such company: " + companyId);
        // For a known company with no row for this user, false comes back.
        return mEmploymentRepo.existsByCompanyIdAndUserId(companyId, userId);
    }

    /**
     * Null gives null; otherwise the stored user and company must be present, because only their
     * ids are copied into id-only refs.
     */
    public Employment fromData(EmploymentData data) {
        if (data == null) return null;

        return Employment.builder()
                .id(data.getId())
                .role(EmploymentRole.valueOf(data.getRole()))
                .user(User.ref(data.getUser().getId()))
                .company(Company.ref(data.getCompany().getId()))
                .build();
    }
}
