/*
 * Deletes the profile at the same PROFILE URL using DELETE. With isUrl true, the data fields go
 * into the query string rather than a body, and no JSON Content-Type header is set.
 */
package midevex.com.carepleuser.Network;

import android.app.Activity;

import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

public class ProfileDeleteApiService extends ApiServiceImpl {
    public ProfileDeleteApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(
                context,
                Define.getAPIURL() + Define.PROFILE,
                data,
                "DELETE",
                true,
                true
        );
    }
}
