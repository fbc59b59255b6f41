package com.bravivex.cloud.services.user;

import com.bravivex.cloud.services.image.ImageInfo;

import java.util.UUID;

import lombok.Builder;
import lombok.Getter;

/**
 * Immutable value view of a user; the image is null when the user has none.
 */
@Getter
@Builder
public class User {

    private final UUID id;

    private final String email;

    private final String firstName;

    private final String lastName;

    private final ImageInfo image;

    /**
     * Builds an id-only placeholder; all other fields are null.
     */
    public static User ref(UUID userId) {
        // The image is null here too, so on a reference it does not mean the user has no image.
        return User.builder().id(userId).build();
    }
}
