/*
 * Looks up a user ID: request() POSTs the supplied JSON to Define.getAPIURL() plus Define.FIND_ID
 * and returns the response string; both trailing flags are false here, as in the password-inquiry
 * and registration-certify services, unlike the alert and notice calls.
 */
package midevex.com.carepleuser.Network.IdInquiry;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 아이디 찾기
 */
public class FindUserIdApiService extends ApiServiceImpl {

    public FindUserIdApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {

        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.FIND_ID, data, "POST",false,false);

    }
}
