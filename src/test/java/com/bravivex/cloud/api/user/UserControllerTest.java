/*
 * Exercises the user endpoints over HTTP: listing, reading and renaming a user, and putting,
 * fetching and removing the user's picture. Every test starts from a new caller created in
 * signUpAndLogIn, whose first name comes back as "Ada", and paths are built from that caller's
 * userId. Pictures are drawn in memory by picture() and sent as raw bytes with a declared media
 * type. imageUrl() reads the imageUrl from the user item the server answers, so tests can follow
 * it across put, get and delete.
 */
package com.bravivex.cloud.api.user;

import static com.bravivex.cloud.api.Caller.assertError;
import static com.bravivex.cloud.api.Caller.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bravivex.cloud.api.Caller;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class UserControllerTest {

    @Autowired private TestRestTemplate mRest;

    private Caller mCaller;

    /**
     * JUnit runs this before each test on a fresh instance, so no test sees a name or picture left
     * by another.
     */
    @Before
    public void signUpAndLogIn() {
        mCaller = Caller.signUp(mRest);
    }

    @Test
    public void listUsersHoldsTheCaller() {
        List<Map<String, Object>> users = item(mCaller.get("/api/users"), "users");

        assertTrue(users.stream().anyMatch(u -> mCaller.userId.equals(u.get("id")) && mCaller.email.equals(u.get("email"))));
    }

    @Test
    public void getUserAnswersTheUser() {
        Map<String, Object> user = item(mCaller.get(userPath()), "user");

        assertEquals(mCaller.email, user.get("email"));
        assertEquals("Ada", user.get("firstName"));
        // A new user has no picture yet, so imageUrl is absent.
        assertNull(user.get("imageUrl"));
    }

    @Test
    public void updateUserDetailsRenamesTheUser() {
        mCaller.put(userPath(), "firstName", "Grace", "lastName", "Hopper");

        Map<String, Object> user = item(mCaller.get(userPath()), "user");
        assertEquals("Grace", user.get("firstName"));
        assertEquals("Hopper", user.get("lastName"));
    }

    @Test
    public void uploadGivesTheUserAnImageUrl() throws IOException {
        String imageUrl = imageUrl(mCaller.put(userPath() + "/image", picture(true), MediaType.IMAGE_JPEG));

        // The URL names the user and ends in a hash of 40 lowercase hex digits; passing the URL as
        // the message prints it when the match fails.
        assertTrue(imageUrl, imageUrl.matches("http://localhost:\\d+/api/user/" + mCaller.userId + "/image\\?hash=[0-9a-f]{40}"));
        assertEquals(imageUrl, imageUrl(mCaller.get(userPath())));
        String nextUrl = imageUrl(mCaller.put(userPath() + "/image", picture(false), MediaType.IMAGE_PNG));
        // A different picture gives a different hash, so the URL follows the content.
        assertNotEquals(imageUrl, nextUrl);
    }

    @Test
    public void fetchAnswersThePictureAsJpegWhenOpaqueAndPngOtherwise() throws IOException {
        mCaller.put(userPath() + "/image", picture(true), MediaType.IMAGE_JPEG);
        ResponseEntity<byte[]> jpeg = mCaller.get(userPath() + "/image", byte[].class);
        assertEquals(MediaType.IMAGE_JPEG, jpeg.getHeaders().getContentType());
        assertEquals(40, ImageIO.read(new ByteArrayInputStream(jpeg.getBody())).getWidth());

        // These PNG bytes are declared as octet-stream, yet the fetch answers image/png, so the
        // answered format follows the picture and not the declared type.
        mCaller.put(userPath() + "/image", picture(false), MediaType.APPLICATION_OCTET_STREAM);
        ResponseEntity<byte[]> png = mCaller.get(userPath() + "/image", byte[].class);
        assertEquals(MediaType.IMAGE_PNG, png.getHeaders().getContentType());
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(png.getBody()));
        // Shifting the ARGB value right by 24 leaves its alpha; zero means the left half stayed
        // transparent.
        assertEquals(0, read.getRGB(0, 0) >>> 24);
        // Exact equality with pure red holds only if the stored picture kept its colours
        // unchanged.
        assertEquals(Color.RED.getRGB(), read.getRGB(20, 10));
    }

    @Test
    public void removeDropsTheImage() throws IOException {
        mCaller.put(userPath() + "/image", picture(false), MediaType.IMAGE_PNG);

        assertNull(imageUrl(mCaller.delete(userPath() + "/image")));
        assertError(404, "not_found", mCaller.get(userPath() + "/image"));
    }

    @Test
    public void uploadOfNoImageIsRefused() {
        ResponseEntity<Map> res = mCaller.put(userPath() + "/image", "just some text".getBytes(StandardCharsets.UTF_8), MediaType.TEXT_PLAIN);

        assertError(400, "unsupported_image", res);
        // The refused upload answers no data and leaves the user without an imageUrl.
        assertNull(res.getBody().get("data"));
        assertNull(imageUrl(mCaller.get(userPath())));
    }

    @Test
    public void unknownUserIdIsNotFound() throws IOException {
        String path = "/api/user/" + UUID.randomUUID();

        // A random UUID belongs to no user, so read, rename, upload and remove all answer 404.
        assertError(404, "not_found", mCaller.get(path));
        assertError(404, "not_found", mCaller.put(path, "firstName", "X"));
        assertError(404, "not_found", mCaller.put(path + "/image", picture(false), MediaType.IMAGE_PNG));
        assertError(404, "not_found", mCaller.delete(path + "/image"));
    }

    /**
     * 40x20, red on the right half; the left half is white, or transparent when not opaque.
     */
    private static byte[] picture(boolean opaque) throws IOException {
        // A new TYPE_INT_ARGB image starts with every pixel zero, so the unpainted left half is
        // fully transparent; the opaque variant paints that half white instead.
        BufferedImage image = new BufferedImage(40, 20, opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        if (opaque) {
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 20, 20);
        }
        g.setColor(Color.RED);
        g.fillRect(20, 0, 20, 20);
        g.dispose();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO.write returns false when no writer fits the format and image, so the assertion
        // stops the test instead of sending empty bytes.
        assertTrue(ImageIO.write(image, opaque ? "jpeg" : "png", out));
        return out.toByteArray();
    }

    private String userPath() {
        return "/api/user/" + mCaller.userId;
    }

    private static String imageUrl(ResponseEntity<Map> res) {
        return (String) Caller.<Map<String, Object>>item(res, "user").get("imageUrl");
    }
}
