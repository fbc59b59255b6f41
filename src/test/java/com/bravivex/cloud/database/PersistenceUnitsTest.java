/*
 * Checks that the application's two data sources hold separate sets of tables, and that datasync
 * writes and reads agree. tablePrefixes lists the tables a source sees in the PUBLIC schema and
 * cuts each name down to its prefix. The realm test inserts through QueryHelper, deletes through
 * DataSyncDatabase and reads again through QueryHelper, so the delete must be visible to that
 * later read.
 */
package com.bravivex.cloud.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lorrirel.datasync.repository.Realm;
import com.lorrirel.datasync_springboot.database.DataSyncDatabase;
import com.lorrirel.datasync_springboot.database.util.QueryHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.sql.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PersistenceUnitsTest {

    @Autowired private DataSource mDataSource;
    @Autowired @Qualifier("datasyncDataSource") private DataSource mDatasyncDataSource;

    @Autowired private DataSyncDatabase mDatasyncDatabase;
    @Autowired private QueryHelper mDatasyncQueries;

    @Test
    public void eachUnitHoldsItsOwnTables() throws Exception {
        // A TreeSet prints as a bracketed list, so a one-element string proves every table in that
        // source shares the one prefix.
        assertEquals("[NAUTI_]", tablePrefixes(mDataSource).toString());
        assertEquals("[DATASYNC_]", tablePrefixes(mDatasyncDataSource).toString());
    }

    @Test
    public void datasyncWritesRunOnTheDatasyncTransactionManager() {
        String name = "realm-" + UUID.randomUUID();
        assertNotNull(mDatasyncQueries.selectOrInsertRealm(name));

        mDatasyncDatabase.deleteRealm(Realm.withName(name));

        assertNull(mDatasyncQueries.selectRealm(name, false));
    }

    private static Set<String> tablePrefixes(DataSource dataSource) throws Exception {
        Set<String> prefixes = new TreeSet<>();
        try (Connection c = dataSource.getConnection();
             ResultSet tables = c.getMetaData().getTables(null, "PUBLIC", "%", new String[] {"TABLE"})) {
            while (tables.next())
                prefixes.add(tables.getString("TABLE_NAME").replaceFirst("_.*", "_"));
        }
        return prefixes;
    }
}
