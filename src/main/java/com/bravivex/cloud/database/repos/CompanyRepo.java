package com.bravivex.cloud.database.repos;

import com.bravivex.cloud.database.entities.CompanyData;

import java.util.UUID;

import org.springframework.data.repository.CrudRepository;

public interface CompanyRepo extends CrudRepository<CompanyData, UUID> {
}
