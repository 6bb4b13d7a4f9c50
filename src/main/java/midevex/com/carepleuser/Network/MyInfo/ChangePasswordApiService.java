/*
 * Changes the password through a PUT of the caller's JSON to Define.getAPIURL() plus
 * Define.CHANGE_PASSWORD, flags false and true; PasswordInquiryResetApiService also uses PUT but
 * targets another endpoint and passes false for both flags, so the two are not interchangeable.
 */
package midevex.com.carepleuser.Network.MyInfo;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 비밀번호 변경
 */
public class ChangePasswordApiService extends ApiServiceImpl{
    public ChangePasswordApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(
                context, Define.getAPIURL() + Define.CHANGE_PASSWORD, data, "PUT",false,true);
    }
}
