/*
 * Collects a name, birth date, phone number, carrier, gender and nationality for the identity
 * check used to look up a user ID, and sends them to FindIdApiService in a FindIdCertRequest. The
 * toggle buttons and the carrier dialog only write the shared fields genderFlg, nationFlag and
 * selectData. goCertification reads those fields when the next button or the keyboard's done key
 * fires. On success the three certification values in the response go to
 * FindCertificationWebviewActivity; on failure the error message is shown. All view wiring lives
 * in init, which onCreate passes to CommonUtils.checkNetwork as a callback.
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
import android.widget.TextView;

import midevex.com.carepleuser.Network.Account.FindIdApiService;
import midevex.com.carepleuser.Network.Account.FindIdCertRequest;
import midevex.com.carepleuser.Network.Account.TrCertResponse;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;

import retrofit2.Response;

public class FindUserIdActivity extends Activity {

    /**
     * Sent as userGender: 0 after the man button and 1 after the woman button. It starts at 0, so
     * a user who taps neither sends 0.
     */
    int genderFlg = 0;
    /**
     * Sent as userNation: 0 after the native button and 1 after the foreigner button, and 0 until
     * either is tapped.
     */
    int nationFlag = 0;
    /**
     * Index picked in the carrier dialog and used to read spinnerDataArray. It stays 0 if the
     * dialog is never used, so the request then carries the first code.
     */
    int selectData = 0;

    EditText inputName;
    EditText inputBirth;
    EditText inputPhone;
    TextView spinnerText;
    TextView btnMan;
    TextView btnWoman;
    TextView btnNative;
    TextView btnForeigner;

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish() so the transition applies to this close. The back button and
        // back press both end here, so both play horizontal_exit.
        overridePendingTransition(R.anim.none, R.anim.horizontal_exit);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Activity 시작
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mirrors the pair used in finish: horizontal_enter for this screen and R.anim.none for
        // the screen it covers.
        overridePendingTransition(R.anim.horizontal_enter, R.anim.none);
        setContentView(R.layout.find_user_id);
        // init is passed as a callback, so every listener and view field below is set only when
        // CommonUtils.checkNetwork invokes it; until then the view fields are null.
        CommonUtils.checkNetwork(this, this::init);
    }

    private void init() {
        TextView btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next button and the done key on the phone field both submit through
                // goCertification.
                goCertification();
            }
        });

        inputName = findViewById(R.id.input_name);
        inputBirth = findViewById(R.id.input_birth);
        inputPhone = findViewById(R.id.input_phone);

        // 완료 입력 받는다.
        inputPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the keyboard apply its default handling after the request
                // starts.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    goCertification();
                }
                return false;
            }
        });

        spinnerText = findViewById(R.id.spinnerText);
        spinnerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(FindUserIdActivity.this);

                // A checked item of -1 means no row is pre-selected, even when a carrier was
                // picked earlier.
                builder.setSingleChoiceItems(spinnerTextArray, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Shows the label while selectData keeps the index. Picking "KT" (index 1)
                        // later sends spinnerDataArray[1], which is "KTF".
                        spinnerText.setText(spinnerTextArray[which]);
                        // 나중에 현재 값의 위치를 알고 싶을 때 쓰기 위해 클래스 변수로 값의 위치를 저장한다.
                        selectData = which;
                        // Closing on the first tap applies the choice without a confirm button.
                        dialog.cancel();
                    }
                });

                // 다이얼로그 생성 및 보여주기
                builder.create().show();
            }
        });

        // 남성
        btnMan = findViewById(R.id.btn_man);
        // Tapping one button highlights it and greys the other, so the pair acts as a single
        // choice. btnWoman is read at click time, after init has assigned it below.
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
        // Same two-button toggle for nationality, writing nationFlag.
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
    }

    /**
     * 다음 버튼 클릭
     */
    private void goCertification() {
        // Only length is checked: each of the three fields needs at least two characters. A birth
        // date of "9" fails and shows the alert below, while carrier, gender and nationality
        // always have a value.
        if( inputName.getText().length() >= 2 && inputBirth.getText().length() >= 2 && inputPhone.getText().length() >= 2 ) {

            // phoneCorp takes the server code from spinnerDataArray, not the label shown in
            // spinnerText.
            FindIdCertRequest request =
                    FindIdCertRequest.builder()
                            .userName(inputName.getText().toString())
                            .userGender(genderFlg)
                            .userBirthday(inputBirth.getText().toString())
                            .phoneCorp(spinnerDataArray[selectData])
                            .userPhoneNum(inputPhone.getText().toString())
                            .userNation(nationFlag)
                            .build();

            // 본인 인증 요청
            RetrofitService.createServiceWithoutAuth(FindIdApiService.class)
                    .getCertification(request)
                    .enqueue(new CarepleCallback<ResponseObject<TrCertResponse>>() {
                        @Override
                        public void onSuccess(String message, Response<ResponseObject<TrCertResponse>> response) {

                            // The response's trCert, trAdd and trUrl travel as extras. This screen
                            // is not finished, so returning from the web view lands back on the
                            // filled form.
                            Intent intent = new Intent();
                            intent.setClass(FindUserIdActivity.this, FindCertificationWebviewActivity.class);

                            intent.putExtra("trCert", response.body().getData().getTrCert());
                            intent.putExtra("trAdd", response.body().getData().getTrAdd());
                            intent.putExtra("trUrl", response.body().getData().getTrUrl());
                            startActivity(intent);
                            // 0, 0 turns off the transition animation for this switch.
                            overridePendingTransition(0, 0);

                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            // On failure the user stays on the form, with the callback's error
                            // message shown in an alert.
                            CommonUtils.showAlert(FindUserIdActivity.this, "오류", errorMessage, "확인");
                        }
                    });

        } else {
            // Validation alert; no request is made.
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setPositiveButton("확인", (dialog, which) -> {
                        dialog.dismiss();
                    }).setMessage("모든 항목을 입력해주세요.").create();

            alertDialog.show();
        }
    }

    /**
     * Labels shown in the carrier dialog. Index i pairs with spinnerDataArray[i], so both arrays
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
     * Codes sent as phoneCorp, in the same order as the labels.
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
