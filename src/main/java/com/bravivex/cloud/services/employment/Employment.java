package com.bravivex.cloud.services.employment;

import com.bravivex.cloud.services.company.Company;
import com.bravivex.cloud.services.user.User;

import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

/**
 * Immutable value view of an employment; user and company are id-only references.
 */
@Getter
@Builder
public class Employment {

    /**
     * Built only through the builder; all fields are final.
     */
    private final UUID id;

    private final EmploymentRole role;

    /**
     * From EmploymentService.fromData, user and company carry only their ids.
     */
    private final User user;

    private final Company company;
}
