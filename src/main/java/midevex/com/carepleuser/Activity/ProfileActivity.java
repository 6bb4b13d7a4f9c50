/*
 * Shows the signed-in user's id, name, phone and email, all read from the launching Intent, and
 * lets the user edit only the email. Setup happens in init, which onCreate hands to
 * CommonUtils.checkNetwork as a callback, so all views and listeners are wired inside that call.
 * The edit button and the isChange flag act as a two-state toggle: the first tap unlocks the email
 * field, and the second validates it and calls changeEmail, whose success callback locks the field
 * again and clears the flag. The password-change and subscription-cancel rows open other screens,
 * and the cancel screen receives the Profile object.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import midevex.com.carepleuser.Data.Model.Profile;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.MyInfo.MyInfoApiService;
import midevex.com.carepleuser.Network.MyInfo.MyInfoResponse;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.TextValidation;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class ProfileActivity extends Activity {

    ImageView btnBack;
    EditText email;

    TextView name;
    TextView phone;
    TextView userId;

    /**
     * False while the email is read-only and true while it is being edited. The edit button's
     * listener branches on it, and only a successful update sets it back to false.
     */
    Boolean isChange = false;
    TextView btnEdit;

    LinearLayout btnChangePassword;

    Profile profile;
    /**
     * Set in init and used by changeEmail's success callback to hide the keyboard, so changeEmail
     * relies on init having run first.
     */
    InputMethodManager imm;

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both resources turns off the exit animation. onBackPressed also goes
        // through finish, so every close is instant.
        overridePendingTransition(0,0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);

        // 시스템 바 패딩 적용
        View rootView = findViewById(R.id.root_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            CommonUtils.setSafeAreaPadding(rootView);
        }

        CommonUtils.checkNetwork(this, this::init);
    }

    private void init(){
        // The argument order is login id, name, mobile number, email. An extra that is absent from
        // the Intent arrives as null.
        this.profile = new Profile(
                getIntent().getStringExtra("loginId"),
                getIntent().getStringExtra("usrNm"),
                getIntent().getStringExtra("usrMobiNum"),
                getIntent().getStringExtra("usrEmail")
        );
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> finish());

        email = findViewById(R.id.email);
        email.setText(profile.getUsrEmail());
        email.setFocusable(false);
        email.setClickable(false);

        btnEdit = findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(v -> {
            if(isChange) {
                // Invalid input leaves isChange true, so the field stays editable and the next tap
                // validates again.
                if(TextValidation.emailValidate(email.getText().toString())) {
                    changeEmail();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setPositiveButton("확인", (dialog, which) -> {
                        dialog.dismiss();
                    });
                    builder.setMessage("이메일 형식을 확인해 주세요.");
                    builder.show();
                }
            } else {
                // Unlocks the field, raises the keyboard and restyles the button as a confirm
                // button. isChange is set last, so the next tap takes the validation branch.
                email.setFocusable(true);
                email.setClickable(true);
                email.setFocusableInTouchMode(true);
                email.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(email, 0);

                btnEdit.setBackgroundResource(R.drawable.pink_radius);
                btnEdit.setTextColor(Color.WHITE);
                btnEdit.setText("확인");
                isChange = true;
            }
        });

        btnChangePassword = findViewById(R.id.change_password);
        btnChangePassword.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(ProfileActivity.this, ChangePasswordActivity.class);
            startActivity(intent);
            overridePendingTransition(0,0);
        });

        userId = findViewById(R.id.user_id);
        userId.setText(profile.getLoginId());

        phone = findViewById(R.id.phone);
        phone.setText(profile.getUsrMobiNum());

        name = findViewById(R.id.name);
        name.setText(profile.getUsrNm());

        findViewById(R.id.cancel_subscription).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, CancelSubscriptionActivity.class);
            // Passing profile as an extra requires Profile to be Serializable or Parcelable.
            intent.putExtra("profile", profile);
            startActivity(intent);
            overridePendingTransition(0,0);
        });
    }

    private void changeEmail() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("usrEmail", email.getText().toString());

        MyInfoApiService service = RetrofitService.createService(MyInfoApiService.class);
        service.updateMyInfo(data)
                .enqueue(new CarepleCallback<ResponseObject<MyInfoResponse>>() {
                    @Override
                    public void onSuccess(String msg, Response<ResponseObject<MyInfoResponse>> res) {
                        // Undoes the edit-mode changes made by the button listener: the field is
                        // locked, the button gets its view-mode background, colour and label back,
                        // focus and keyboard are dropped, and the flag is cleared.
                        email.setFocusable(false);
                        email.setClickable(false);
                        btnEdit.setBackgroundResource(R.drawable.pink_radius_border);
                        btnEdit.setTextColor(Color.argb(255,255, 103, 138));
                        btnEdit.setText("변경");
                        email.clearFocus();
                        imm.hideSoftInputFromWindow(email.getWindowToken(), 0);

                        isChange = false;
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Nothing is reset on failure, so the field stays editable with the typed
                        // text and the user can tap confirm again.
                        CommonUtils.showAlert(ProfileActivity.this, "오류", errorMsg, "확인");
                    }
                });
    }
}
