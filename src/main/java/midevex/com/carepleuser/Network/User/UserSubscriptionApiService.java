/*
 * Fetches the list behind Define.GET_ADD_USER_LIST with a GET that has no payload and returns the
 * raw response string, built the same way as UserListApiService.
 */
package midevex.com.carepleuser.Network.User;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

public class UserSubscriptionApiService extends ApiServiceImpl {
    public UserSubscriptionApiService(Activity context, ApiServiceHandler mApiServiceInterface) {
        super(context, mApiServiceInterface);
    }

    @Override
    protected String request() {
        // The caller supplies no data, so null goes as the payload, with the same false, true
        // flags as the user list call.
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.GET_ADD_USER_LIST, null, "GET", false,true);
    }
}
