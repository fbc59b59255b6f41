package com.bravivex.cloud.database.repos;

import com.bravivex.cloud.database.entities.UserData;

import java.util.UUID;

import org.springframework.data.repository.CrudRepository;

/**
 * Repository for users; a user is found by its unique e-mail.
 */
public interface UserRepo extends CrudRepository<UserData, UUID> {
    UserData findOneByEmail(String email);
}
