/*
 * Checks an ID during registration: request() sends the caller's JSON as a GET to
 * Define.getAPIURL() plus Define.CHECK_ID with flags true and false, the only service here passing
 * that combination, and returns the response string.
 */
package midevex.com.carepleuser.Network.Register;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 회원가입
 */
public class RegisterCheckIdApiService extends ApiServiceImpl {
    public RegisterCheckIdApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.CHECK_ID, data, "GET",true,false);
    }
}
