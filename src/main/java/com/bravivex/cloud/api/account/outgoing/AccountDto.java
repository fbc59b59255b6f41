/*
 * Outgoing view of an account with its id, its e-mail and the id of its user, filled by the
 * MapStruct mapper through the setters.
 */
package com.bravivex.cloud.api.account.outgoing;

import com.bravivex.cloud.services.account.Account;

import java.util.UUID;

import org.mapstruct.factory.Mappers;

public class AccountDto {
    private UUID id;
    private String email;
    private UUID userId;


    // -------------------- factory ---------------------

    public static AccountDto create(Account account) {
        // Mappers.getMapper loads the mapper implementation by name on each call; a null account
        // gives null, and an account without a user leaves userId null.
        return Mappers.getMapper(AccountDtoMapper.class).accountToAccountDto(account);
    }


    // -------------------- getters & setters -----------

    public UUID getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public UUID getUserId() {
        return userId;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUserId(UUID userId) {
        this.userId = userId;
    }
}
