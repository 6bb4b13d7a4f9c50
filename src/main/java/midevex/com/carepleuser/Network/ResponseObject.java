package midevex.com.carepleuser.Network;

import lombok.Getter;
import lombok.Setter;

/**
 * The envelope of every server answer: resultCode, message and the payload in data.
 */
@Getter
@Setter
public class ResponseObject<T> {
    private int resultCode;
    private String message;
    private T data;
}
