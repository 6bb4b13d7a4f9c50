/*
 * Pairs an organization id and name with its list of users.
 */
package midevex.com.carepleuser.Data.Model;

import java.util.ArrayList;

public class ManageItem {
    private String orgId;
    private String orgNm;

    private ArrayList<UserItem> users;
}
