/*
 * Exercises the ship relation endpoints over HTTP against a server on a random port, each test
 * signing up its own caller so data from other tests does not get in the way. The helpers at the
 * bottom create a company, a ship and a relation through the same API. Tests then compare the
 * relation maps those calls return with what listing and reading answer. Creation and listing use
 * /api/shiprelations, while a single relation is read at /api/shiprelation/{id}.
 */
package com.bravivex.cloud.api.shiprelation;

import static com.bravivex.cloud.api.Caller.assertError;
import static com.bravivex.cloud.api.Caller.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravivex.cloud.api.Caller;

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
public class ShipRelationControllerTest {

    @Autowired private TestRestTemplate mRest;

    @Test
    public void postRelatesACompanyToAShipById() {
        Caller caller = Caller.signUp(mRest);
        String companyId = company(caller);
        Map<String, Object> ship = ship(caller);

        // Here the ship is named by its id; the next test names it by IMO number instead, and both
        // must resolve to the created ship's id.
        Map<String, Object> relation = item(caller.post("/api/shiprelations", "companyId", companyId, "shipId", ship.get("id"), "role", "owner"), "shipRelation");

        assertEquals(companyId, relation.get("companyId"));
        assertEquals(ship.get("id"), relation.get("shipId"));
        assertEquals("owner", relation.get("role"));
    }

    @Test
    public void postFindsTheShipByImoNumber() {
        Caller caller = Caller.signUp(mRest);
        Map<String, Object> ship = ship(caller);

        // No shipId is sent, so the server has to find the ship by shipImoNumber; equality with
        // the created ship's id shows it found that one.
        Map<String, Object> relation = item(caller.post("/api/shiprelations", "companyId", company(caller), "shipImoNumber", ship.get("imoNumber"), "role", "operator"), "shipRelation");

        assertEquals(ship.get("id"), relation.get("shipId"));
    }

    @Test
    public void listHoldsTheAddedRelation() {
        Caller caller = Caller.signUp(mRest);
        Map<String, Object> relation = relation(caller);

        List<Map<String, Object>> relations = item(caller.get("/api/shiprelations"), "shipRelations");

        // contains uses map equality, so the listed entry must match every field the post
        // answered, not only the id.
        assertTrue(relations.contains(relation));
    }

    @Test
    public void getReadsOneOrAnswersNotFound() {
        Caller caller = Caller.signUp(mRest);
        Map<String, Object> relation = relation(caller);

        assertEquals(relation, item(caller.get("/api/shiprelation/" + relation.get("id")), "shipRelation"));
        // A fresh random UUID is an id no relation has, so the read answers 404.
        assertError(404, "not_found", caller.get("/api/shiprelation/" + UUID.randomUUID()));
    }

    @Test
    public void unknownCompanyShipIdOrImoNumberIsNotFound() {
        Caller caller = Caller.signUp(mRest);
        String companyId = company(caller);
        Map<String, Object> ship = ship(caller);

        // Each post leaves the other references valid and breaks just one, so each 404 comes from
        // that single unknown value. ship() builds IMO numbers as "IMO" followed by a hex digit,
        // so "IMO-none-" can match none of them.
        assertError(404, "not_found", caller.post("/api/shiprelations", "companyId", UUID.randomUUID(), "shipId", ship.get("id"), "role", "owner"));
        assertError(404, "not_found", caller.post("/api/shiprelations", "companyId", companyId, "shipId", UUID.randomUUID(), "role", "owner"));
        assertError(404, "not_found", caller.post("/api/shiprelations", "companyId", companyId, "shipImoNumber", "IMO-none-" + UUID.randomUUID(), "role", "owner"));
    }

    @Test
    public void relationsOfOtherCompaniesAreHiddenAndForbidden() {
        Map<String, Object> relation = relation(Caller.signUp(mRest));
        Caller other = Caller.signUp(mRest);

        assertFalse(Caller.<List<Map<String, Object>>>item(other.get("/api/shiprelations"), "shipRelations").contains(relation));
        assertError(403, "forbidden", other.get("/api/shiprelation/" + relation.get("id")));
        // The other caller posts with the first caller's companyId and a ship of its own, so the
        // 403 stems from the company and not from the ship.
        assertError(403, "forbidden", other.post("/api/shiprelations", "companyId", relation.get("companyId"), "shipId", ship(other).get("id"), "role", "owner"));
    }

    private static Map<String, Object> relation(Caller caller) {
        return item(caller.post("/api/shiprelations", "companyId", company(caller), "shipId", ship(caller).get("id"), "role", "owner"), "shipRelation");
    }

    private static String company(Caller caller) {
        Map<String, Object> company = item(caller.post("/api/companies", "name", "Acme"), "company");
        return (String) company.get("id");
    }

    private static Map<String, Object> ship(Caller caller) {
        // A UUID string begins with eight hex digits before its first hyphen, so each ship gets
        // "IMO" plus eight new hex digits.
        return item(caller.post("/api/ships", "imoNumber", "IMO" + UUID.randomUUID().toString().substring(0, 8), "name", "Nautilus", "type", "tanker"), "ship");
    }
}
