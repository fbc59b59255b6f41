/*
 * Tests creating and changing employments through the API with signed-up callers. In each test an
 * owner adds a company through companyOf, then employs a second user, named either by userId or by
 * userEmail. Results are checked against the JSON answer, and in one case against the row in
 * EmploymentRepo. Refusals are checked by status and error code.
 */
package com.bravivex.cloud.api.employment;

import static com.bravivex.cloud.api.Caller.assertError;
import static com.bravivex.cloud.api.Caller.item;
import static org.junit.Assert.assertEquals;

import com.bravivex.cloud.api.Caller;
import com.bravivex.cloud.database.entities.EmploymentData;
import com.bravivex.cloud.database.repos.EmploymentRepo;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class EmploymentControllerTest {

    @Autowired private TestRestTemplate mRest;
    @Autowired private EmploymentRepo mEmploymentRepo;

    @Test
    public void postEmploysAUserById() {
        Caller owner = Caller.signUp(mRest);
        Caller employee = Caller.signUp(mRest);
        String companyId = companyOf(owner);

        Map<String, Object> employment = item(owner.post("/api/employments", "companyId", companyId, "userId", employee.userId, "role", "LEGAL"), "employment");

        assertEquals(employee.userId, employment.get("userId"));
        assertEquals(companyId, employment.get("companyId"));
        assertEquals("LEGAL", employment.get("role"));
        // The id arrives as a string and is parsed back into a UUID for the repository lookup.
        EmploymentData data = mEmploymentRepo.findOne(UUID.fromString((String) employment.get("id")));
        assertEquals(employee.userId, data.getUser().getId().toString());
    }

    @Test
    public void postFindsTheUserByEmail() {
        Caller owner = Caller.signUp(mRest);
        Caller employee = Caller.signUp(mRest);

        // userEmail takes the place of userId, and the server resolves it to the same user id.
        Map<String, Object> employment = item(owner.post("/api/employments", "companyId", companyOf(owner), "userEmail", employee.email, "role", "LEGAL"), "employment");

        assertEquals(employee.userId, employment.get("userId"));
    }

    @Test
    public void putChangesTheRoleToOneThatExists() {
        Caller owner = Caller.signUp(mRest);
        Caller employee = Caller.signUp(mRest);
        Map<String, Object> employment = item(owner.post("/api/employments", "companyId", companyOf(owner), "userEmail", employee.email, "role", "LEGAL"), "employment");
        String path = "/api/employment/" + employment.get("id");

        // Setting the current role again returns an employment equal to the original answer.
        assertEquals(employment, item(owner.put(path, "role", "LEGAL"), "employment"));
        // A role name the server does not know counts as a bad request, not as invalid data.
        assertError(400, "bad_request", owner.put(path, "role", "CAPTAIN"));
        // An unknown employment id answers 404.
        assertError(404, "not_found", owner.put("/api/employment/" + UUID.randomUUID(), "role", "LEGAL"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void neitherUserIdNorEmailIsInvalidData() {
        Caller owner = Caller.signUp(mRest);

        // Neither userId nor userEmail is sent.
        ResponseEntity<Map> res = owner.post("/api/employments", "companyId", companyOf(owner), "role", "LEGAL");

        assertError(400, "invalid_data", res);
        Map<String, Object> data = (Map<String, Object>) res.getBody().get("data");
        // The missing choice is reported as exactly one global error, and the field error list
        // stays empty.
        assertEquals(1, ((List<String>) data.get("global")).size());
        assertEquals(Collections.emptyList(), data.get("fields"));
    }

    @Test
    public void unknownCompanyUserOrRoleIsRefused() {
        Caller owner = Caller.signUp(mRest);
        String companyId = companyOf(owner);

        // A random company id and an address with a random part match nothing and answer 404,
        // while an unknown role answers 400.
        assertError(404, "not_found", owner.post("/api/employments", "companyId", UUID.randomUUID(), "userId", owner.userId, "role", "LEGAL"));
        assertError(404, "not_found", owner.post("/api/employments", "companyId", companyId, "userEmail", "nobody-" + UUID.randomUUID() + "@example.com", "role", "LEGAL"));
        assertError(400, "bad_request", owner.post("/api/employments", "companyId", companyId, "userId", owner.userId, "role", "CAPTAIN"));
    }

    /**
     * Adds a company for owner and returns its id as the JSON string. Every call uses the same
     * name, so these tests rely on repeated names being accepted.
     */
    private String companyOf(Caller owner) {
        Map<String, Object> company = item(owner.post("/api/companies", "name", "Acme"), "company");
        return (String) company.get("id");
    }
}
