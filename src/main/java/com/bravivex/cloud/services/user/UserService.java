/*
 * Reads and writes users through UserRepo and answers them as User values, with the stored image
 * entry mapped into an ImageInfo whose file ImageStore resolves. Both image-changing methods keep
 * one order: the new state is saved first, then the previous image file is removed through
 * ImageStore. fetchUserData turns a missing user into NotFoundException, while maybeGetUserByEmail
 * lets null pass through fromData.
 */
package com.bravivex.cloud.services.user;

import com.bravivex.cloud.database.entities.UserData;
import com.bravivex.cloud.database.repos.UserRepo;
import com.bravivex.cloud.database.types.ImageData;
import com.bravivex.cloud.services.AbstractEntityService;
import com.bravivex.cloud.services.NotFoundException;
import com.bravivex.cloud.services.image.ImageInfo;
import com.bravivex.cloud.services.image.ImageStore;
import com.bravivex.cloud.services.image.ImageStoreException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Maps user entities to User values, creates and changes users and keeps their images.
 */
@Service
public class UserService extends AbstractEntityService {

    @Autowired private UserRepo mUserRepo;

    @Autowired private ImageStore mImages;

    /**
     * An unknown email yields null.
     */
    @Transactional
    public User maybeGetUserByEmail(String email) {
        // fromData maps a null entity to null, and that is where the null result for an unknown
        // address comes from.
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

    @Transactional
    public Collection<User> findUsers() {
        final Collection<User> users = new ArrayList<>();
        // Every user is loaded at once with no paging, so the list grows with the table.
        mUserRepo.findAll().forEach(data -> users.add(fromData(data)));
        return users;
    }

    @Transactional
    public User getUser(UUID userId) {
        return fromData(fetchUserData(userId));
    }

    @Transactional
    public User updateUserDetails(UUID userId, String firstName, String lastName) {
        final UserData data = fetchUserData(userId);
        data.setFirstName(firstName);
        data.setLastName(lastName);
        return fromData(mUserRepo.save(data));
    }

    /**
     * Stores a copy of the image file as the user's image; the previous image file is removed.
     */
    @Transactional
    public User updateUserImage(UUID userId, File imageFile) throws ImageStoreException {
        final UserData data = fetchUserData(userId);
        final ImageData previous = data.getImage();

        // store throws before anything is saved when the file is not a readable image, so the user
        // keeps the old image and its file.
        data.setImage(mImages.store(imageFile));
        final UserData savedData = mUserRepo.save(data);

        // The old file is removed only after save has returned; when the user had no image,
        // previous is null and remove does nothing.
        mImages.remove(previous);
        return fromData(savedData);
    }

    @Transactional
    public User removeUserImage(UUID userId) {
        final UserData data = fetchUserData(userId);
        final ImageData previous = data.getImage();

        // Same order as updateUserImage: clear and save the entry first, then delete the file.
        data.setImage(null);
        final UserData savedData = mUserRepo.save(data);

        mImages.remove(previous);
        return fromData(savedData);
    }

    private UserData fetchUserData(UUID userId) {
        final UserData data = mUserRepo.findOne(userId);
        if (data == null)
            throw new NotFoundException("no such user: " + userId);
        return data;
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

    /**
     * Overload for the embedded image; the File comes from ImageStore.getFile, so it points into
     * the store's configured directory.
     */
    private ImageInfo fromData(ImageData image) {
        if (image == null) return null;

        return new ImageInfo(image.getMimeType(), image.getHash(), image.getLength(),
                mImages.getFile(image.getFilename()));
    }
}
