/*
 * Checks a certification number during registration: request() POSTs the caller's JSON to
 * Define.getAPIURL() plus Define.JOIN_CERTIFICATION with both flags false, mirroring
 * PasswordInquiryCertifyApiService except for the endpoint, and returns the response string.
 */
package midevex.com.carepleuser.Network.Register;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 인증번호 체크 확인하기
 */
public class RegisterCertifyApiService extends ApiServiceImpl{
    public RegisterCertifyApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.JOIN_CERTIFICATION, data, "POST",false,false);
    }
}
