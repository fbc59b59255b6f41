package com.bravivex.cloud.services.user;

import com.bravivex.cloud.database.entities.UserData;
import com.bravivex.cloud.database.repos.UserRepo;
import com.bravivex.cloud.database.types.ImageData;
import com.bravivex.cloud.services.AbstractEntityService;
import com.bravivex.cloud.services.image.ImageInfo;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Maps user entities to User values and creates users.
 */
@Service
public class UserService extends AbstractEntityService {

    @Autowired private UserRepo mUserRepo;

    /**
     * An unknown email yields null.
     */
    @Transactional
    public User maybeGetUserByEmail(String email) {
        return fromData(mUserRepo.findOneByEmail(email));
    }

    @Transactional
    public User addUser(String email, String firstName, String lastName) {
        final UserData data = mUserRepo.save(UserData.builder()
                .email(email)
                .firstName(firstName)
                .lastName(lastName)
                .build());
        return fromData(data);
    }

    public User fromData(UserData data) {
        if (data == null) return null;

        return User.builder()
                .id(data.getId())
                .email(data.getEmail())
                .firstName(data.getFirstName())
                .lastName(data.getLastName())
                .image(fromData(data.getImage()))
                .build();
    }

    private ImageInfo fromData(ImageData image) {
        if (image == null) return null;

        return new ImageInfo(image.getMimeType(), image.getHash(), image.getLength());
    }
}
