/*
 * Last step of account withdrawal: shows the name and login id from the profile extra, then asks
 * for confirmation before calling the withdrawal endpoint with the confirmKey from the previous
 * screen. On success it clears the app's stored information and shows a result dialog whose button
 * restarts the app at LoginActivity. The cancel button goes back to ProfileActivity instead.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import midevex.com.carepleuser.Data.Model.Profile;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.MyInfo.MyInfoApiService;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;

import retrofit2.Response;

public class CancelSubscriptionFinalActivity extends Activity {

    TextView userNameView;
    TextView loginIdView;
    TextView btnConfirm;
    TextView btnCancel;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cancel_subscription_final);

        // 최상위 레이아웃에 Safe Area 적용
        View rootView = findViewById(R.id.root_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            CommonUtils.setSafeAreaPadding(rootView);
        }

        // Views are bound from the network check, which receives init as its callback.
        CommonUtils.checkNetwork(this, this::init);
    }

    private void init() {
        Profile profile = getIntent().getParcelableExtra("profile");

        userNameView = findViewById(R.id.user_name);
        loginIdView = findViewById(R.id.login_id);

        // CancelSubscriptionActivity puts this extra when it starts this screen.
        userNameView.setText(profile.getUsrNm());
        loginIdView.setText(profile.getLoginId());

        btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> {
            AlertDialog.Builder abBuilder = new AlertDialog.Builder(this);
            // The withdrawal request is sent only from the dialog's positive button; the negative
            // button just closes the dialog.
            abBuilder.setPositiveButton("확인", (dialog, which) -> {
                dialog.dismiss();
                confirmCancelFinal();
            });
            abBuilder.setNegativeButton("취소", (dialog, which) -> dialog.dismiss());
            abBuilder.setMessage("탈퇴를 진행하시겠습니까?");
            abBuilder.show();
        });

        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(CancelSubscriptionFinalActivity.this, ProfileActivity.class);
            // CLEAR_TOP returns to an existing ProfileActivity in the task and removes the
            // withdrawal screens above it; SINGLE_TOP keeps that instance, which a bare CLEAR_TOP
            // would re-create from this intent without the profile extras.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });

    }

    private void confirmCancelFinal() {
        String confirmKey = getIntent().getStringExtra("confirmKey");
        // A missing or empty key sends no request and takes the fatal-error path, with
        // ProfileActivity as its target.
        if (confirmKey == null || confirmKey.isEmpty()) {
            CommonUtils.showFatalError(this, "키 정보가 잘못되었습니다.", ProfileActivity.class);
        } else {
            MyInfoApiService myInfoApiService = RetrofitService.createService(MyInfoApiService.class);
            myInfoApiService.withdrawal(confirmKey).enqueue(new CarepleCallback<ResponseObject<Boolean>>() {
                @Override
                public void onSuccess(String message, Response<ResponseObject<Boolean>> response) {
                    // Local information is cleared as soon as the server confirms, before the user
                    // taps the result dialog.
                    CommonUtils.clearAllInformation(CancelSubscriptionFinalActivity.this);
                    showResultDialog();
                }

                @Override
                public void onFailure(String message) {
                    CommonUtils.showAlert(CancelSubscriptionFinalActivity.this, "오류", message, "확인");
                }
            });
        }
    }

    private void showResultDialog() {
        AlertDialog.Builder abBuilder = new AlertDialog.Builder(this);
        abBuilder.setPositiveButton("확인", (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setClass(CancelSubscriptionFinalActivity.this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task and makes LoginActivity its root, so back
            // cannot reach the profile or withdrawal screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        });
        abBuilder.setMessage("탈퇴처리가 완료되었습니다.");
        abBuilder.show();
    }

}
