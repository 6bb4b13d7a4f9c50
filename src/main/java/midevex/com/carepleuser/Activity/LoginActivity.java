/*
 * Runs the sign-in screen: it checks the two text fields, gets a push token, and posts the
 * credentials with the device id and token to the login endpoint. On success it stores the
 * returned TUID and user ids in preferences and registers the TUID with the Retrofit setup. It
 * then starts two independent requests: one reads the unread alert count for the app icon badge,
 * and the other reads the subscriber list, which decides the screen that replaces this one. Views
 * and listeners are set up in init, which is handed to the network check, so every click handler
 * depends on that callback having run.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import midevex.com.carepleuser.CarepleApplication;
import midevex.com.carepleuser.Network.Alert.AlertApiService;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.Network.Subscribe.SubscribeApiService;
import midevex.com.carepleuser.Network.Subscribe.SubscriberResponse;
import midevex.com.carepleuser.Network.User.UserSessionRequest;
import midevex.com.carepleuser.Network.User.UserSessionResponse;
import midevex.com.carepleuser.Network.User.UserSessionService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Service.MessagingService;
import midevex.com.carepleuser.Service.SessionManager;
import midevex.com.carepleuser.Util.BackPressCloseHandler;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.FcmTokenUtil;
import midevex.com.carepleuser.Util.Print;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends Activity {

    private BackPressCloseHandler backPressCloseHandler;

    EditText userId;
    EditText userPw;
    Button btnLogin;
    Button btnJoin;
    TextView btnFindUserId;
    TextView btnFindUserPwd;
    /**
     * Static reference to the live instance, set in onCreate. onDestroy clears it only while it
     * still points at this instance, so a newer LoginActivity that has already replaced it keeps
     * its value.
     */
    public static Context context;
    /**
     * Holds the optional "loginId" intent extra; when it is present, init prefills the id field
     * with it.
     */
    String loginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        backPressCloseHandler = new BackPressCloseHandler(this);
        context = this;

        // Views are not looked up here; init runs as the network check's callback, and the click
        // handlers need the fields that init assigns.
        CommonUtils.checkNetwork(this, this::init);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static field lets go of this screen once it is gone.
        if (context == this) {
            context = null;
        }
    }

    private void init() {
        userId = findViewById(R.id.user_id);
        userPw = findViewById(R.id.user_pw);
        btnLogin = findViewById(R.id.btn_login);
        btnJoin = findViewById(R.id.btn_join);
        btnFindUserId = findViewById(R.id.btn_find_user_id);
        btnFindUserPwd = findViewById(R.id.btn_find_user_pwd);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogin();
            }
        });

        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onJoin();
            }
        });

        btnFindUserId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFindUserId();
            }
        });

        btnFindUserPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFindUserPwd();
            }
        });

        loginId = getIntent().getStringExtra("loginId");
        if(loginId != null){
            userId.setText(loginId);
        }
        // The keyboard's done action on the password field submits the same way as the login
        // button. Returning false leaves the event unconsumed for the default editor handling.
        userPw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    onLogin();
                }
                return false;
            }
        });
        // Resets the app icon badge to zero each time this screen initialises; a successful login
        // sets it again from the server count.
        MessagingService.sendBadgeCount(getApplicationContext(), 0);
    }

    /**
     * 로그인 버튼 클릭 이벤트
     * 1. 로그인 정보 유효성 검사
     * 2. 로그인 정보와 함께 FCM 토큰 요청
     */
    private void onLogin() {
        // Both fields are required. Text made only of spaces counts as filled, because nothing is
        // trimmed.
        if(userId.getText().toString().equals("") || userPw.getText().toString().equals("")){
            Toast.makeText(getApplicationContext(), "로그인 정보를 입력해 주세요", Toast.LENGTH_SHORT).show();
        } else {
            // 요청 바디 생성
            JSONObject sendData = new JSONObject();
            try {
                sendData.put("id", userId.getText().toString());
                sendData.put("pwd", userPw.getText().toString());
            } catch (Exception e) {
                Print.log(Log.INFO, e.toString());
            }

            // The token lookup is asynchronous. onSuccess reads the fields when the token arrives,
            // not at the click. The failure path posts its toast through runOnUiThread because the
            // callback is not assumed to be on the UI thread.
            FcmTokenUtil.getTokenWithRetryDelay(5, 500, new FcmTokenUtil.TokenCallback() {
                @Override
                public void onSuccess(String token) {
                    UserSessionRequest userSessionRequest = UserSessionRequest.builder()
                            .id(userId.getText().toString())
                            .pwd(userPw.getText().toString())
                            .build();

                    String deviceUUID = CommonUtils.getDeviceUUID(LoginActivity.this);
                    String deviceType = "G";
                    fetchLogin(deviceUUID, deviceType, token, userSessionRequest);
                }

                @Override
                public void onFailure(Exception e) {
                    Print.log(Log.INFO, e.toString());
                    runOnUiThread(() -> {
                        Toast.makeText(LoginActivity.this, "처리중 오류가 발생되었습니다.\n잠시후 다시 시도해 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
                    });
                }
            });
        }
    }

    /**
     * 로그인 처리
     * 1. 로그인 정보 서버로 전송하여 검사
     * 2. 로그인 정보가 올바르면 TUID 저장
     */
    private void fetchLogin(String deviceUUID, String deviceType, String fcmToken, UserSessionRequest userSessionRequest) {
        // Uses the service without auth because the TUID is only known after this call returns;
        // the later requests in this class use createService after addTUID has run.
        UserSessionService userSessionService = RetrofitService.createServiceWithoutAuth(UserSessionService.class);
        Call<ResponseObject<UserSessionResponse>> call = userSessionService.login(deviceUUID, deviceType, fcmToken, userSessionRequest);
        call.enqueue(new CarepleCallback<ResponseObject<UserSessionResponse>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<UserSessionResponse>> response) {

                // Assumes a successful response carries a non-null body and data, since both are
                // dereferenced directly.
                UserSessionResponse userSessionResponse = response.body().getData();
                String tuid = userSessionResponse.getTuid();
                String usrId = userSessionResponse.getUsrId();
                // The TUID must be registered before getAlertCount and goToNextActivity, because
                // both create authenticated services straight after.
                RetrofitService.addTUID(tuid);

                // 로그인 정보 저장
                CarepleSharedPreferences.savePreferences(LoginActivity.this, "tuid", tuid);
                CarepleSharedPreferences.savePreferences(LoginActivity.this, "usrId", usrId);
                CarepleSharedPreferences.savePreferences(LoginActivity.this, "loginId", userId.getText().toString());
                CarepleSharedPreferences.savePreferences(LoginActivity.this, "loginPw", userPw.getText().toString());

                // Called only after all session values are saved to preferences.
                SessionManager.markReadyToSend();

                // 알림 개수 조회
                getAlertCount();
                // 구독자 유무를 확인하여 다음 액티비티 실행
                goToNextActivity();
            }

            @Override
            public void onFailure(String errorMessage) {
                // The server message is shown in a dialog; the typed id and password stay in the
                // fields for another try.
                CommonUtils.showAlert(LoginActivity.this, "오류", errorMessage, "확인");
            }
        });
    }

    /**
     * 회원가입 버튼 클릭 이벤트
     * 1. 약관동의 페이지로 넘어감
     */
    private void onJoin() {
        Intent intent = new Intent();
        intent.setClass(this, JoinAgreeActivity.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        // Unlike the two find screens, joining closes this activity with no transition animation,
        // so this screen is no longer on the back stack behind the agreement flow.
        finish();
    }

    private void onFindUserId(){
        Intent intent = new Intent();
        // Each find screen gets its own class and a matching type_to_find value: "id" here and
        // "pwd" in onFindUserPwd.
        intent.putExtra("type_to_find", "id");
        intent.setClass(this, FindUserIdActivity.class);
        startActivity(intent);
    }

    private void onFindUserPwd(){
        Intent intent = new Intent();
        intent.putExtra("type_to_find", "pwd");
        intent.setClass(this, FindUserPwdActivity.class);
        startActivity(intent);
    }

    // 읽지 않은 알림 개수 받기
    private void getAlertCount(){
        AlertApiService alertApiService = RetrofitService.createService(AlertApiService.class);
        Call<ResponseObject<Integer>> call = alertApiService.getAlertCount();
        call.enqueue(new CarepleCallback<ResponseObject<Integer>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<Integer>> response) {

                // Only a positive count updates the badge; a null or zero count leaves the zero
                // set in init.
                if(response.body().getData() != null && response.body().getData() > 0){
                    int alertCnt = response.body().getData();
                    // 앱 아이콘 뱃지에 알림 개수 저장
                    MessagingService.sendBadgeCount(getApplicationContext(), alertCnt);
                }
            }

            @Override
            public void onFailure(String errorMessage) {}
        });
    }

    // 구독한 사람 유무에 따라 메인, 계정설정 화면 이동
    private void goToNextActivity() {
        // Runs alongside getAlertCount, and navigation does not wait for the badge count.
        SubscribeApiService subscribeApiService = RetrofitService.createService(SubscribeApiService.class);
        Call<ResponseObject<List<SubscriberResponse>>> call = subscribeApiService.getSubscribers();
        call.enqueue(new CarepleCallback<ResponseObject<List<SubscriberResponse>>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<List<SubscriberResponse>>> response) {
                Intent intent = new Intent();

                // Assumes non-null data. A non-empty list means the user already has
                // subscriptions, so the agreement flag is saved and the calendar opens. Example: a
                // list of size 2 leads to CalendarActivity, while size 0 opens EtcActivity with
                // isFirst set to the string "true".
                if(response.body().getData().size() > 0){
                    CarepleSharedPreferences.savePreferences(CarepleApplication.getAppContext(), "agreement", "success");
                    intent.setClass(LoginActivity.this, CalendarActivity.class);
                }else{
                    intent.setClass(LoginActivity.this, EtcActivity.class);
                    intent.putExtra("isFirst", "true");
                }
                // NEW_TASK together with CLEAR_TASK removes this login screen and everything under
                // it, so pressing back from the next screen does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailure(String errorMessage) {
                CommonUtils.showAlert(LoginActivity.this, "오류", errorMessage, "확인");
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back presses go to the handler built in onCreate with this activity.
        backPressCloseHandler.onBackPressed();
    }
}
