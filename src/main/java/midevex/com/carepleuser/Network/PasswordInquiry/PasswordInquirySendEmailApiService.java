/*
 * Asks for an email certification number in password inquiry: request() POSTs the caller's JSON to
 * Define.getAPIURL() plus Define.PASSWORD_INQUIRY_EMAIL_CHECK, both flags false, and returns the
 * response string; the constructor only forwards its arguments to ApiServiceImpl.
 */
package midevex.com.carepleuser.Network.PasswordInquiry;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 비밀번호 찾기 이메일 인증번호 발송
 */
public class PasswordInquirySendEmailApiService extends ApiServiceImpl{
    public PasswordInquirySendEmailApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);

    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.PASSWORD_INQUIRY_EMAIL_CHECK, data, "POST",false,false);
    }
}
