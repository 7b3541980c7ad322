/*
 * Checks UserOrgDAO against the database that JDBCConnector reaches, reseeding the same fixture
 * before each test by emptying four tables and inserting three orgs, three users, two API keys and
 * four mappings. Assertions flatten the returned entities into sorted slash-joined strings, so row
 * order from the database doesn't matter. Tests that set system properties rely on clearProperties
 * to reset db.allowDelete and db.url, so later tests run on the default connection with deletes
 * refused.
 */
package com.renvalor.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.renvalor.entity.Org;
import com.renvalor.entity.UserOrg;
import com.renvalor.framework.connector.JDBCConnector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs UserOrgDAO against the MariaDB database that schema.sql sets up. Users 1 and 2 are in org 1,
 * user 1 also in org 2 and user 3 in org 3.
 */
class UserOrgDAOTest {

    private final UserOrgDAO dao = new UserOrgDAO();

    @BeforeEach
    void setUp() throws Exception {
        try (Connection cxn = JDBCConnector.getConnection(); Statement statement = cxn.createStatement()) {
            // Emptying all four tables first means each test starts from the same rows, whatever
            // earlier tests inserted, updated or deleted.
            for (String table : new String[] {"org", "user", "api_access", "user_org"}) {
                statement.execute("TRUNCATE TABLE " + table);
            }
            // execute splits the flat values into groups of four: (1, Acme, 100, 10), (2, Beta,
            // 200, 20) and (3, Gamma, 300, 30).
            execute(cxn, "INSERT INTO org (org_id, org_name, ac_monthly_limit, ic_monthly_limit) VALUES (?, ?, ?, ?)",
                    1, "Acme", 100, 10, 2, "Beta", 200, 20, 3, "Gamma", 300, 30);
            execute(cxn, "INSERT INTO user (user_id, name, email, is_verified) VALUES (?, ?, ?, ?)",
                    1, "Ann", "ann@example.com", true, 2, "Bob", "bob@example.com", false, 3, "Cy", "cy@example.com", true);
            // User 3 gets no key, so only key-ann and key-bob can be looked up.
            execute(cxn, "INSERT INTO api_access (user_id, api_key) VALUES (?, ?)", 1, "key-ann", 2, "key-bob");
            // The mappings are 1/1 admin, 1/2, 2/1 and 3/3 admin, and every expected list below
            // follows from these four rows.
            execute(cxn, "INSERT INTO user_org (user_id, org_id, is_yc_admin) VALUES (?, ?, ?)",
                    1, 1, true, 1, 2, false, 2, 1, false, 3, 3, true);
        }
    }

    /** Runs the statement once for each group of its parameters in values. */
    private static void execute(Connection cxn, String sql, Object... values) throws Exception {
        try (PreparedStatement statement = cxn.prepareStatement(sql)) {
            // The group size is the number of ? markers, so values.length should be a multiple of
            // it; values short of a full final group are bound but never executed.
            int count = statement.getParameterMetaData().getParameterCount();
            for (int i = 0; i < values.length; i++) {
                // Maps the flat index to a 1-based parameter: with count 4, values 0 to 3 bind
                // parameters 1 to 4, and value 4 binds parameter 1 again.
                statement.setObject(i % count + 1, values[i]);
                // Executes once the last parameter of a group is bound, at i = 3, 7 and 11 for
                // count 4.
                if (i % count == count - 1) {
                    statement.executeUpdate();
                }
            }
        }
    }

    /**
     * JDBCConnector and the delete guard read these properties on each call, so clearing them
     * restores the defaults for the next test.
     */
    @AfterEach
    void clearProperties() {
        System.clearProperty("db.allowDelete");
        System.clearProperty("db.url");
    }

    private static List<String> ids(List<UserOrg> userOrgs) {
        // Encodes each mapping as userId/orgId/flag, for example 1/1/true, and sorts, so
        // comparisons ignore query order.
        return userOrgs.stream().map(u -> u.getUserId() + "/" + u.getOrgId() + "/" + u.isYCAdmin())
                .sorted().collect(Collectors.toList());
    }

    private static List<String> users(List<UserOrg> userOrgs) {
        return userOrgs.stream().map(u -> u.getName() + "/" + u.getEmail() + "/" + u.isVerified() + "/" + u.isYCAdmin())
                .sorted().collect(Collectors.toList());
    }

    private static void assertOrg(String expected, Org org) {
        UserOrg userOrg = org.getUserOrg();
        // Org fields come first, then mapping fields, for example 3/Gamma/300/30 3/3/true for user
        // 3.
        assertEquals(expected, org.getOrgId() + "/" + org.getOrgName() + "/" + org.getACMonthlyLimit() + "/"
                + org.getICMonthlyLimit() + " " + userOrg.getUserId() + "/" + userOrg.getOrgId() + "/" + userOrg.isYCAdmin());
    }

    @Test
    void insertAddsMappings() {
        UserOrg userOrg = new UserOrg();
        userOrg.setUserId(3);
        userOrg.setOrgId(2);
        userOrg.setYCAdmin(true);
        dao.insert(userOrg);
        // Exercises both insert forms; with the seeded 3/3 row, user 3 ends with three mappings.
        dao.insert(3, 1, false);
        assertEquals(List.of("3/1/false", "3/2/true", "3/3/true"), ids(dao.selectByUserId(3)));
    }

