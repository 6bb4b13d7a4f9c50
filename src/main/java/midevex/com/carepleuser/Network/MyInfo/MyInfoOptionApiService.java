/*
 * Saves changed my-info options: request() PUTs the caller's JSON to Define.getAPIURL() plus
 * Define.PUT_EARLY_DATA with flags false and true, the same method and flags as
 * ChangePasswordApiService but a different endpoint, and returns the response string.
 */
package midevex.com.carepleuser.Network.MyInfo;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 내 정보 옵션 변경
 */
public class MyInfoOptionApiService extends ApiServiceImpl{
    public MyInfoOptionApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(
                context, Define.getAPIURL() + Define.PUT_EARLY_DATA, data, "PUT",false,true);
    }
}
