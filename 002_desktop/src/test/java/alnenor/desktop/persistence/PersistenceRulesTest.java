/*
 * Checks two persistence manager rules on a started test database. An app status is kept as one
 * row per name, and a later set replaces both its status and extra info. Business ids count up
 * separately for each type. countStatusRows reads the table over its own JDBC connection, so the
 * row count does not pass through the manager.
 */
package alnenor.desktop.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

import alnenor.desktop.TrialFixture;
import alnenor.desktop.entity.agency.AppStatusEntity;
import alnenor.desktop.loader.JavaDBHelper;

/**
 * The data-layer rules the start and the jobs rest on.
 */
public class PersistenceRulesTest {
    private static AlnenorPersistenceManager spm;

    @BeforeClass
    public static void startDatabase() throws Exception {
        TrialFixture.startDatabase();
        spm = AlnenorPersistenceManager.getInstance();
    }

    @Test
    public void appStatusIsUpsertedByName() throws Exception {
        // The name starts absent, so the first setAppStatus inserts and the second must update; a
        // count of one row proves no second insert.
        assertNull(spm.getAppStatus("CalShowStaff"));
        spm.setAppStatus("CalShowStaff", (byte) 1, "7");
        spm.setAppStatus("CalShowStaff", (byte) 0, null);
        AppStatusEntity status = spm.getAppStatus("CalShowStaff");
        assertEquals(0, status.getStatus());
        assertNull(status.getExtraInfo());
        assertEquals(1, countStatusRows("CalShowStaff"));
    }

    @Test
    public void bizIdsNumberOnFromTheLastOne() throws Exception {
        // Invoice gives 1 then 2, Quote starts at 1 on its own count, and Invoice then goes on at
        // 3, untouched by the Quote call.
        assertEquals(BigInteger.ONE, spm.getNextBizID("Invoice"));
        assertEquals(BigInteger.valueOf(2), spm.getNextBizID("Invoice"));
        assertEquals(BigInteger.ONE, spm.getNextBizID("Quote"));
        assertEquals(BigInteger.valueOf(3), spm.getNextBizID("Invoice"));
    }

    private static int countStatusRows(String name) throws Exception {
        try (Connection conn = DriverManager.getConnection("jdbc:derby:" + JavaDBHelper.DBNAME, "alnenor", "alnenor");
                PreparedStatement st = conn.prepareStatement("SELECT COUNT(*) FROM APP_STATUS WHERE NAME = ?")) {
            st.setString(1, name);
            ResultSet rs = st.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }
}
