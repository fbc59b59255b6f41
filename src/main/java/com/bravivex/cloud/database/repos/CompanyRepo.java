/*
 * Lists the companies where a user holds any employment, each company once however many
 * employments link them.
 */
package com.bravivex.cloud.database.repos;

import com.bravivex.cloud.database.entities.CompanyData;

import java.util.List;
import java.util.UUID;

import org.springframework.data.repository.CrudRepository;

public interface CompanyRepo extends CrudRepository<CompanyData, UUID> {

    List<CompanyData> findDistinctByEmploymentsUserId(UUID userId);
}
