/*
 * Performs one blocking HTTP request and returns the response body as a string, or null when the
 * URL or query cannot be built or an I/O error occurs. Data goes into the query string when isUrl
 * is set, and into the body for POST and PUT. On request, it adds device headers: an identifier
 * derived once and cached in shared preferences, the push token, and a stored tuid.
 * getPostDataString builds the query string that request appends.
 */
package midevex.com.carepleuser.Network;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import midevex.com.carepleuser.Service.MessagingService;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class RequestHttpURLConnection {

    /**
     * Blocks on the network, so it must be called off the main thread. postDataParams may be null.
     * For POST and PUT the params are written as the body whether or not isUrl is set.
     */
    public String request(Context context, String requestURL, JSONObject postDataParams, String method, boolean isUrl, boolean sendDeviceInfo) {
        // HttpURLConnection 참조 변수.
        HttpURLConnection urlConn = null;
        // 응답 본문 문자열
        String response = "";

        String fullUrl = requestURL;
        try {
            // For example, {"id":7} appends "?id=7" to requestURL. A failure while building the
            // query returns null before any connection is opened.
            if (isUrl && postDataParams != null) {
                fullUrl += getPostDataString(postDataParams);
            }
        } catch (Exception e) {
            return null;
        }

        try {
            URL url = new URL(fullUrl);
            urlConn = (HttpURLConnection) url.openConnection(); // 커넥션 오픈
            urlConn.setRequestMethod(method);

            urlConn.setRequestProperty("Accept-Charset", "UTF-8");
            urlConn.setRequestProperty("Context_Type", "application/x-www-form-urlencoded;cahrset=UTF-8");
            urlConn.setRequestProperty("Cache-Control", "no-cache");

            if(sendDeviceInfo) {
                String deviceInfo;
                AtomicReference<String> pushKeyVal = new AtomicReference<>("");

                // The identifier is computed only when none is cached, so later requests reuse the
                // same value, even one produced by the random fallback.
                if (CarepleSharedPreferences.getPreferences(context, "uniqueInfo").equals("")) {
                    try {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                        // 알려진 중복 ANDROID_ID 값이면 기기 ID 또는 푸시 토큰으로 대체
                        if (!"9774d56d682e549c".equals(androidId)) {
                            // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always
                            // maps to the same UUID.
                            deviceInfo = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                        } else {
                            String pushToken = MessagingService.TOKEN;
                            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            // Fallback order: the telephony device id first, then the push token.
                            String deviceId = tm.getDeviceId();

                            if (deviceId != null) {
                                deviceInfo = UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString();
                            } else {
                                // Without a push token either, a random id is made (and cached).
                                deviceInfo = pushToken != null ? UUID.nameUUIDFromBytes(pushToken.getBytes("utf8")).toString() : UUID.randomUUID().toString();
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        // The "utf8" charset is always present on the platform; wrapping keeps the
                        // checked exception out of the signature.
                        throw new RuntimeException(e);
                    }

                    CarepleSharedPreferences.savePreferences(context, "uniqueInfo", deviceInfo);
                } else {
                    deviceInfo = CarepleSharedPreferences.getPreferences(context, "uniqueInfo");
                }

                // Without a cached token, the Firebase listener stores the token in
                // MessagingService.TOKEN, the preference and the local reference when the task
                // completes. Otherwise the cached token is used.
                if (CarepleSharedPreferences.getPreferences(context, "pushKeyVal").equals("")) {
                    FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
                    firebaseMessaging.getToken().addOnCompleteListener((task) -> {
                        MessagingService.TOKEN = task.getResult();
                        CarepleSharedPreferences.savePreferences(context, "pushKeyVal", task.getResult());
                        pushKeyVal.set(task.getResult());
                    });
                } else {
                    pushKeyVal.set(CarepleSharedPreferences.getPreferences(context, "pushKeyVal"));
                }

                // tuid is sent only once a non-empty value has been stored.
                if (!CarepleSharedPreferences.getPreferences(context, "tuid").equals("")) {
                    urlConn.setRequestProperty("tuid", CarepleSharedPreferences.getPreferences(context, "tuid"));
                }
                urlConn.setRequestProperty("osDivCd", "G");
                urlConn.setRequestProperty("uniqueInfo", deviceInfo);
                urlConn.setRequestProperty("pushKeyVal", pushKeyVal.get());
            }

            // Query-string requests get no Content-Type or Accept header from here.
            if (!isUrl) {
                urlConn.setRequestProperty("Content-Type", "application/json");
                urlConn.setRequestProperty("Accept", "application/json");
            }

            // For GET and DELETE the params are never written, so they reach the server only
            // through the query string when isUrl is set.
            if (method.equals("POST") || method.equals("PUT")) {
                // 요청 매개 변수 전송
                OutputStream os = urlConn.getOutputStream();
                if (postDataParams != null) {
                    os.write(postDataParams.toString().getBytes());
                }
                os.flush();
                os.close();
            }

            // 연결되었으면.
            BufferedReader reader;
            // Error statuses (400 and up) with a body are read from the error stream; any other
            // status, 204 included, from the input stream.
            if (urlConn.getResponseCode() >= HttpURLConnection.HTTP_BAD_REQUEST && urlConn.getErrorStream() != null) {
                reader = new BufferedReader(new InputStreamReader(urlConn.getErrorStream(), "UTF-8"));
            } else {
                reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
            }

            String line;
            line = reader.readLine();

            // Lines are joined without their line breaks, so a multi-line body comes back as one
            // string.
            while (line != null) {
                response += line;
                line = reader.readLine();
            }
        } catch (MalformedURLException e) { // for URL.
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the null returns from the catch blocks.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        // An empty string when the body had no lines.
        return response;
    }

    /**
     * Builds a URL query from every top-level key, URL-encoding each key and value.toString(). For
     * example, {"q":"a b","n":2} gives "?q=a+b&n=2" when q is iterated first. An empty object
     * gives "", leaving the URL unchanged; nested objects are encoded as their JSON text.
     */
    public String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        Iterator<String> itr = params.keys();
        while(itr.hasNext()) {
            String key= itr.next();
            Object value = params.get(key);

            if (first) {
                first = false;
                result.append("?");
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(value.toString(), "UTF-8"));
        }

        return result.toString();
    }
}
