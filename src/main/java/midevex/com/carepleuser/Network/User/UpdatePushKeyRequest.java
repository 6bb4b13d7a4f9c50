/*
 * Carries the device identifier, push key and OS code for the push-key update request.
 * SessionManager builds it through the Lombok builder, which calls the package-private constructor
 * with the fields in declared order.
 */
package midevex.com.carepleuser.Network.User;

import lombok.Builder;
import lombok.Setter;

@Builder
public class UpdatePushKeyRequest {
    @Setter
    private String uniqueInfo;
    @Setter
    private String pushKeyVal;
    @Setter
    private String osDivCd;

    UpdatePushKeyRequest(String uniqueInfo, String pushKeyVal, String osDivCd) {
        this.uniqueInfo = uniqueInfo;
        this.pushKeyVal = pushKeyVal;
        this.osDivCd = osDivCd;
    }

    public String getUniqueInfo() {
        return uniqueInfo;
    }

    public String getPushKeyVal() {
        return pushKeyVal;
    }

    public String getOsDivCd() {
        return osDivCd;
    }
}
