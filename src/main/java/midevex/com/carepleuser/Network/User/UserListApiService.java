/*
 * Fetches the user list with a GET that carries no payload and returns the raw response string.
 */
package midevex.com.carepleuser.Network.User;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

public class UserListApiService extends ApiServiceImpl {
    public UserListApiService(Activity context, ApiServiceHandler mApiServiceInterface) {
        // Uses the two-argument base constructor because this request takes no JSON data.
        super(context, mApiServiceInterface);
    }

    @Override
    protected String request() {
        // Passes null as data, with the flags false then true, unlike the terms calls, which pass
        // false for both.
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.USER_LIST, null, "GET", false,true);
    }
}
