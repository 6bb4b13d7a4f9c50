/*
 * Fetches calendar data: request() POSTs the caller's JSON object to Define.getAPIURL() plus
 * Define.CALENDAR_INQUIRY through a new RequestHttpURLConnection, passing flags false and true,
 * and returns the response string exactly as that call gives it.
 */
package midevex.com.carepleuser.Network.FullCalendar;

import android.app.Activity;

import midevex.com.carepleuser.Network.ApiServiceHandler;
import midevex.com.carepleuser.Network.ApiServiceImpl;
import midevex.com.carepleuser.Network.RequestHttpURLConnection;
import midevex.com.carepleuser.Util.Define;

import org.json.JSONObject;

/**
 * 코어플 보호자앱 - 풀 캘린더
 */
public class FullCalendarApiService extends ApiServiceImpl{
    public FullCalendarApiService(Activity context, JSONObject data, ApiServiceHandler handler) {
        super(context, data, handler);
    }


    @Override
    protected String request() {
        return new RequestHttpURLConnection().request(context, Define.getAPIURL() + Define.CALENDAR_INQUIRY, data, "POST",false,true);
    }
}
