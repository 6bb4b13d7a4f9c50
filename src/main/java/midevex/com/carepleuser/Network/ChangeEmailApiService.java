/*
 * Changes the email with a PUT whose JSON body is the data object given to the constructor. It
 * sends JSON and device-info headers, and ApiServiceImpl handles the reply.
 */
package midevex.com.carepleuser.Network;

import android.app.Activity;

import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

public class ChangeEmailApiService extends ApiServiceImpl {
    public ChangeEmailApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(
                context,
                Define.getAPIURL() + Define.CHANGE_EMAIL,
                data,
                "PUT",
                false,
                true
        );
    }
}
