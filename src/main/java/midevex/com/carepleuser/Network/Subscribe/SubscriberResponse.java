/*
 * Holds one subscription record: organization id and name, a visId, and user id and name.
 * OrgResponse reuses it for its subscriber list.
 */
package midevex.com.carepleuser.Network.Subscribe;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SubscriberResponse {
    private String orgId;
    private String orgNm;
    private String visId;
    private String usrId;
    private String usrNm;
}
