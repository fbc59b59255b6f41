/*
 * Answers whether any employment links a given company and user, which is the question
 * EmploymentService.isEmployed asks.
 */
package com.bravivex.cloud.database.repos;

import com.bravivex.cloud.database.entities.EmploymentData;

import java.util.UUID;

import org.springframework.data.repository.CrudRepository;

public interface EmploymentRepo extends CrudRepository<EmploymentData, UUID> {

    boolean existsByCompanyIdAndUserId(UUID companyId, UUID userId);
}
