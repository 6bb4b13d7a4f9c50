/*
 * Answers authentication failures from OkHttp with a retry request that carries a fresh tuid
 * header, or with null to give up. Everything runs under one lock. If another request already
 * stored a different tuid in RetrofitService.TUID, the request is simply retried with that value.
 * Otherwise the response's resultCode decides, and for the not-logged-in code the app logs in
 * again synchronously with the saved credentials. Success updates RetrofitService and the tuid
 * preference; failure clears all preferences, resets the badge and opens LoginActivity.
 */
package midevex.com.carepleuser.Network;

import android.content.Intent;

import midevex.com.carepleuser.Activity.LoginActivity;
import midevex.com.carepleuser.CarepleApplication;
import midevex.com.carepleuser.Network.User.UserSessionRequest;
import midevex.com.carepleuser.Network.User.UserSessionResponse;
import midevex.com.carepleuser.Network.User.UserSessionService;
import midevex.com.carepleuser.Service.MessagingService;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.Define;
import midevex.com.carepleuser.Util.FcmTokenUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TuidAuthenticator implements Authenticator {
    private static final TuidAuthenticator INSTANCE = new TuidAuthenticator();
    private static final Object LOCK = new Object();

    private TuidAuthenticator() {
    }

    public static TuidAuthenticator getInstance() {
        return INSTANCE;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        // The tuid this failed request carried, or null if it had none; if it differs from
        // RetrofitService.TUID, another thread has already refreshed it.
        String tuid = response.request().header("tuid");
        // Concurrent failures queue here, so only the first one logs in again; the rest then see
        // the new TUID and retry with it.
        synchronized (LOCK) {
            try {
                // 다른 요청에서 이미 갱신된 tuid 가 있으면 그 값으로 재시도
                if (RetrofitService.TUID != null && !RetrofitService.TUID.isEmpty() && !RetrofitService.TUID.equals(tuid)) {
                    return response.request().newBuilder().header("tuid", RetrofitService.TUID).build();
                } else {
                    // peekBody copies the body without consuming it, so the response stays
                    // readable for the caller when null is returned.
                    String responseBodyString = response.peekBody(Long.MAX_VALUE).string();
                    Gson gson = new Gson();
                    Type type = (new TypeToken<Map<String, Object>>() {
                    }).getType();
                    Map<String, Object> responseMap = gson.fromJson(responseBodyString, type);
                    // Gson reads untyped JSON numbers as Double, so a resultCode of 12 arrives as
                    // 12.0 and "%.0f" turns it into "12" for the string comparison; a non-numeric
                    // code throws and ends in the catch.
                    String resultCode = String.format("%.0f", responseMap.get("resultCode"));
                    if (resultCode.equals(Define.RESULTCODE_NOT_LOGINED)) {
                        UserSessionRequest userSession = UserSessionRequest.builder().id(CarepleSharedPreferences.getPreferences(CarepleApplication.getAppContext(), "loginId")).pwd(CarepleSharedPreferences.getPreferences(CarepleApplication.getAppContext(), "loginPw")).build();
                        String uniqueInfo = CommonUtils.getDeviceUUID(CarepleApplication.getAppContext());
                        // Blocks this network thread while fetching the push token, because
                        // authenticate has to return its answer synchronously; the login call
                        // likewise uses execute().
                        String fcmToken = FcmTokenUtil.getTokenWithRetryDelayBlocking(3, 100L);
                        retrofit2.Response<ResponseObject<UserSessionResponse>> authResponse = RetrofitService.createServiceWithoutAuth(UserSessionService.class).login(uniqueInfo, "G", fcmToken, userSession).execute();
                        if (authResponse.isSuccessful() && authResponse.body() != null) {
                            tuid = authResponse.body().getData().getTuid();
                            RetrofitService.addTUID(tuid);
                            CarepleSharedPreferences.savePreferences(CarepleApplication.getAppContext(), "tuid", tuid);
                            return response.request().newBuilder().header("tuid", tuid).build();
                        } else {
                            // The login failed or had no body: every preference, the saved
                            // credentials included, is cleared and the badge is reset to 0.
                            CarepleSharedPreferences.removeAllPreferences(CarepleApplication.getAppContext());
                            MessagingService.sendBadgeCount(CarepleApplication.getAppContext(), 0);
                            Intent intent = new Intent(CarepleApplication.getAppContext(), LoginActivity.class);
                            // Started from the application context, so it needs a task of its own.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            CarepleApplication.getAppContext().startActivity(intent);
                            // No retry: the caller gets its own 401 as a failure.
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or logging in, such as an empty body or a network
                // error, ends with no retry.
                return null;
            }
        }
    }
}
