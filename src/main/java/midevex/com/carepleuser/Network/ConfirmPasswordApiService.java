/*
 * Sends the given JSON data as a POST body to the URL built from CANCEL_CONFIRM, with JSON and
 * device-info headers. ApiServiceImpl handles the reply, and the handler receives only a 20000
 * result.
 */
package midevex.com.carepleuser.Network;

import android.app.Activity;

import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

public class ConfirmPasswordApiService extends ApiServiceImpl {

    public ConfirmPasswordApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(
                context,
                Define.getAPIURL() + Define.CANCEL_CONFIRM,
                data,
                "POST",
                false,
                true
        );
    }
}
