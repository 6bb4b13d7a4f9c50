/*
 * Keeps the server's push key in step with the device's FCM token once the user has logged in.
 * markReadyToSend sets the login flag; both it and onFcmTokenReceived then call
 * fetchUpdatePushKey. That method gets a token, skips a null or already-sent one, and PUTs the
 * device UUID, the token and the OS code "G" to the server. The last token the server accepted is
 * held in memory and saved to preferences. getToken is a separate blocking helper that waits for
 * the token on a worker thread.
 */
package midevex.com.carepleuser.Service;

import android.util.Log;

import midevex.com.carepleuser.CarepleApplication;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.Network.User.UpdatePushKeyRequest;
import midevex.com.carepleuser.Network.User.UserSessionService;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.FcmTokenUtil;
import midevex.com.carepleuser.Util.Print;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import retrofit2.Response;

public class SessionManager {

    /**
     * Token from the last successful server update, kept in memory only; it starts null, so after
     * each process start the first non-null token is sent again even if the server already has it.
     */
    private static String lastSentPushKey = null;

    /**
     * Set by markReadyToSend and never cleared here; until it is set, fetchUpdatePushKey returns
     * at once, so token refreshes before login are not sent.
     */
    private static boolean isLogin = false;

    public static void onFcmTokenReceived() {

        fetchUpdatePushKey();
    }

    /**
     * Call this after login; it enables updates and sends the current token straight away.
     */
    public static void markReadyToSend() {
        // 로그인 이후부터 push 전송

        isLogin = true;

        fetchUpdatePushKey();
    }

    /**
     * Blocks the calling thread until the token task finishes. Tasks.await runs on the worker
     * thread, and a failure in either the task or the wait yields null rather than an exception.
     */
    public static String getToken() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        String token = null;

        Callable<String> tokenTask = () -> {
            try {
                return Tasks.await(
                        FirebaseMessaging.getInstance().getToken()
                );

            } catch (Exception e) {

                Print.log(Log.INFO, "Failed to get FCM token ->" + e);

                return null;
            }
        };

        Future<String> future = executorService.submit(tokenTask);
        // The submitted task still runs; the worker thread ends after it.
        executorService.shutdown();

        try {
            token = future.get();

        } catch (Exception e) {
            Print.log(Log.INFO, e.toString());
        }

        return token;
    }

    public static void fetchUpdatePushKey() {

        if (!isLogin) {
            Print.log(Log.VERBOSE, "updateServerPushkey skipped. not logged in");
            return;
        }

        FcmTokenUtil.getTokenWithRetryDelay(5, 500L, new FcmTokenUtil.TokenCallback() {
            @Override
            public void onSuccess(String token) {
                if (token == null) {
                    Print.log(Log.VERBOSE, "updateServerPushkey skipped. FCM token is null");
                    return;
                }

                // Skips the request when the token equals the last one the server accepted;
                // calling equals on the non-null token also handles a null lastSentPushKey.
                if (token.equals(lastSentPushKey)) {
                    Print.log(Log.VERBOSE, "updateServerPushKey skipped. FCM token unchanged");
                    return;
                }

                String uniqueInfo = CommonUtils.getDeviceUUID(CarepleApplication.getAppContext());

                // The request identifies the device by its UUID and sends the OS code "G" together
                // with the token.
                UpdatePushKeyRequest body = UpdatePushKeyRequest.builder()
                        .uniqueInfo(uniqueInfo)
                        .pushKeyVal(token)
                        .osDivCd("G")
                        .build();

                RetrofitService.createService(UserSessionService.class)
                        .updatePushKey(body)
                        .enqueue(new CarepleCallback<ResponseObject<Object>>() {
                            @Override
                            public void onSuccess(String message, Response<ResponseObject<Object>> response) {
                                // The token is recorded only after a successful response, so a
                                // failed update leaves lastSentPushKey unchanged and the same
                                // token is tried again on the next call.
                                lastSentPushKey = token;

                                // The accepted token is also stored in preferences under
                                // "pushKeyVal".
                                CarepleSharedPreferences.savePreferences(CarepleApplication.getAppContext(), "pushKeyVal", token);
                            }

                            @Override
                            public void onFailure(String message) {

                            }
                        });
            }

            @Override
            public void onFailure(Exception e) {
                Print.log(Log.INFO, e.toString());
            }
        });
    }

}
