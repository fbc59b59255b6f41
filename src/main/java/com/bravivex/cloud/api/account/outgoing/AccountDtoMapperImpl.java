/*
 * Copies Account and RegistrationData fields into new DTOs by hand, with null input giving null
 * output and a null-safe walk down account.user.id.
 */
package com.bravivex.cloud.api.account.outgoing;

import com.bravivex.cloud.database.entities.RegistrationData;
import com.bravivex.cloud.services.account.Account;
import com.bravivex.cloud.services.user.User;

import java.util.UUID;

public class AccountDtoMapperImpl implements AccountDtoMapper {

    @Override
    public AccountDto accountToAccountDto(Account account) {
        if ( account == null ) {
            return null;
        }

        AccountDto accountDto = new AccountDto();

        // Reads user.id through the null-safe helper, so an account with no user, or a user with
        // no id, leaves userId unset instead of throwing.
        UUID userId = accountUserId( account );
        if ( userId != null ) {
            accountDto.setUserId( userId );
        }
        accountDto.setId( account.getId() );
        accountDto.setEmail( account.getEmail() );

        return accountDto;
    }

    @Override
    public RegistrationDto registrationDataToRegistrationDto(RegistrationData registrationData) {
        if ( registrationData == null ) {
            return null;
        }

        // Only e-mail, verify token, verify code and expiry are copied, so any other fields of the
        // entity stay out of the DTO.
        RegistrationDto registrationDto = new RegistrationDto();

        registrationDto.setEmail( registrationData.getEmail() );
        registrationDto.setVerifyToken( registrationData.getVerifyToken() );
        registrationDto.setVerifyCode( registrationData.getVerifyCode() );
        registrationDto.setExpiresAt( registrationData.getExpiresAt() );

        return registrationDto;
    }

    /**
     * Checks account, user and id in turn, and the first null ends the walk with null.
     */
    private UUID accountUserId(Account account) {
        if ( account == null ) {
            return null;
        }
        User user = account.getUser();
        if ( user == null ) {
            return null;
        }
        UUID id = user.getId();
        if ( id == null ) {
            return null;
        }
        return id;
    }
}
