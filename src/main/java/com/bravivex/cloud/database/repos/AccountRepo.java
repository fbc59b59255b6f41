package com.bravivex.cloud.database.repos;

import com.bravivex.cloud.database.entities.AccountData;

import java.util.UUID;

import org.springframework.data.repository.CrudRepository;

/**
 * Repository for accounts; an account is found by its unique e-mail.
 */
public interface AccountRepo extends CrudRepository<AccountData, UUID> {
    /**
     * Null when no account has this e-mail.
     */
    AccountData findOneByEmail(String email);
}
