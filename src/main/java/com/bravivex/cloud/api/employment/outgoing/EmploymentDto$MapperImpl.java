/*
 * Implements EmploymentDto.Mapper by copying an Employment into a new EmploymentDto: the id as is,
 * the role as its constant name, and the user and company ids taken through two null-guarded
 * helpers. A null employment yields null. Any null link on the way leaves the matching DTO field
 * unset instead of failing.
 */
package com.bravivex.cloud.api.employment.outgoing;

import com.bravivex.cloud.services.company.Company;
import com.bravivex.cloud.services.employment.Employment;
import com.bravivex.cloud.services.user.User;

import java.util.UUID;

public class EmploymentDto$MapperImpl implements EmploymentDto.Mapper {

    @Override
    public EmploymentDto employmentToEmploymentDto(Employment employment) {
        if ( employment == null ) {
            return null;
        }

        EmploymentDto employmentDto = new EmploymentDto();

        UUID userId = employmentUserId( employment );
        if ( userId != null ) {
            employmentDto.setUserId( userId );
        }
        UUID companyId = employmentCompanyId( employment );
        if ( companyId != null ) {
            employmentDto.setCompanyId( companyId );
        }
        employmentDto.setId( employment.getId() );
        if ( employment.getRole() != null ) {
            employmentDto.setRole( employment.getRole().name() );
        }

        return employmentDto;
    }

    /**
     * Walks employment, then user, then id, and returns null at the first missing step, so an
     * employment without a user maps with userId left null.
     */
    private UUID employmentUserId(Employment employment) {
        if ( employment == null ) {
            return null;
        }
        User user = employment.getUser();
        if ( user == null ) {
            return null;
        }
        UUID id = user.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }

    /**
     * Same walk as the user helper, but through the company, feeding companyId.
     */
    private UUID employmentCompanyId(Employment employment) {
        if ( employment == null ) {
            return null;
        }
        Company company = employment.getCompany();
        if ( company == null ) {
            return null;
        }
        UUID id = company.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }
}
