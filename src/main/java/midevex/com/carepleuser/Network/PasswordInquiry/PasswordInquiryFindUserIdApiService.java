/*
 * Checks the user details for password inquiry: request() POSTs the caller's JSON to
 * Define.getAPIURL() plus Define.PASSWORD_INQUIRY_USER_INFO through a new
 * RequestHttpURLConnection, passing false for both trailing flags, and returns the response string
 * without parsing it here.
 */
package midevex.com.carepleuser.Network.PasswordInquiry;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 비밀번호 찾기 - 아이디 일치 여부 체크
 */
public class PasswordInquiryFindUserIdApiService extends ApiServiceImpl{

    public PasswordInquiryFindUserIdApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.PASSWORD_INQUIRY_USER_INFO, data, "POST",false,false);
    }
}
