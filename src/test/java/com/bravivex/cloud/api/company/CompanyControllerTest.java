/*
 * Tests the company endpoints with callers made by Caller.signUp, whose session tokens the
 * endpoints require. Adding a company makes the caller an employee, and that employment decides
 * access. A non-employee is refused with 403 on reads, on renames and on new employments at the
 * company, and the list shows only the caller's own companies. One test reads EmploymentRepo
 * directly to check the stored employment.
 */
package com.bravivex.cloud.api.company;

import static com.bravivex.cloud.api.Caller.assertError;
import static com.bravivex.cloud.api.Caller.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravivex.cloud.api.Caller;
import com.bravivex.cloud.database.entities.EmploymentData;
import com.bravivex.cloud.database.repos.EmploymentRepo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class CompanyControllerTest {

    @Autowired private TestRestTemplate mRest;
    @Autowired private EmploymentRepo mEmploymentRepo;

    @Test
    public void addMakesTheCallerItsLegalEmployee() {
        Caller caller = Caller.signUp(mRest);

        Map<String, Object> company = item(caller.post("/api/companies", "name", "Acme"), "company");

        assertEquals("Acme", company.get("name"));
        // Scans every stored employment and keeps those of the new company; ids are compared as
        // strings because the JSON carries them that way.
        List<EmploymentData> employments = new ArrayList<>();
        for (EmploymentData e : mEmploymentRepo.findAll())
            if (e.getCompany().getId().toString().equals(company.get("id")))
                employments.add(e);
        // There must be exactly one employment, for the caller, with the role LEGAL.
        assertEquals(1, employments.size());
        assertEquals(caller.userId, employments.get(0).getUser().getId().toString());
        assertEquals("LEGAL", employments.get(0).getRole());
    }

    @Test
    public void listHoldsTheAddedCompanies() {
        Caller caller = Caller.signUp(mRest);
        Map<String, Object> first = item(caller.post("/api/companies", "name", "First"), "company");
        Map<String, Object> second = item(caller.post("/api/companies", "name", "Second"), "company");

        List<Map<String, Object>> companies = item(caller.get("/api/companies"), "companies");

        // contains uses Map.equals, so each listed entry must hold the same fields and values as
        // the POST answer.
        assertTrue(companies.contains(first));
        assertTrue(companies.contains(second));
    }

    @Test
    public void getReadsOneOrAnswersNotFound() {
        Caller caller = Caller.signUp(mRest);
        Map<String, Object> company = item(caller.post("/api/companies", "name", "Acme"), "company");

        assertEquals(company, item(caller.get("/api/company/" + company.get("id")), "company"));
        // A random UUID matches no company.
        assertError(404, "not_found", caller.get("/api/company/" + UUID.randomUUID()));
    }

    @Test
    public void putRenamesTheCompany() {
        Caller caller = Caller.signUp(mRest);
        Map<String, Object> company = item(caller.post("/api/companies", "name", "Acme"), "company");
        String path = "/api/company/" + company.get("id");

        // The explicit type argument is needed because item's result type cannot be inferred
        // inside the chained get call.
        assertEquals("Acme Shipping", Caller.<Map<String, Object>>item(caller.put(path, "name", "Acme Shipping"), "company").get("name"));
        assertEquals("Acme Shipping", Caller.<Map<String, Object>>item(caller.get(path), "company").get("name"));
    }

    @Test
    public void companyTheCallerIsNotEmployedAtIsForbiddenAndNotListed() {
        // The company belongs to a separate signed-up user, not to other.
        Map<String, Object> company = item(Caller.signUp(mRest).post("/api/companies", "name", "Acme"), "company");
        Caller other = Caller.signUp(mRest);
        String path = "/api/company/" + company.get("id");

        assertError(403, "forbidden", other.get(path));
        assertError(403, "forbidden", other.put(path, "name", "Acme Shipping"));
        // A non-employee cannot add an employment, not even for itself.
        assertError(403, "forbidden", other.post("/api/employments", "companyId", company.get("id"), "userId", other.userId, "role", "LEGAL"));
        // Nor does the company appear in the other caller's list.
        assertFalse(Caller.<List<Map<String, Object>>>item(other.get("/api/companies"), "companies").contains(company));
    }
}
