/*
 * Decides where the app opens at launch. It keeps any notification target from the Intent, waits
 * out a splash delay on a Timer, then signs in again with stored credentials or sends the user to
 * LoginActivity. Stored loginId and loginPw values come first; otherwise a saved UserSessionReq
 * JSON is copied into them; with neither, the login screen opens. Sign-in first obtains an FCM
 * token, then login posts it with the device UUID and credentials. Success stores the session and
 * routes by notiType, while failure wipes all preferences and returns to the login screen.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.Network.User.UserSessionRequest;
import midevex.com.carepleuser.Network.User.UserSessionResponse;
import midevex.com.carepleuser.Network.User.UserSessionService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Service.MessagingService;
import midevex.com.carepleuser.Service.SessionManager;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.Define;
import midevex.com.carepleuser.Util.FcmTokenUtil;
import midevex.com.carepleuser.Util.Print;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Response;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds before the Timer task runs. init sets it to 0 when Define.getPushFlg()
     * is true, which skips both the wait and the splash layout.
     */
    int splashTime = 2000;
    /**
     * Notification routing data. onCreate resets all four to empty strings so that a normal launch
     * still gives login a notiType to compare. An extra absent from a notification Intent makes
     * its field null.
     */
    String notiType, orgId, postId, dateKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        notiType = "";
        orgId = "";
        postId = "";
        dateKey = "";

        // Only an Intent flagged INTENT_NOTIFICATION overwrites the empty defaults.
        if (intent.getBooleanExtra("INTENT_NOTIFICATION", false)) {
            notiType = intent.getStringExtra("INTENT_NOTIFICATION_TYPE");
            orgId = intent.getStringExtra("INTENT_NOTIFICATION_ORGID");
            postId = intent.getStringExtra("INTENT_NOTIFICATION_POSTID");
            dateKey = intent.getStringExtra("INTENT_NOTIFICATION_DATEKEY");
        }

        CommonUtils.checkNetwork(SplashActivity.this, this::init);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-running init on restart repeats the whole sign-in decision. Both token-failure
        // callbacks call onRestart directly to retry the same way.
        init();
    }

    private void init() {
        if (Define.getPushFlg()) {
            splashTime = 0;
        } else {
            setContentView(R.layout.splash);
        }

        // TimerTask.run executes on the Timer's own thread, not on the main thread. The one task
        // cancels its Timer, so that thread ends after it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Define.PUSHFLG = true;

                // A non-empty loginId takes precedence over a saved UserSessionReq.
                if (CarepleSharedPreferences.getPreferences(SplashActivity.this, "loginId").length() > 0) {
                    FcmTokenUtil.getTokenWithRetryDelay(5, 500, new FcmTokenUtil.TokenCallback() {
                        @Override
                        public void onSuccess(String token) {
                            login(token);
                        }

                        @Override
                        public void onFailure(Exception error) {
                            Print.log(Log.INFO, error.toString());
                            onRestart();
                        }
                    });
                } else if (CarepleSharedPreferences.getPreferences(SplashActivity.this, "UserSessionReq").length() > 0) {
                    FcmTokenUtil.getTokenWithRetryDelay(5, 500, new FcmTokenUtil.TokenCallback() {
                        @Override
                        public void onSuccess(String token) {
                            try {
                                // The JSON must hold "id" and "pwd". Malformed JSON or a
                                // missing key is logged and opens the login screen.
                                JSONObject jobj = new JSONObject(CarepleSharedPreferences.getPreferences(SplashActivity.this, "UserSessionReq"));

                                String id = jobj.getString("id");
                                String pwd = jobj.getString("pwd");

                                // The copy is needed because login reads credentials only from the
                                // loginId and loginPw keys, not from the JSON.
                                CarepleSharedPreferences.savePreferences(SplashActivity.this, "loginId", id);
                                CarepleSharedPreferences.savePreferences(SplashActivity.this, "loginPw", pwd);

                                login(token);
                            } catch (Exception e) {
                                Print.log(Log.INFO, e.toString());

                                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK empties the task first, so the
                                // splash is not left on the back stack and pressing back on the
                                // next screen does not return here. Every exit from this activity
                                // uses the same flags.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                            }
                        }

                        @Override
                        public void onFailure(Exception error) {
                            Print.log(Log.INFO, error.toString());
                            onRestart();
                        }
                    });
                } else {
                    // Reached when neither credential source exists, for example on a first
                    // launch.
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }

            }
        }, splashTime);
    }

    private void login(String fcmToken) {
        // Values come from the loginId and loginPw preferences, which init has checked for or
        // copied in before any path calls this.
        UserSessionRequest body = UserSessionRequest.builder()
                .id(CarepleSharedPreferences.getPreferences(SplashActivity.this, "loginId"))
                .pwd(CarepleSharedPreferences.getPreferences(SplashActivity.this, "loginPw"))
                .build();

        String deviceUUID = CommonUtils.getDeviceUUID(getApplicationContext());
        UserSessionService service = RetrofitService.createServiceWithoutAuth(UserSessionService.class);
        service.login(deviceUUID, "G", fcmToken, body)
                .enqueue(new CarepleCallback<ResponseObject<UserSessionResponse>>() {
                    @Override
                    public void onSuccess(String msg, Response<ResponseObject<UserSessionResponse>> res) {
                        UserSessionResponse resData = res.body().getData();

                        String tuid = resData.getTuid();
                        String usrId = resData.getUsrId();

                        // The tuid is registered and saved, and markReadyToSend is called, before
                        // the next screen is started.
                        RetrofitService.addTUID(tuid);

                        CarepleSharedPreferences.savePreferences(SplashActivity.this, "tuid", tuid);
                        CarepleSharedPreferences.savePreferences(SplashActivity.this, "usrId", usrId);
                        SessionManager.markReadyToSend();

                        Intent intent = new Intent();

                        // Routing works as follows. BD opens NoticeActivity, with orgId and postId
                        // only when orgId is non-null. SC and MP open AlertActivity. TD and ND
                        // open CalendarActivity with dateKey. Anything else, including the empty
                        // default from a normal launch, opens CalendarActivity with no extra.
                        if (notiType.equals("BD")) {
                            intent.setClass(SplashActivity.this, NoticeActivity.class);

                            if (orgId != null) {
                                intent.putExtra("orgId", orgId);
                                intent.putExtra("postId", postId);
                            }
                        } else if (notiType.equals("SC") || notiType.equals("MP")) {
                            intent.setClass(SplashActivity.this, AlertActivity.class);
                        } else if (notiType.equals("TD") || notiType.equals("ND")) {
                            // 일정 알림 클릭 시 해당 날짜의 Calendar로 이동
                            intent.setClass(SplashActivity.this, CalendarActivity.class);
                            intent.putExtra("dateKey", dateKey);
                        } else intent.setClass(SplashActivity.this, CalendarActivity.class);

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A failed sign-in discards every stored preference, credentials and
                        // session included, and sets the badge count to 0. The next launch
                        // therefore finds no loginId or UserSessionReq and goes straight to the
                        // login screen.
                        CarepleSharedPreferences.removeAllPreferences(SplashActivity.this);
                        MessagingService.sendBadgeCount(SplashActivity.this, 0);

                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                });
    }
}
