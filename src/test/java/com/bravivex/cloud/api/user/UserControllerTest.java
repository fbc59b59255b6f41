package com.bravivex.cloud.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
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
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class UserControllerTest {

    private static final String PASSWORD = "5e884898da28047151d0e56f8dc6292773603d0d6aabbdd62a11ef721d1542d8";

    @Autowired private TestRestTemplate mRest;

    private String mEmail;
    private String mUserId;
    private String mToken;

    @Before
    @SuppressWarnings("unchecked")
    public void signUpAndLogIn() {
        mEmail = UUID.randomUUID() + "@example.com";
        Map<String, Object> account = (Map<String, Object>) call(HttpMethod.POST, "/api/account/register",
                json("email", mEmail, "password", PASSWORD, "firstName", "Ada", "lastName", "Lovelace"), Map.class).getBody().get("account");
        mUserId = (String) account.get("userId");
        Map<String, Object> session = (Map<String, Object>) call(HttpMethod.POST, "/api/sessions",
                json("email", mEmail, "password", PASSWORD), Map.class).getBody().get("session");
        mToken = (String) session.get("token");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listUsersHoldsTheCaller() {
        List<Map<String, Object>> users = (List<Map<String, Object>>) call(HttpMethod.GET, "/api/users", null, Map.class).getBody().get("users");

        assertTrue(users.stream().anyMatch(u -> mUserId.equals(u.get("id")) && mEmail.equals(u.get("email"))));
    }

    @Test
    public void getUserAnswersTheUser() {
        Map<String, Object> user = user(call(HttpMethod.GET, userPath(), null, Map.class));

        assertEquals(mEmail, user.get("email"));
        assertEquals("Ada", user.get("firstName"));
        assertNull(user.get("imageUrl"));
    }

    @Test
    public void updateUserDetailsRenamesTheUser() {
        call(HttpMethod.PUT, userPath(), json("firstName", "Grace", "lastName", "Hopper"), Map.class);

        Map<String, Object> user = user(call(HttpMethod.GET, userPath(), null, Map.class));
        assertEquals("Grace", user.get("firstName"));
        assertEquals("Hopper", user.get("lastName"));
    }

    @Test
    public void uploadGivesTheUserAnImageUrl() throws IOException {
        String imageUrl = (String) user(upload(picture(true), MediaType.IMAGE_JPEG)).get("imageUrl");

        assertTrue(imageUrl, imageUrl.matches("http://localhost:\\d+/api/user/" + mUserId + "/image\\?hash=[0-9a-f]{40}"));
        assertEquals(imageUrl, user(call(HttpMethod.GET, userPath(), null, Map.class)).get("imageUrl"));
        String nextUrl = (String) user(upload(picture(false), MediaType.IMAGE_PNG)).get("imageUrl");
        assertNotEquals(imageUrl, nextUrl);
    }

    @Test
    public void fetchAnswersThePictureAsJpegWhenOpaqueAndPngOtherwise() throws IOException {
        upload(picture(true), MediaType.IMAGE_JPEG);
        ResponseEntity<byte[]> jpeg = call(HttpMethod.GET, userPath() + "/image", null, byte[].class);
        assertEquals(MediaType.IMAGE_JPEG, jpeg.getHeaders().getContentType());
        assertEquals(40, ImageIO.read(new ByteArrayInputStream(jpeg.getBody())).getWidth());

        upload(picture(false), MediaType.APPLICATION_OCTET_STREAM);
        ResponseEntity<byte[]> png = call(HttpMethod.GET, userPath() + "/image", null, byte[].class);
        assertEquals(MediaType.IMAGE_PNG, png.getHeaders().getContentType());
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(png.getBody()));
        assertEquals(0, read.getRGB(0, 0) >>> 24);
        assertEquals(Color.RED.getRGB(), read.getRGB(20, 10));
    }

    @Test
    public void removeDropsTheImage() throws IOException {
        upload(picture(false), MediaType.IMAGE_PNG);

        assertNull(user(call(HttpMethod.DELETE, userPath() + "/image", null, Map.class)).get("imageUrl"));
        assertError(404, "not_found", call(HttpMethod.GET, userPath() + "/image", null, Map.class));
    }

    @Test
    public void uploadOfNoImageIsRefused() {
        ResponseEntity<Map> res = upload("just some text".getBytes(StandardCharsets.UTF_8), MediaType.TEXT_PLAIN);

        assertError(400, "unsupported_image", res);
        assertNotNull(res.getBody().get("data"));
        assertNull(user(call(HttpMethod.GET, userPath(), null, Map.class)).get("imageUrl"));
    }

    @Test
    public void unknownUserIdIsNotFound() throws IOException {
        String path = "/api/user/" + UUID.randomUUID();

        assertError(404, "not_found", call(HttpMethod.GET, path, null, Map.class));
        assertError(404, "not_found", call(HttpMethod.PUT, path, json("firstName", "X"), Map.class));
        assertError(404, "not_found", upload(path + "/image", picture(false), MediaType.IMAGE_PNG));
        assertError(404, "not_found", call(HttpMethod.DELETE, path + "/image", null, Map.class));
    }

    /**
     * 40x20, red on the right half; the left half is white, or transparent when not opaque.
     */
    private static byte[] picture(boolean opaque) throws IOException {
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
        assertTrue(ImageIO.write(image, opaque ? "jpeg" : "png", out));
        return out.toByteArray();
    }

    private String userPath() {
        return "/api/user/" + mUserId;
    }

    private ResponseEntity<Map> upload(byte[] body, MediaType contentType) {
        return upload(userPath() + "/image", body, contentType);
    }

    private ResponseEntity<Map> upload(String path, byte[] body, MediaType contentType) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(contentType);
        return mRest.exchange(path, HttpMethod.PUT, new HttpEntity<>(body, auth(headers)), Map.class);
    }

    private <T> ResponseEntity<T> call(HttpMethod method, String path, Map<String, Object> body, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        if (body != null)
            headers.setContentType(MediaType.APPLICATION_JSON);
        return mRest.exchange(path, method, new HttpEntity<>(body, auth(headers)), type);
    }

    private HttpHeaders auth(HttpHeaders headers) {
        if (mToken != null)
            headers.set("Authorization", "Bearer " + mToken);
        return headers;
    }

    private static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return body;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> user(ResponseEntity<Map> res) {
        assertEquals(200, res.getStatusCodeValue());
        return (Map<String, Object>) res.getBody().get("user");
    }

    private static void assertError(int status, String code, ResponseEntity<Map> res) {
        assertEquals(status, res.getStatusCodeValue());
        assertEquals(code, res.getBody().get("code"));
    }
}
