/*
 * Outgoing view of a user with id, e-mail, names and an image URL, where the URL is supplied apart
 * from the user by whoever calls create.
 */
package com.bravivex.cloud.api.user.outgoing;

import com.bravivex.cloud.services.user.User;

import java.net.URL;
import java.util.UUID;

import org.mapstruct.factory.Mappers;

public class UserDto {
    private UUID id;
    private String email;
    private String firstName;
    private String lastName;
    private URL imageUrl;


    // -------------------- factory ---------------------

    public static UserDto create(User user, URL imageUrl) {
        // Gives null only when both user and URL are null; a null user with a URL yields a DTO
        // holding just the URL, and a null URL leaves imageUrl null.
        return Mappers.getMapper(UserDtoMapper.class).userToUserDto(user, imageUrl);
    }


    // -------------------- getters & setters -----------

    public UUID getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public URL getImageUrl() {
        return imageUrl;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setImageUrl(URL imageUrl) {
        this.imageUrl = imageUrl;
    }
}
