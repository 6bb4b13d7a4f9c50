/*
 * Confirms the email step of password inquiry: request() POSTs the caller's JSON to
 * Define.getAPIURL() plus Define.PASSWORD_INQUIRY_EMAIL_CONFIRM, both flags false; it differs from
 * PasswordInquirySendEmailApiService only in that endpoint constant, so swapping the two changes
 * which server step runs.
 */
package midevex.com.carepleuser.Network.PasswordInquiry;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 이메일 인증 체크
 */

public class PasswordInquiryVerifyEmailApiService extends ApiServiceImpl{
    public PasswordInquiryVerifyEmailApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.PASSWORD_INQUIRY_EMAIL_CONFIRM, data, "POST",false,false);

    }
}
