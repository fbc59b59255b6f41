/*
 * MapStruct mapping that merges a user and a separate image URL into one UserDto.
 */
package com.bravivex.cloud.api.user.outgoing;

import com.bravivex.cloud.services.user.User;

import java.net.URL;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper
public interface UserDtoMapper {

    @Mapping(source = "imageUrl", target = "imageUrl")
    UserDto userToUserDto(User user, URL imageUrl);
}
