/*
 * Server payload for one notice; Lombok generates a getter and setter for each field.
 */
package midevex.com.carepleuser.Network.Notice;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NoticeResponse {
        private String orgId;
        private String orgNm;
        private String postId;
        private String title;
        private String content;
        /**
         * "yyyy-MM-dd".
         */
        private String regDate;
}
