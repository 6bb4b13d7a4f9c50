/*
 * Holds the user's profile as returned by the account endpoints. Options arrive as an untyped map,
 * so readers must cast its values.
 */
package midevex.com.carepleuser.Network.MyInfo;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MyInfoResponse {
    String usrNm;
    String loginId;
    String usrMobiNum;
    String profImgFileId;
    String profImgFileUrl;
    String usrEmail;
    Map<String, Object> optionInfoMap;
}
