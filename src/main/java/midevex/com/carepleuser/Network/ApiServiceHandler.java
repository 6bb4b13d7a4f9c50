/*
 * Callback that receives a successful JSON response; it may throw JSONException while reading it.
 */
package midevex.com.carepleuser.Network;

import org.json.JSONException;
import org.json.JSONObject;

public interface ApiServiceHandler {
    void doComplete(JSONObject json) throws JSONException;
}
