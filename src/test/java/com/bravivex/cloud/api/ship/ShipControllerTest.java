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

        assertEquals(new HashSet<>(Arrays.asList("id", "imoNumber", "name", "type")), ship.keySet());
        assertEquals(imoNumber, ship.get("imoNumber"));
        assertEquals("Nautilus", ship.get("name"));
        assertEquals("tanker", ship.get("type"));
    }

    @Test
    public void getReadsOneOrAnswersNotFound() {
        Caller caller = Caller.signUp(mRest);
        Map<String, Object> ship = addShip(caller, "tanker");

        assertEquals(ship, item(caller.get("/api/ship/" + ship.get("id")), "ship"));
        assertError(404, "not_found", caller.get("/api/ship/" + UUID.randomUUID()));
    }

    @Test
    public void putChangesNameAndType() {
        Caller caller = Caller.signUp(mRest);
        Map<String, Object> ship = addShip(caller, "tanker");
        String path = "/api/ship/" + ship.get("id");

        item(caller.put(path, "name", "Argo", "type", "bulker"), "ship");

        Map<String, Object> read = item(caller.get(path), "ship");
        assertEquals("Argo", read.get("name"));
        assertEquals("bulker", read.get("type"));
        assertEquals(ship.get("imoNumber"), read.get("imoNumber"));
    }

    @Test
    public void listHoldsTheShipsOfTheCallersCompaniesOnlyOnce() {
        Fleet fleet = new Fleet();

        assertEquals(ids(fleet.tanker, fleet.bulker, fleet.shared), ids(fleet.caller, "/api/ships"));
    }

    @Test
    public void eachFilterValueNarrowsTheList() {
        Fleet fleet = new Fleet();

        assertEquals(ids(fleet.shared), ids(fleet.caller, "/api/ships?companyId=" + fleet.secondCompanyId));
        assertEquals(ids(fleet.bulker), ids(fleet.caller, "/api/ships?imoNumber=" + fleet.bulker.get("imoNumber")));
        assertEquals(ids(fleet.tanker, fleet.shared), ids(fleet.caller, "/api/ships?type=tanker"));
    }

    /**
     * The caller's two companies: a tanker and a bulker related to the first, a tanker to both;
     * a ship of another user's company and a ship of no company.
     */
    private class Fleet {
        final Caller caller = Caller.signUp(mRest);
        final String firstCompanyId = company(caller);
        final String secondCompanyId = company(caller);
        final Map<String, Object> tanker = relatedShip("tanker", firstCompanyId);
        final Map<String, Object> bulker = relatedShip("bulker", firstCompanyId);
        final Map<String, Object> shared = relatedShip("tanker", firstCompanyId, secondCompanyId);

        Fleet() {
            Caller other = Caller.signUp(mRest);
            relatedShip("tanker", company(other));
            addShip(caller, "tanker");
        }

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
        return item(caller.post("/api/ships", "imoNumber", uniqueImoNumber(), "name", "Nautilus", "type", type), "ship");
    }

    static String uniqueImoNumber() {
        return "IMO" + UUID.randomUUID().toString().substring(0, 8);
    }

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
        return ids(ships.toArray(new Map[0]));
    }
}
