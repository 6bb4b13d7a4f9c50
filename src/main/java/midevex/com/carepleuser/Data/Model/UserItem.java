/*
 * Mutable holder for one care recipient in the manage list: name, gender, birth, the orgId and
 * visId that identify them, and isConnect. The strings start null and isConnect starts false until
 * it is set. The boolean accessors are named getIsConnect and setIsConnect.
 */
package midevex.com.carepleuser.Data.Model;

/**
 * One care recipient in the manage list, with whether the user follows them.
 */
public class UserItem {

    private String name;
    private String gender;
    private String birth;
    private String orgId;
    private String visId;
    private boolean isConnect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getVisId() {
        return visId;
    }

    public void setVisId(String visId) {
        this.visId = visId;
    }

    public boolean getIsConnect() {
        return isConnect;
    }

    public void setIsConnect(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
