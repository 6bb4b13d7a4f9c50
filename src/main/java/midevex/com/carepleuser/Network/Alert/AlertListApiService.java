/*
 * Requests the alert list: request() joins Define.getAPIURL() with Define.ALERT_LIST and passes
 * the caller's JSON to a new RequestHttpURLConnection as a GET call, with both trailing flags
 * true, returning that call's string result unchanged.
 */
package midevex.com.carepleuser.Network.Alert;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 알림
 */
public class AlertListApiService extends ApiServiceImpl {
    public AlertListApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }

    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.ALERT_LIST, data, "GET",true,true);
    }
}
