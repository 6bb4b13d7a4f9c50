/*
 * Body returned by the login call, holding two identifier strings; Lombok supplies constructors,
 * accessors and toString.
 */
package midevex.com.carepleuser.Network.User;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@AllArgsConstructor
@NoArgsConstructor
@ToString
@Getter
public class UserSessionResponse {

    private String tuid;
    private String usrId;
}
