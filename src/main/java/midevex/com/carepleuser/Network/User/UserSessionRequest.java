/*
 * Login request body holding an id and password, with Lombok-generated constructors, builder,
 * getters and setters.
 */
package midevex.com.carepleuser.Network.User;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Builder
@Setter
@Getter
public class UserSessionRequest {
    private String id;
    private String pwd;
}
