/*
 * Checks a certification number in the password-inquiry flow: request() POSTs the caller's JSON to
 * Define.getAPIURL() plus Define.PASSWORD_INQUIRY_CERTIFICATION with both flags false;
 * RegisterCertifyApiService does the same against Define.JOIN_CERTIFICATION instead, so keep the
 * constants distinct.
 */
package midevex.com.carepleuser.Network.PasswordInquiry;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 인증번호 체크 확인하기
 */
public class PasswordInquiryCertifyApiService extends ApiServiceImpl{
    public PasswordInquiryCertifyApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }


    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.PASSWORD_INQUIRY_CERTIFICATION, data, "POST",false,false);
    }
}
