/*
 * Lets a signed-in user change their password. onCreate lays out the screen and hands init to
 * CommonUtils.checkNetwork; init binds the back button, the next button and the confirm field's
 * done key, and the last two both call changePassword. changePassword checks the new password
 * locally and posts all three fields through MyInfoApiService. On success it updates the stored
 * "loginPw" preference and shows a dialog whose button closes the screen. The three EditText
 * fields are read when the user submits and read again inside the asynchronous success callback.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import midevex.com.carepleuser.CarepleApplication;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.MyInfo.MyInfoApiService;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.TextValidation;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordActivity extends Activity {

    /**
     * These fields are assigned only in init, which runs as the checkNetwork callback, so
     * changePassword depends on init having run first.
     */
    EditText orgPassword;
    EditText newPassword;
    EditText newPasswordConfirm;
    TextView btnBack;
    TextView btnNext;

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit animation, and onBackPressed and the back button both
        // route through here.
        overridePendingTransition(0, 0);
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        View rootView = findViewById(R.id.root_view);
        // Safe-area padding is applied only from API level VANILLA_ICE_CREAM upward; older devices
        // keep the layout's own padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            CommonUtils.setSafeAreaPadding(rootView);
        CommonUtils.checkNetwork(this,this::init);
    }

    private void init() {
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });

        orgPassword = findViewById(R.id.org_password);
        newPassword = findViewById(R.id.new_password);
        newPasswordConfirm = findViewById(R.id.new_password_confirm);

        newPasswordConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The done key on the confirm field submits just like the next button. Returning
                // false leaves the event unconsumed, so the default done handling still runs.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    changePassword();
                }
                return false;
            }
        });
    }
    private void changePassword(){
        // Only the new password's format and its match with the confirmation are checked here; the
        // current password is sent as typed, even when empty. A failed check shows a dialog and
        // returns before any request is built.
        if(!TextValidation.pwValidate(newPassword.getText().toString())) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setPositiveButton("확인",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.setMessage("영어, 숫자, 특수기호 (@#$%^+=!) 를 모두 포함하여 8자 이상 20자 이하로 비밀번호를 입력해주세요.");
            alertDialogBuilder.show();
            return;
        }

        // This runs after the format check, so a malformed first entry reports the format message
        // even if the two entries also differ.
        if(!newPassword.getText().toString().equals(newPasswordConfirm.getText().toString())) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setPositiveButton("확인",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.setMessage("변경할 비밀번호가 일치하지 않습니다.");
            alertDialogBuilder.show();
            return;
        }

        Map<String, String> requestBody = new HashMap<String, String>();
        requestBody.put("orgPwd",orgPassword.getText().toString());
        requestBody.put("newPwd",newPassword.getText().toString());
        requestBody.put("confirmPwd",newPasswordConfirm.getText().toString());

        MyInfoApiService service = RetrofitService.createService(MyInfoApiService.class);
        Call<ResponseObject<Object>> call = service.changePassword(requestBody);

        // The request is enqueued, so changePassword returns at once and these handlers run later.
        call.enqueue(new CarepleCallback<ResponseObject<Object>>() {
            @Override
            public void onSuccess(String message, Response<ResponseObject<Object>> response) {
                // The saved login password changes only after the server reports success, and the
                // value is read again from the field at that moment.
                CarepleSharedPreferences.savePreferences(CarepleApplication.getAppContext(),"loginPw", newPassword.getText().toString());
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ChangePasswordActivity.this);
                alertDialogBuilder.setPositiveButton("확인",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The screen closes only when the user taps the success dialog's
                                // button, not when the response arrives.
                                finish();
                            }
                        });
                alertDialogBuilder.setMessage("변경이 완료되었습니다.");
                alertDialogBuilder.show();
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the screen stays open with the fields intact, so the user can correct
                // them and submit again.
                CommonUtils.showAlert(ChangePasswordActivity.this, "오류", errorMessage, "확인");
            }
        });
    }
}
