/*
 * MapStruct mapping from the account service model and the registration entity to their outgoing
 * DTOs.
 */
package com.bravivex.cloud.api.account.outgoing;

import com.bravivex.cloud.database.entities.RegistrationData;
import com.bravivex.cloud.services.account.Account;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper
public interface AccountDtoMapper {
    /**
     * Flattens the nested user.id into userId, while the other fields match by name.
     */
    @Mapping(source = "user.id", target = "userId")
    AccountDto accountToAccountDto(Account account);

    RegistrationDto registrationDataToRegistrationDto(RegistrationData registrationData);
}
