/*
 * Describes one entry of the organization list: contact details, the vis-prefixed fields tied to
 * visId, the connected and hidden flags, and its subscribers as SubscriberResponse items.
 */
package midevex.com.carepleuser.Network.Organization;

import midevex.com.carepleuser.Network.Subscribe.SubscriberResponse;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrgResponse {
        private String orgId;
        private String orgNm;
        private String orgAddr;
        private String orgCtc;
        private String homepageUrl;
        private String emailAddr;
        private String visId;
        private String visNm;
        private String visGenDivCd;
        private String visGenDivNm;
        private String visBdt;
        /**
         * Primitive booleans stay false when the response does not set them.
         */
        private boolean connected;
        private boolean hidden;
        private List<SubscriberResponse> subsUsrList;
}
