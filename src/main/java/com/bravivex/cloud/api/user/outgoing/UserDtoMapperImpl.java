/*
 * Builds a UserDto from its two sources, each of which may be null on its own.
 */
package com.bravivex.cloud.api.user.outgoing;

import com.bravivex.cloud.services.user.User;

import java.net.URL;

public class UserDtoMapperImpl implements UserDtoMapper {

    @Override
    public UserDto userToUserDto(User user, URL imageUrl) {
        // Null comes back only when neither source has anything to copy.
        if ( user == null && imageUrl == null ) {
            return null;
        }

        UserDto userDto = new UserDto();

        if ( user != null ) {
            userDto.setId( user.getId() );
            userDto.setEmail( user.getEmail() );
            userDto.setFirstName( user.getFirstName() );
            userDto.setLastName( user.getLastName() );
        }
        if ( imageUrl != null ) {
            userDto.setImageUrl( imageUrl );
        }

        return userDto;
    }
}
