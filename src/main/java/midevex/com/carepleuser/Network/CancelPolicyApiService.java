/*
 * Fetches the cancellation policy with a GET that sends no data, with JSON Accept/Content-Type
 * headers and the device-info headers. ApiServiceImpl handles the reply.
 */
package midevex.com.carepleuser.Network;

import android.app.Activity;

import midevex.com.carepleuser.Util.Define;

public class CancelPolicyApiService extends ApiServiceImpl {
    public CancelPolicyApiService(Activity context, ApiServiceHandler handler) {
        super(context, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(
                context,
                Define.getAPIURL() + Define.CANCEL_POLICY,
                null,
                "GET",
                false,
                true
        );
    }
}
