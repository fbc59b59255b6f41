/*
 * Handles the user endpoints: listing users, reading one user, updating names, and reading,
 * replacing or removing a user's image. Each handler calls UserService and passes the resulting
 * User to respondWithUser or respondWithUsers. These build a UserDto and wrap it under the "user"
 * or "users" key through the APIController helpers. The DTO's image URL is a link back to
 * getUserImage, with the image hash as a query parameter, or null when the user has no image. A
 * missing image is thrown as an APIErrorException, which ExceptionHandlerAdvice turns into a 404
 * body.
 */
package com.bravivex.cloud.api.user;

import static org.springframework.hateoas.mvc.ControllerLinkBuilder.linkTo;
import static org.springframework.hateoas.mvc.ControllerLinkBuilder.methodOn;

import com.bravivex.cloud.api.user.outgoing.UserDto;
import com.bravivex.cloud.api.util.APIController;
import com.bravivex.cloud.services.image.ImageInfo;
import com.bravivex.cloud.services.image.ImageStoreException;
import com.bravivex.cloud.services.session.Session;
import com.bravivex.cloud.services.user.User;
import com.bravivex.cloud.services.user.UserService;
import com.bravivex.cloud.util.UploadedFile;
import com.lorrirel.datasync.util.CollectionUtils;

import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URL;
import java.util.Collection;
import java.util.UUID;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.hateoas.mvc.ControllerLinkBuilder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class UserController extends APIController {

    private final Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    private UserService mUsers;

    @GetMapping(path = "/users")
    @ResponseBody
    public Object listUsers(Session session) {
        // The whole collection is mapped to DTOs, so each user that has an image gets its own link
        // build.
        Collection<User> users = mUsers.findUsers();

        return respondWithUsers(users);
    }

    @GetMapping(path = "/user/{id}")
    @ResponseBody
    public Object getUser(Session session, @PathVariable UUID id) {
        User user = mUsers.getUser(id);

        return respondWithUser(user);
    }

    @PutMapping(path = "/user/{id}")
    @ResponseBody
    public Object updateUserDetails(Session session, @PathVariable UUID id,
                                       @RequestBody @Valid UpdateUserDetails data) {
        String firstName = data.getFirstName();
        String lastName = data.getLastName();

        // The response echoes the User returned by the service, not the request data.
        User user = mUsers.updateUserDetails(id, firstName, lastName);

        return respondWithUser(user);
    }

    @GetMapping(path = "/user/{id}/image")
    @ResponseBody
    public ImageInfo getUserImage(Session session, @PathVariable UUID id) throws FileNotFoundException {
        // When the user has no image, raiseNotFoundIfNull throws an APIErrorException with status
        // 404 and code not_found. Otherwise the ImageInfo itself is returned as the response body.
        ImageInfo image = mUsers.getUser(id).getImage();
        raiseNotFoundIfNull(image);

        return image;
    }

    @PutMapping(path = "/user/{id}/image")
    @ResponseBody
    public Object updateUserImage(Session session, @PathVariable UUID id,
                                   @RequestBody UploadedFile uploadedFile) throws ImageStoreException {
        // Only the file inside the uploaded wrapper is passed on, and an ImageStoreException
        // propagates out of the handler.
        User user = mUsers.updateUserImage(id, uploadedFile.getFile());

        return respondWithUser(user);
    }

    @DeleteMapping(path = "/user/{id}/image")
    @ResponseBody
    public Object removeUserImage(Session session, @PathVariable UUID id) {
        User user = mUsers.removeUserImage(id);

        return respondWithUser(user);
    }

    /**
     * Returns null when the user has no image or when building the link throws for any reason, so
     * creating a DTO never fails because of its image URL.
     */
    private URL getUserImageUrl(User user) {
        ImageInfo image = user.getImage();
        if (image != null) {
            try {
                // methodOn records a call to getUserImage, and linkTo derives the /user/{id}/image
                // path from it with the id filled in. The real method is not executed, so the null
                // session is never used.
                ControllerLinkBuilder linkBuilder = linkTo(methodOn(UserController.class)
                        .getUserImage(null, user.getId()));
                // replaceQueryParam sets hash to the image's hash. For example, a new hash after
                // an upload yields a different URL for the same user.
                URI imageUri = linkBuilder.toUriComponentsBuilder()
                        .replaceQueryParam("hash", image.getHash()).build().toUri();
                return imageUri.toURL();
            } catch (Exception x) {
                // no image URL when the link cannot be built
            }
        }

        return null;
    }

    /**
     * Pairs the user with its image URL, which may be null, to build the outgoing DTO.
     */
    private UserDto createUserDto(User user) {
        URL imageUrl = getUserImageUrl(user);

        return UserDto.create(user, imageUrl);
    }

    private Object respondWithUser(User user) {
        return respondWithItem("user", createUserDto(user));
    }

    /**
     * CollectionUtils.map applies createUserDto to each user before the results are wrapped under
     * "users".
     */
    private Object respondWithUsers(Iterable<User> users) {
        return respondWithItems("users", CollectionUtils.map(users, this::createUserDto));
    }
}
