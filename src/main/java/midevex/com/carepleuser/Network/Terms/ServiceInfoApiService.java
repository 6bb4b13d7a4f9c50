/*
 * Sends a GET request for the service info endpoint and returns the raw response string. It
 * matches PrivacyInfoApiService except for the endpoint constant.
 */
package midevex.com.carepleuser.Network.Terms;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

public class ServiceInfoApiService extends ApiServiceImpl {
    public ServiceInfoApiService(Activity context, JSONObject data, ApiServiceHandler mApiServiceInterface) {
        super(context, data, mApiServiceInterface);
    }

    @Override
    protected String request() {
        // The inherited data object is passed as the request payload, and both trailing flags are
        // false.
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.GET_SERVICE_INFO, data, "GET", false,false);
    }
}
