/*
 * Sets a new password in the password-inquiry flow: request() PUTs the caller's JSON to
 * Define.getAPIURL() plus Define.PASSWORD_INQUIRY_RESET_PASSWORD with both flags false, unlike
 * ChangePasswordApiService, which passes true as its second flag.
 */
package midevex.com.carepleuser.Network.PasswordInquiry;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 비밀번호 변경
 */
public class PasswordInquiryResetApiService extends ApiServiceImpl{
    public PasswordInquiryResetApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }


    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.PASSWORD_INQUIRY_RESET_PASSWORD, data, "PUT",false,false);
    }
}
