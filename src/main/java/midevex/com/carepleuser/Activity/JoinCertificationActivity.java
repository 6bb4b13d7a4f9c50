/*
 * Runs the identity step of signup. It receives loginId, loginPw, loginPwMore and loginEmail as
 * extras and collects a name, birth date, phone number, carrier, gender and nationality. It sends
 * these together with the account fields as a map to RegisterApiService.getRegisterCert. On
 * success it opens JoinCertificationWebviewActivity with the account extras plus trCert, trAdd and
 * trUrl from the response. Back opens JoinConfirmActivity with the four account extras and closes
 * this screen. init, passed to CommonUtils.checkNetwork, fills the fields that goNext and goBack
 * read.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import midevex.com.carepleuser.Network.Account.TrCertResponse;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.Register.RegisterApiService;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class JoinCertificationActivity extends Activity {

    /**
     * 변수 정의
     */
    int genderFlg = 0;
    /**
     * nationFlag is 0 for the native button and 1 for foreigner, sent as userNation. genderFlg
     * above is likewise 0 for man and 1 for woman, sent as userGender.
     */
    int nationFlag = 0;
    /**
     * Index into spinnerTextArray and spinnerDataArray, chosen in the carrier dialog.
     */
    int selectData = 0;

    EditText inputName;
    EditText inputBirth;
    EditText inputPhone;
    TextView spinnerText;

    /**
     * Account values copied from the launching intent in init. getStringExtra yields null for a
     * missing extra.
     */
    String loginId;
    String loginPw;
    /**
     * loginPwMore is never put into the request map. It is only carried forward to the next screen
     * and back to JoinConfirmActivity.
     */
    String loginPwMore;
    String loginEmail;

    TextView btnMan;
    TextView btnWoman;
    TextView btnNative;
    TextView btnForeigner;
    TextView btnNext;
    ImageView btnBack;

    /**
     * Activity 시작
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_certification);
        // init runs as the callback of CommonUtils.checkNetwork; before it runs, the account
        // fields and views are null.
        CommonUtils.checkNetwork(this, this::init);
    }

    @Override
    public void onBackPressed() {
        // System back goes through goBack, so JoinConfirmActivity receives the account extras
        // again.
        goBack();
    }

    /**
     * 컴포넌트 생성
     */
    private void init() {

        // Resets the carrier index, so a user who never opens the dialog sends the first code,
        // "SKT".
        selectData = 0;

        inputName = findViewById(R.id.input_name);
        inputBirth = findViewById(R.id.input_birth);
        inputPhone = findViewById(R.id.input_phone);

        // 완료 입력 받는다.
        inputPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing done on the phone field submits just like the next button.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    goNext();
                }
                return false;
            }
        });

        spinnerText = findViewById(R.id.spinnerText);
        spinnerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(JoinCertificationActivity.this);

                // -1 means no row is pre-checked each time the dialog opens.
                builder.setSingleChoiceItems(spinnerTextArray, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spinnerText.setText(spinnerTextArray[which]);
                        // 나중에 현재 값의 위치를 알고 싶을 때 쓰기 위해 클래스 변수로 값의 위치를 저장한다.
                        selectData = which;
                        // Closing on the first tap applies the pick without a confirm step.
                        dialog.cancel();
                    }
                });

                // 다이얼로그 생성 및 보여주기
                builder.create().show();
            }
        });

        // The extras are read inside init, together with the view setup, so they are set once init
        // has run.
        Intent intent = getIntent();
        loginId = intent.getStringExtra("loginId");
        loginPw = intent.getStringExtra("loginPw");
        loginPwMore = intent.getStringExtra("loginPwMore");
        loginEmail = intent.getStringExtra("loginEmail");

        // 남성
        btnMan = findViewById(R.id.btn_man);
        // Highlights the tapped button and greys its partner. btnWoman is read at click time,
        // after it is assigned below.
        btnMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderFlg = 0;
                btnMan.setBackgroundResource(R.drawable.black_radius_border);
                btnMan.setTextColor(Color.BLACK);
                btnWoman.setBackgroundColor(Color.TRANSPARENT);
                btnWoman.setTextColor(Color.rgb(163,163,163));
            }
        });

        // 여성
        btnWoman = findViewById(R.id.btn_woman);
        btnWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderFlg = 1;
                btnWoman.setBackgroundResource(R.drawable.black_radius_border);
                btnWoman.setTextColor(Color.BLACK);
                btnMan.setBackgroundColor(Color.TRANSPARENT);
                btnMan.setTextColor(Color.rgb(163,163,163));
            }
        });

        // 내국인
        btnNative = findViewById(R.id.btn_native);
        // Same two-button toggle for nationality.
        btnNative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nationFlag = 0;
                btnNative.setBackgroundResource(R.drawable.black_radius_border);
                btnNative.setTextColor(Color.BLACK);
                btnForeigner.setBackgroundColor(Color.TRANSPARENT);
                btnForeigner.setTextColor(Color.rgb(163,163,163));
            }
        });

        // 외국인
        btnForeigner = findViewById(R.id.btn_foreigner);
        btnForeigner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nationFlag = 1;
                btnForeigner.setBackgroundResource(R.drawable.black_radius_border);
                btnForeigner.setTextColor(Color.BLACK);
                btnNative.setBackgroundColor(Color.TRANSPARENT);
                btnNative.setTextColor(Color.rgb(163,163,163));
            }
        });

        // Next and the phone field's done key both call goNext.
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goNext();
            }
        });

        // The on-screen back image and system back both go through goBack.
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

    }

    /**
     * 다음 페이지
     * 본인인증 요청
     */
    private void goNext() {
        // Only length is validated: name, birth date and phone each need two or more characters,
        // so an empty or one-character field shows the alert.
        if( inputName.getText().length() >= 2 && inputBirth.getText().length() >= 2 && inputPhone.getText().length() >= 2 ) {

            // Keys in this map name the request fields. Gender and nation go in as integers and
            // the rest as strings.
            Map<String, Object> jsonParam = new HashMap<String,Object>();

            jsonParam.put("userId", loginId);
            jsonParam.put("passwd", loginPw);
            jsonParam.put("userName", inputName.getText().toString());
            jsonParam.put("userGender", genderFlg);
            jsonParam.put("userBirthday", inputBirth.getText().toString());
            jsonParam.put("userEmail", loginEmail);
            // The server code is taken at the same index as the shown label; for example, "LG U+"
            // at index 2 sends "LGT".
            jsonParam.put("phoneCorp", spinnerDataArray[selectData]);
            jsonParam.put("userPhoneNum", inputPhone.getText().toString());
            jsonParam.put("userNation", nationFlag);

            // 본인 인증 요청
            RetrofitService.createServiceWithoutAuth(RegisterApiService.class)
                    .getRegisterCert(jsonParam)
                    .enqueue(new CarepleCallback<ResponseObject<TrCertResponse>>() {
                        @Override
                        public void onSuccess(String message, Response<ResponseObject<TrCertResponse>> response) {

                            // The three certification values come from the response data.
                            String trCert = response.body().getData().getTrCert();
                            String trAdd = response.body().getData().getTrAdd();
                            String trUrl = response.body().getData().getTrUrl();

                            Intent intent = new Intent();
                            intent.setClass(JoinCertificationActivity.this, JoinCertificationWebviewActivity.class);

                            // All four account extras are forwarded, including loginPwMore. This
                            // screen is not finished, so returning from the web view shows the
                            // form again.
                            intent.putExtra("loginId", loginId);
                            intent.putExtra("loginPw", loginPw);
                            intent.putExtra("loginPwMore", loginPwMore);
                            intent.putExtra("loginEmail", loginEmail);
                            intent.putExtra("trCert", trCert);
                            intent.putExtra("trAdd", trAdd);
                            intent.putExtra("trUrl", trUrl);

                            startActivity(intent);
                            // 0, 0 disables the transition animation.
                            overridePendingTransition(0,0);
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            // On failure the user stays here, with the error text shown in an
                            // alert.
                            CommonUtils.showAlert(JoinCertificationActivity.this, "오류", errorMessage, "확인");
                        }
                    });

        } else {
            // Shown when validation fails; no request is made.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setMessage("모든 항목을 입력해주세요.");
            builder.show();
        }
    }

    private void goBack() {
        Intent intent = new Intent();
        // Launches JoinConfirmActivity with the same four account extras this screen received,
        // then closes this screen.
        intent.setClass(this, JoinConfirmActivity.class);

        intent.putExtra("loginId", loginId);
        intent.putExtra("loginPw", loginPw);
        intent.putExtra("loginPwMore", loginPwMore);
        intent.putExtra("loginEmail", loginEmail);

        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Carrier labels for the dialog. Each index pairs with spinnerDataArray, so the two arrays
     * must keep the same length and order.
     */
    String spinnerTextArray[] = {
            "SKT",
            "KT",
            "LG U+",
            "알뜰 SKT",
            "알뜰 KT",
            "알뜰 LG U+"
    };

    /**
     * Codes sent as phoneCorp.
     */
    String spinnerDataArray[] = {
            "SKT",
            "KTF",
            "LGT",
            "SKM",
            "KTM",
            "LGM"
    };

}
