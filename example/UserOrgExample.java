import com.renvalor.dao.UserOrgDAO;
import com.renvalor.entity.Org;
import com.renvalor.entity.UserOrg;

/**
 * Maps a user into an org as an admin, then prints the user's org and the org's users.
 * Usage: UserOrgExample USER_ID ORG_ID
 */
public class UserOrgExample {

    public static void main(String[] args) {
        int userId = Integer.parseInt(args[0]);
        int orgId = Integer.parseInt(args[1]);
        UserOrgDAO dao = new UserOrgDAO();

        dao.insert(userId, orgId, true);

        Org org = dao.selectJoinedDataByUserId(userId);
        System.out.println("Org: " + org.getOrgName() + ", AC monthly limit: " + org.getACMonthlyLimit()
                + ", IC monthly limit: " + org.getICMonthlyLimit());

        for (UserOrg user : dao.selectJoinedDataByUser(orgId)) {
            System.out.println("User: " + user.getName() + " <" + user.getEmail() + ">");
        }
    }
}
