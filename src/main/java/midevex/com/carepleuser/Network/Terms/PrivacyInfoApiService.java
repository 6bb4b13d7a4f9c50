/*
 * Sends a GET request for the privacy info endpoint. request() returns the raw response string to
 * the ApiServiceImpl code that invokes it.
 */
package midevex.com.carepleuser.Network.Terms;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

public class PrivacyInfoApiService extends ApiServiceImpl {
    public PrivacyInfoApiService(Activity context, JSONObject data, ApiServiceHandler mApiServiceInterface) {
        super(context, data, mApiServiceInterface);
    }

    @Override
    protected String request() {
        // The URL is the base from Define.getAPIURL() followed by the endpoint constant. Both
        // trailing flags are false, the same as in ServiceInfoApiService.
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.GET_PRIVACY_INFO, data, "GET", false,false);
    }
}
