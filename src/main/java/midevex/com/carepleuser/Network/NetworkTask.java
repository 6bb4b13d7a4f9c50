/*
 * Runs one HTTP request off the main thread. onPreExecute checks for an active network on the UI
 * thread, then doInBackground passes the constructor's arguments to
 * RequestHttpURLConnection.request only if a network was found, and the response string becomes
 * the task's result.
 */
package midevex.com.carepleuser.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import org.json.JSONObject;

public class NetworkTask extends AsyncTask<Void, Void, String> {
    private String url;
    private JSONObject data;
    private String method;
    private boolean isQuery;
    private boolean useHeader;
    private Context context;
    /**
     * Written in onPreExecute and read in doInBackground, which AsyncTask always runs afterwards.
     */
    private boolean isConnect;

    public NetworkTask(Context context, String url, JSONObject data, String method, boolean isQuery, boolean useHeader) {
        this.url = url;
        this.data = data;
        this.method = method;
        this.isQuery = isQuery;
        this.useHeader = useHeader;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //인터넷 상태값을 가져옴
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null result means no default network is active, so the request is skipped.
        if(info == null) {
            isConnect = false;
        }else {
            isConnect = true;
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        // Stays empty when offline, so that case yields an empty string rather than a request.
        String result = "";
        if(isConnect) {
            RequestHttpURLConnection connection = new RequestHttpURLConnection();
            result = connection.request(context, url, data, method, isQuery, useHeader); // HttpURLConnection을 이용하여 데이터를 요청한다.
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }
}
