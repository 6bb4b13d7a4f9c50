/*
 * Loads one notice: request() reads orgId and postId from the caller's JSON, appends them as path
 * segments after Define.NOTICE_DETAIL, and sends a GET that still carries the same JSON, with
 * flags false and true.
 */
package midevex.com.carepleuser.Network.Notice;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 코어플 보호자앱- 공지사항 상세
 */
public class NoticeDetailApiService extends ApiServiceImpl {
    public NoticeDetailApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {
        String postId = "";
        String orgId = "";
        // orgId is read first, so a missing orgId skips postId too and both stay empty; the
        // JSONException is swallowed, e.g. a missing postId alone yields a URL ending in orgId and
        // a bare slash.
        try {
            orgId = data.getString("orgId");
            postId = data.getString("postId");
        } catch (JSONException e) {}

        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.NOTICE_DETAIL + "/" + orgId + "/" + postId, data, "GET",false,true);
    }
}
