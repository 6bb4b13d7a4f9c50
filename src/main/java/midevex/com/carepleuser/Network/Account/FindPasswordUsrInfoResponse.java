package midevex.com.carepleuser.Network.Account;

import lombok.Getter;
import lombok.Setter;

/**
 * The account found for a login id; email and phone come masked for display.
 */
@Getter
@Setter
public class FindPasswordUsrInfoResponse {
    private String loginId;
    private String email;
    private String phone;
}
