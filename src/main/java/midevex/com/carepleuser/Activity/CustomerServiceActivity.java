/*
 * Shows support contact options. Tapping the call row opens the dialer with a fixed number, and
 * tapping the email row opens a Gmail compose screen pre-filled with a subject and a diagnostic
 * footer. When no app handles the intent, that contact detail is copied to the clipboard and a
 * toast says so. The listeners are wired in init, which is passed to CommonUtils.checkNetwork
 * rather than called from onCreate.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.CommonUtils;

public class CustomerServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_customer_service);
        View rootView = findViewById(R.id.root_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            CommonUtils.setSafeAreaPadding(rootView);
        CommonUtils.checkNetwork(this,this::init);
    }
    private void init() {
        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(view -> finish());

        LinearLayout callView  = findViewById(R.id.callView);
        callView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and leaves placing the call to the user, so
                // no call permission is needed.
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:00000000000"));
                try {
                    startActivity(call);
                } catch (ActivityNotFoundException ex) {
                    String phoneNumber = "00000000000";
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("전화번호", phoneNumber);
                    clipboard.setPrimaryClip(clipData);
                    Toast. makeText(CustomerServiceActivity.this, "전화번호가 클립보드에 복사되었습니다.", Toast.LENGTH_LONG).show();
                }
            }
        });

        LinearLayout emailView  = findViewById(R.id.emailView);
        emailView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String appName = getString(R.string.app_name);
                // The footer carries the device brand, model, API level and the stored loginId.
                // SDK_INT is the API level number rather than the release name, so a device on
                // Android 14 shows 34.
                String bodyText =
                    "\n\n\n\n" +
                    "--------------------------------------------" +
                    "\n[앱 정보]" +
                    "\n" + appName + " v1.9.54" +
                    "\n\n[기기 정보]" +
                    "\n제조사: " + Build.BRAND +
                    "\n기기명: " + Build.MODEL +
                    "\n안드로이드 버전: " + Build.VERSION.SDK_INT +
                    "\n\n[사용자 정보]" +
                    "\n로그인 아이디: " + CarepleSharedPreferences.getPreferences(CustomerServiceActivity.this, "loginId") +
                    "\n--------------------------------------------";

                // Subject and body go in as mailto query parameters, which the mail app reads to
                // pre-fill the draft.
                Uri emailAddress = Uri.parse(
                    "mailto:support@mail.example" +
                    "?subject=" + appName + " APP 문의" +
                    "&body=[문의 내용]\n(여기에 내용을 입력해주세요.)" + bodyText);
                Intent email = new Intent(Intent.ACTION_SENDTO);
                email.setData(emailAddress);
                // Because the intent is tied to the Gmail package, startActivity throws
                // ActivityNotFoundException whenever Gmail is missing, even if other mail apps are
                // installed. The catch below handles that case.
                email.setPackage("com.google.android.gm");
                try {
                    startActivity(email);
                } catch (ActivityNotFoundException ex) {
                    String emailAddr = "support@mail.example";
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("이메일", emailAddr);
                    clipboard.setPrimaryClip(clipData);
                    Toast.makeText(CustomerServiceActivity.this,
                            "Gmail 앱이 설치되어 있지 않습니다.\n이메일 주소가 클립보드에 복사되었습니다.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources remove the closing transition; back presses also go through
        // here.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
