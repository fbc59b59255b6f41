/*
 * Tests the ship endpoints. Most tests build a Fleet: a signed-up caller with two companies,
 * several ships related to those companies through the ship relations endpoint, one tanker with no
 * relation, and one tanker that another user relates to that user's company. Access and listing
 * depend on these relations. Lists are compared as sorted id lists, so the order of the answer
 * does not matter.
 */
package com.bravivex.cloud.api.ship;

import static com.bravivex.cloud.api.Caller.assertError;
import static com.bravivex.cloud.api.Caller.item;
import static org.junit.Assert.assertEquals;

import com.bravivex.cloud.api.Caller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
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
public class ShipControllerTest {

    @Autowired private TestRestTemplate mRest;

    @Test
    public void postAddsAShip() {
        Caller caller = Caller.signUp(mRest);
        String imoNumber = uniqueImoNumber();

        Map<String, Object> ship = item(caller.post("/api/ships", "imoNumber", imoNumber, "name", "Nautilus", "type", "tanker"), "ship");

        // The answer holds exactly these four keys and no others.
        assertEquals(new HashSet<>(Arrays.asList("id", "imoNumber", "name", "type")), ship.keySet());
        assertEquals(imoNumber, ship.get("imoNumber"));
        assertEquals("Nautilus", ship.get("name"));
        assertEquals("tanker", ship.get("type"));
    }

    @Test
    public void getReadsOneOrAnswersNotFound() {
        Fleet fleet = new Fleet();

        // The read must equal the POST answer field for field.
        assertEquals(fleet.tanker, item(fleet.caller.get("/api/ship/" + fleet.tanker.get("id")), "ship"));
        assertError(404, "not_found", fleet.caller.get("/api/ship/" + UUID.randomUUID()));
    }

    @Test
    public void putChangesNameAndType() {
        Fleet fleet = new Fleet();
        String path = "/api/ship/" + fleet.tanker.get("id");

        // item is called here only to assert the 200; the ship is read again below.
        item(fleet.caller.put(path, "name", "Argo", "type", "bulker"), "ship");

        Map<String, Object> read = item(fleet.caller.get(path), "ship");
        assertEquals("Argo", read.get("name"));
        assertEquals("bulker", read.get("type"));
        // The IMO number was not sent, so it stays as it was.
        assertEquals(fleet.tanker.get("imoNumber"), read.get("imoNumber"));
    }

    @Test
    public void shipOfNoneOfTheCallersCompaniesIsForbidden() {
        Fleet fleet = new Fleet();
        Caller other = Caller.signUp(mRest);
        String path = "/api/ship/" + fleet.tanker.get("id");

        // The other user has no company related to the ship.
        assertError(403, "forbidden", other.get(path));
        assertError(403, "forbidden", other.put(path, "name", "Argo", "type", "bulker"));
        // The refused PUT changed nothing.
        assertEquals(fleet.tanker, item(fleet.caller.get(path), "ship"));
    }

    @Test
    public void listHoldsTheShipsOfTheCallersCompaniesOnlyOnce() {
        Fleet fleet = new Fleet();

        // shared is related to two of the caller's companies yet appears only once, and the
        // unrelated tanker and the other user's ship are left out.
        assertEquals(ids(fleet.tanker, fleet.bulker, fleet.shared), ids(fleet.caller, "/api/ships"));
    }

    @Test
    public void eachFilterValueNarrowsTheList() {
        Fleet fleet = new Fleet();

        // Only shared is related to the second company.
        assertEquals(ids(fleet.shared), ids(fleet.caller, "/api/ships?companyId=" + fleet.secondCompanyId));
        assertEquals(ids(fleet.bulker), ids(fleet.caller, "/api/ships?imoNumber=" + fleet.bulker.get("imoNumber")));
        // type=tanker gives the two related tankers; the caller's unrelated tanker is not among
        // them.
        assertEquals(ids(fleet.tanker, fleet.shared), ids(fleet.caller, "/api/ships?type=tanker"));
    }

    /**
     * The caller's two companies: a tanker and a bulker related to the first, a tanker to both;
     * a ship of another user's company and a ship of no company.
     */
    private class Fleet {
        /**
         * Field initializers run in order before the constructor body, so caller must come first
         * and the companies must exist before the ships related to them. As an inner class, Fleet
         * uses the enclosing test's mRest.
         */
        final Caller caller = Caller.signUp(mRest);
        final String firstCompanyId = company(caller);
        final String secondCompanyId = company(caller);
        final Map<String, Object> tanker = relatedShip("tanker", firstCompanyId);
        final Map<String, Object> bulker = relatedShip("bulker", firstCompanyId);
        final Map<String, Object> shared = relatedShip("tanker", firstCompanyId, secondCompanyId);

        Fleet() {
            Caller other = Caller.signUp(mRest);
            // A tanker related only to another user's company, which the caller must not see.
            item(other.post("/api/shiprelations", "companyId", company(other), "shipId", addShip(other, "tanker").get("id"), "role", "owner"), "shipRelation");
            // A tanker that the caller added but related to no company.
            addShip(caller, "tanker");
        }

        /**
         * Adds a ship and relates it as owner to each given company, asserting a 200 for each
         * relation.
         */
        private Map<String, Object> relatedShip(String type, String... companyIds) {
            Map<String, Object> ship = addShip(caller, type);
            for (String companyId : companyIds)
                item(caller.post("/api/shiprelations", "companyId", companyId, "shipId", ship.get("id"), "role", "owner"), "shipRelation");
            return ship;
        }
    }

    private static String company(Caller caller) {
        Map<String, Object> company = item(caller.post("/api/companies", "name", "Acme"), "company");
        return (String) company.get("id");
    }

    private static Map<String, Object> addShip(Caller caller, String type) {
        // Every ship gets a fresh IMO number, while the name stays fixed.
        return item(caller.post("/api/ships", "imoNumber", uniqueImoNumber(), "name", "Nautilus", "type", type), "ship");
    }

    static String uniqueImoNumber() {
        // The prefix IMO followed by the first eight hex characters of a random UUID, such as
        // IMO1a2b3c4d.
        return "IMO" + UUID.randomUUID().toString().substring(0, 8);
    }

    /**
     * Collects each ship's id and sorts the ids by their string form. Two lists then compare equal
     * whatever their order, but they still differ if an id repeats.
     */
    @SafeVarargs
    private static List<Object> ids(Map<String, Object>... ships) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> ship : ships)
            ids.add(ship.get("id"));
        Collections.sort(ids, (a, b) -> a.toString().compareTo(b.toString()));
        return ids;
    }

    private static List<Object> ids(Caller caller, String path) {
        List<Map<String, Object>> ships = item(caller.get(path), "ships");
        // toArray with a raw Map array passes the list into the varargs overload.
        return ids(ships.toArray(new Map[0]));
    }
}