    @Test
    void selectByUserIdReturnsOnlyThatUsersOrgs() {
        assertEquals(List.of("1/1/true", "1/2/false"), ids(dao.selectByUserId(1)));
    }

    @Test
    void selectByOrgIdReturnsOnlyThatOrgsUsers() {
        assertEquals(List.of("1/1/true", "2/1/false"), ids(dao.selectByOrgId(1)));
    }

    @Test
    void selectAllReturnsEveryMapping() {
        assertEquals(List.of("1/1/true", "1/2/false", "2/1/false", "3/3/true"), ids(dao.selectAll()));
    }

    @Test
    void selectByAdminFiltersOnUserAndFlag() {
        // User 1 is admin in org 1 and not in org 2, so each flag value picks exactly one row.
        assertEquals(List.of("1/1/true"), ids(dao.selectByAdmin(1, true)));
        assertEquals(List.of("1/2/false"), ids(dao.selectByAdmin(1, false)));
    }

    @Test
    void selectJoinedDataByUserIdReturnsTheUsersOrg() {
        assertOrg("3/Gamma/300/30 3/3/true", dao.selectJoinedDataByUserId(3));
    }

    @Test
    void selectJoinedDataByAPIKeyReturnsTheKeyOwnersOrg() {
        // key-bob belongs to user 2, whose only mapping is org 1 as non-admin.
        assertOrg("1/Acme/100/10 2/1/false", dao.selectJoinedDataByAPIKey("key-bob"));
    }

    @Test
    void selectJoinedDataByUserIdOrgIdReturnsThatPair() {
        // User 1 has two orgs, and the pair picks Beta rather than Acme, where user 1 is admin.
        assertOrg("2/Beta/200/20 1/2/false", dao.selectJoinedDataByUserIdOrgId(1, 2));
    }

    @Test
    void selectJoinedDataByUserListsTheOrgsUsers() {
        assertEquals(List.of("Ann/ann@example.com/true/true", "Bob/bob@example.com/false/false"),
                users(dao.selectJoinedDataByUser(1)));
    }

    @Test
    void selectJoinedDataByAdminUserFiltersOnTheFlag() {
        assertEquals(List.of("Ann/ann@example.com/true/true"), users(dao.selectJoinedDataByAdminUser(1, true)));
        assertEquals(List.of("Bob/bob@example.com/false/false"), users(dao.selectJoinedDataByAdminUser(1, false)));
    }

    @Test
    void updateAdminByUserIdChangesOnlyThatPair() {
        // Arguments are flag, userId and orgId: only 1/2 becomes admin, and one affected row is
        // reported.
        assertEquals(1, dao.updateAdminByUserId(true, 1, 2));
        assertEquals(List.of("1/1/true", "1/2/true", "2/1/false", "3/3/true"), ids(dao.selectAll()));
    }

    @Test
    void deleteRemovesEveryMappingWhenAllowed() {
        System.setProperty("db.allowDelete", "true");
        dao.delete();
        assertEquals(List.of(), dao.selectAll());
    }

    @Test
    void deleteByUserIdRemovesOnlyThatPair() {
        // Takes both user and org, so only 1/1 goes while user 1's org 2 mapping remains.
        dao.deleteByUserId(1, 1);
        assertEquals(List.of("1/2/false", "2/1/false", "3/3/true"), ids(dao.selectAll()));
    }

    @Test
    void insertRejectsZeroIdsAndWritesNothing() {
        for (int[] pair : new int[][] {{0, 1}, {1, 0}}) {
            IllegalStateException exception = assertThrows(IllegalStateException.class,
                    () -> dao.insert(pair[0], pair[1], false));
            assertEquals("Sorry, couldn't insert the user cloud org mapping data", exception.getMessage());
        }
        // The count still being 4 shows neither rejected insert wrote a row.
        assertEquals(4, dao.selectAll().size());
    }

    @Test
    void deleteIsRefusedUnlessAllowed() {
        assertThrows(IllegalStateException.class, dao::delete);
        assertEquals(4, dao.selectAll().size());
    }

    @Test
    void missingRowsGiveNullOrZero() {
        assertNull(dao.selectJoinedDataByAPIKey("no-such-key"));
        assertNull(dao.selectJoinedDataByUserId(99));
        // User 2 and org 3 both exist but share no mapping, so the lookup gives null.
        assertNull(dao.selectJoinedDataByUserIdOrgId(2, 3));
        // An update that matches no row reports 0 rather than throwing.
        assertEquals(0, dao.updateAdminByUserId(true, 2, 3));
    }

    @Test
    void unreachableDatabaseFailsWithRetrievalMessage() {
        // Pointing db.url at port 1 makes connecting fail, and the DAO reports that as an
        // IllegalStateException with the retrieval message.
        System.setProperty("db.url", "jdbc:mariadb://localhost:1/renvalor");
        IllegalStateException exception = assertThrows(IllegalStateException.class, dao::selectAll);
        assertEquals("Sorry, couldn't retrieve user cloud org mapping data", exception.getMessage());
    }
}
