/*
 * Shows the service terms and the privacy terms in two WebViews, each fetched from TermsApiService
 * by a code ("ST" or "PP"). The user must tick both check images before moving on to
 * JoinIdActivity. Tick state lives in serviceCheck and privacyCheck, which the agree button reads;
 * the images only mirror it. Back, from the on-screen image or the system key, starts
 * LoginActivity and closes this screen. The check images and the not-agree alert are wired in
 * onCreate, while the agree button and both term loads wait for init, which is passed to
 * CommonUtils.checkNetwork.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.Network.Terms.TermsApiService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;

import retrofit2.Response;

public class JoinAgreeActivity extends Activity {
    // 서비스 이용약관
    WebView serviceWebView;
    /**
     * Privacy terms, filled by setPrivateInfoWebView.
     */
    WebView privacyWebView;

    /**
     * Tap targets whose drawable shows the state held in serviceCheck and privacyCheck.
     */
    ImageView serviceCheckBox;
    ImageView privacyCheckBox;

    /**
     * Both start false, so agree is refused until each box has been tapped an odd number of times.
     */
    boolean serviceCheck = false;
    boolean privacyCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_agree);

        ImageView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        serviceCheckBox = findViewById(R.id.checkbox1);
        serviceCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Image and flag flip together, so the drawable always matches the flag that the
                // agree button reads.
                if(serviceCheck) { // 없애기
                    serviceCheckBox.setImageResource(R.drawable.ic_check_normal);
                    serviceCheck = false;
                } else { // 표시
                    serviceCheckBox.setImageResource(R.drawable.ic_check_highlight);
                    serviceCheck = true;
                }
            }
        });

        privacyCheckBox = findViewById(R.id.checkbox2);
        privacyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for the privacy box.
                if(privacyCheck) { // 없애기
                    privacyCheckBox.setImageResource(R.drawable.ic_check_normal);
                    privacyCheck = false;
                } else { // 표시
                    privacyCheckBox.setImageResource(R.drawable.ic_check_highlight);
                    privacyCheck = true;
                }
            }
        });

        // Declining only shows an alert; the user stays on this screen.
        TextView notAgree = findViewById(R.id.not_agree);
        notAgree.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton("확인", (dialog, which) -> {
                dialog.dismiss();
            });
            builder.setMessage("케어플 서비스 이용을 위해 동의가 필요합니다.");
            builder.show();
        });

        // The agree button gets its listener inside init, so tapping it does nothing until
        // CommonUtils.checkNetwork calls init.
        CommonUtils.checkNetwork(this, this::init);
    }

    private void init() {
        setAgreeButton();
        setServiceInfoWebView();
        setPrivateInfoWebView();
    }

    private void setServiceInfoWebView() {
        serviceWebView = findViewById(R.id.service);
        serviceWebView.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the WebView still scrolls its
                // own content.
                return false;
            }
        });

        // 서비스 이용약관 요청
        RetrofitService.createServiceWithoutAuth(TermsApiService.class)
                .getTerms("ST")
                .enqueue(new CarepleCallback<ResponseObject<String>>() {
                    @Override
                    public void onSuccess(String message, Response<ResponseObject<String>> response) {
                        // getData holds the terms page as an HTML string.
                        String page = response.body().getData();
                        // Passing Base64 with "base64" as the encoding makes loadData decode the
                        // bytes, rather than reading characters such as # or % in the HTML as URL
                        // syntax. getBytes uses the platform charset, UTF-8 on Android, which
                        // matches the declared charset.
                        String base64 = Base64.encodeToString(page.getBytes(), Base64.NO_PADDING); //base64 encoding
                        serviceWebView.loadData(base64,"text/html; charset=utf-8","base64");
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // A failed load leaves the WebView empty and shows the error. The boxes
                        // can still be ticked.
                        CommonUtils.showAlert(JoinAgreeActivity.this, "오류", errorMessage, "확인");
                    }
                });

    }

    private void setPrivateInfoWebView() {
        privacyWebView = findViewById(R.id.privacy);
        privacyWebView.setOnTouchListener(new View.OnTouchListener() {
            // Setting on Touch Listener for handling the touch inside ScrollView
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // 개인정보 약관 요청
        RetrofitService.createServiceWithoutAuth(TermsApiService.class)
                .getTerms("PP")
                .enqueue(new CarepleCallback<ResponseObject<String>>() {
                    @Override
                    public void onSuccess(String message, Response<ResponseObject<String>> response) {
                        // Same loading steps as setServiceInfoWebView, applied to the privacy
                        // page.
                        String page = response.body().getData();
                        String base64 = Base64.encodeToString(page.getBytes(), Base64.NO_PADDING); //base64 encoding
                        privacyWebView.loadData(base64,"text/html; charset=utf-8","base64");
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        CommonUtils.showAlert(JoinAgreeActivity.this, "오류", errorMessage, "확인");
                    }
                });


    }

    private void setAgreeButton() {
        TextView agree = findViewById(R.id.agree);
        agree.setOnClickListener(view -> {
            // Both flags must be true. For example, with only the service box ticked, the else
            // branch shows its alert.
            if(serviceCheck && privacyCheck) { // 이용약관에 모두 동의한다면
                Intent intent = new Intent();
                // No extras are passed. finish removes this screen, so going back from
                // JoinIdActivity does not return here.
                intent.setClass(this, JoinIdActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else { // 이용자동의 필요하다 경고창 표시
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setMessage("케어플 서비스 이용을 위해 모든 항목에 동의가 필요합니다.");
                builder.show();
            }
        });
    }

    private void goBack() {
        // Starts LoginActivity explicitly instead of only finishing, then closes this screen.
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back behaves like the back image.
        goBack();
    }

}
