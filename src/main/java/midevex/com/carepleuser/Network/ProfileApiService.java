/*
 * Loads the profile with a GET to the PROFILE URL that has no body, sending JSON and device-info
 * headers. ApiServiceImpl parses the reply for the handler.
 */
package midevex.com.carepleuser.Network;

import android.app.Activity;

import midevex.com.carepleuser.Util.Define;

public class ProfileApiService extends ApiServiceImpl {
    public ProfileApiService(Activity context, ApiServiceHandler handler) {
        super(context, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(
                context,
                Define.getAPIURL() + Define.PROFILE,
                null,
                "GET",
                false,
                true
        );
    }
}
