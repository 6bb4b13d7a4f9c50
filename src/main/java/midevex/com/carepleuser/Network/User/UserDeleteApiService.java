/*
 * Sends the given JSON data as a DELETE to the endpoint UserAddApiService posts to, and returns
 * the raw response string.
 */
package midevex.com.carepleuser.Network.User;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

public class UserDeleteApiService extends ApiServiceImpl {
    public UserDeleteApiService(Activity context, JSONObject data, ApiServiceHandler mApiServiceInterface) {
        super(context, data, mApiServiceInterface);
    }

    @Override
    protected String request() {
        // Both classes build their URL from Define.USER_ADD_DELETE, so changing it here also
        // changes the add request. The flags match the add call.
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.USER_ADD_DELETE, data, "DELETE", true,true);
    }
}
