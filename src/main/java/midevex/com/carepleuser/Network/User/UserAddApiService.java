/*
 * Sends the given JSON data as a POST to the user add/delete endpoint and returns the raw response
 * string.
 */
package midevex.com.carepleuser.Network.User;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

public class UserAddApiService extends ApiServiceImpl {
    public UserAddApiService(Activity context, JSONObject data, ApiServiceHandler mApiServiceInterface) {
        super(context, data, mApiServiceInterface);
    }

    @Override
    protected String request() {
        // UserDeleteApiService uses the same Define.USER_ADD_DELETE endpoint, so the HTTP method
        // alone separates the two calls. Both trailing flags are true.
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.USER_ADD_DELETE, data, "POST", true,true);
    }
}
