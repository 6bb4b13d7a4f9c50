/*
 * First step of account withdrawal: shows the cancellation policy and checks the user's password
 * with the server. The policy HTML is fetched without auth and loaded into a WebView. The confirm
 * button is enabled only at 8 or more characters. A successful check forwards the profile extra
 * and the key returned by the server to CancelSubscriptionActivity's final screen,
 * CancelSubscriptionFinalActivity.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import midevex.com.carepleuser.Data.Model.Profile;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.MyInfo.MyInfoApiService;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.Network.Terms.TermsApiService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class CancelSubscriptionActivity extends Activity {

    TextView btnBack;
    WebView cancelPolicyWebView;
    EditText orgPassword;
    TextView btnConfirmPassword;

    /**
     * Every exit, both the back button and the back press, passes through here, so no close
     * animation plays.
     */
    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cancel_subscription);

        // 최상위 레이아웃에 Safe Area 적용
        View rootView = findViewById(R.id.root_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            CommonUtils.setSafeAreaPadding(rootView);
        }

        // init is passed to the network check as a callback instead of being called directly.
        CommonUtils.checkNetwork(this, this::init);
    }

    private void init(){
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> finish());

        cancelPolicyWebView = findViewById(R.id.cancel_policy);
        orgPassword = findViewById(R.id.org_password);
        orgPassword.setSelectAllOnFocus(true);
        orgPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit: 7 characters leaves the button disabled, and 8
                // enables it. btnConfirmPassword is assigned below, before any typing can reach
                // this listener.
                btnConfirmPassword.setEnabled(orgPassword.getText().length() >= 8);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        btnConfirmPassword = findViewById(R.id.btn_confirmPassword);
        btnConfirmPassword.setOnClickListener(v -> confirmPassword());

        setCancelPolicy();
    }

    private void setCancelPolicy() {
        // The policy text with code "CP" is requested through the service built without auth.
        TermsApiService termsApiService = RetrofitService.createServiceWithoutAuth(TermsApiService.class);
        termsApiService.getTerms("CP").enqueue(new CarepleCallback<ResponseObject<String>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<String>> response) {
                // The HTML string is base64-encoded from its bytes and loaded with the "base64"
                // encoding, so characters such as # or % in the text are not read as URL escapes
                // by loadData.
                String data = Base64.encodeToString(response.body().getData().getBytes(), Base64.NO_PADDING);
                cancelPolicyWebView.loadData(data, "text/html; charset=utf-8", "base64");
            }

            @Override
            public void onFailure(String message) {
                CommonUtils.showAlert(CancelSubscriptionActivity.this, "오류", message, "확인");
            }
        });
    }

    private void confirmPassword() {
        Map<String, String> param = new HashMap<>();
        param.put("pwd", orgPassword.getText().toString());

        MyInfoApiService myInfoApiService = RetrofitService.createService(MyInfoApiService.class);
        myInfoApiService.confirmPasswordForWithdrawal(param).enqueue(new CarepleCallback<ResponseObject<String>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<String>> response) {
                Intent intent = new Intent();
                intent.setClass(CancelSubscriptionActivity.this, CancelSubscriptionFinalActivity.class);
                // The profile is read from this screen's own intent and passed on unchanged. This
                // screen is not finished, so back returns to it.
                Profile profile = getIntent().getParcelableExtra("profile");
                intent.putExtra("profile", profile);
                // The string data of the reply is the confirmKey the final screen needs for the
                // withdrawal call.
                intent.putExtra("confirmKey", response.body().getData());
                startActivity(intent);
                overridePendingTransition(0, 0);
            }

            @Override
            public void onFailure(String message) {
                CommonUtils.showAlert(CancelSubscriptionActivity.this, "오류", message, "확인");
            }
        });
    }
}
