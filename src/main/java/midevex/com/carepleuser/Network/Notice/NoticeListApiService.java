/*
 * Requests the notice list: request() sends the caller's JSON as a GET to Define.getAPIURL() plus
 * Define.NOTICE_LIST, passing both flags true exactly as AlertListApiService does, and returns the
 * response string from RequestHttpURLConnection.
 */
package midevex.com.carepleuser.Network.Notice;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 공지사항
 */
public class NoticeListApiService extends ApiServiceImpl {
    public NoticeListApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.NOTICE_LIST, data, "GET",true,true);
    }
}
