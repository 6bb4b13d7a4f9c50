/*
 * Resets the alert count with a PUT to Define.getAPIURL() plus Define.ALERT_COUNT_RESET; no JSON
 * is taken here, so the two-argument superclass constructor is used and request() passes null as
 * the data, with flags false and true.
 */
package midevex.com.carepleuser.Network.Alert;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

/**
 * 코어플 보호자앱 - 알림 초기화
 */
public class AlertResetApiService extends ApiServiceImpl{

    public AlertResetApiService(Activity context, ApiServiceHandler handler){
        super(context, handler);
    }

    @Override
    protected String request(){
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.ALERT_COUNT_RESET, null, "PUT",false, true);
    }


}
