/*
 * Walks a user through password recovery in four steps that share one layout: enter the login ID,
 * pick phone or email certification, prove identity, then set a new password. viewIndex holds the
 * current step, and goNext and goBack move it by one, turn every action button off through
 * disableButtons, and let showStep pick which container is visible. Each server call goes through
 * FindPasswordApiService built without auth and advances the step only from its success callback.
 * Values saved by earlier calls (loginId, token, passwordResetToken) are read by later steps, so
 * those steps depend on the earlier calls having succeeded. Phone certification is handed to a
 * WebView fragment, and a launch extra named resetPwd can reopen the screen directly at the reset
 * step or the method-selection step.
 */
package midevex.com.carepleuser.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import midevex.com.carepleuser.Fragment.FindCertificationWebViewFragment;
import midevex.com.carepleuser.Network.Account.FindPasswordApiService;
import midevex.com.carepleuser.Network.Account.FindPasswordUsrInfoResponse;
import midevex.com.carepleuser.Network.Account.TrCertResponse;
import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.TextValidation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

public class FindUserPwdActivity extends AppCompatActivity {

    TextView btnClose;
    ImageView btnBack;
    TextView btnFindId;
    Button btnIdCfm;
    Button btnSelectPwdMethodNext;
    Button btnPwdChange;
    Button btnGetCertNum;

    LinearLayout putId;
    LinearLayout selectFindPwdMethod;
    LinearLayout resetPwd;
    LinearLayout putEmail;
    LinearLayout phoneAuth;
    LinearLayout emailAuth;

    LinearLayout certView;

    Button btnNextToResetPwd;
    EditText editId;
    EditText editNewPwd;
    EditText editNewPwdCfm;

    EditText editNameToFindPwd;
    EditText editEmailToFindPwd;

    EditText editCertNum;

    TextView cellPhoneNumMask;
    TextView emailMask;
    TextView emailMask2;

    /**
     * Step numbers that showStep compares with viewIndex. goNext and goBack only add or subtract
     * one, so the steps must stay consecutive from 0 to 3.
     */
    int PUT_ID_INDEX = 0;
    int SEL_PWD_FIND_TYPE_INDEX = 1;
    int PUT_EMAIL_INDEX = 2;
    /**
     * Shares step 2 with PUT_EMAIL_INDEX. At this step showStep shows either the phone
     * certification container or the email form, chosen by authSelIndex, so both constants must
     * keep the same value.
     */
    int CERT_VIEW_INDEX = 2;
    int RESET_PWD_INDEX = 3;

    /**
     * Values that the two method tiles store in authSelIndex. showStep and the selection Next
     * button branch on them.
     */
    int CELL_PHONE_AUTH_INDEX = 0;
    int EMAIL_AUTH_INDEX = 1;

    /**
     * Starts as phone certification, so step 2 shows the certification container unless the email
     * tile was tapped first.
     */
    int authSelIndex = 0;

    /**
     * One-time token returned by sendCodeToEmail. validateCertNum sends it with the typed code and
     * stops before any request while it is empty, so a code can only be checked after a successful
     * send.
     */
    String token = "";
    /**
     * Set either by a successful verifyCode response or by the launch intent's "token" extra.
     * resetPassword sends it to authorize the new password.
     */
    String passwordResetToken = "";

    /**
     * Current step of the flow, 0 to 3. goNext and goBack move it by one, and showStep closes the
     * screen for any value outside that range. For example, back from step 0 gives -1 and finishes
     * the activity.
     */
    int viewIndex = PUT_ID_INDEX ;

    /**
     * Filled from the verifyUserId response. goEmailCheck sends this server-returned loginId
     * rather than the typed text, and the masked values go to the label views.
     */
    String loginId = "";
    String maskedEmail = "";
    String maskedPhone = "";


    // 뒤로가기 버튼은 이전 단계 화면으로 이동한다.
    @Override
    public void onBackPressed(){
        // super is not called, so the default back handling, including the fragment back stack, is
        // bypassed and back only moves one step.
        goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides in with horizontal_enter; close uses the matching horizontal_exit.
        overridePendingTransition(R.anim.horizontal_enter, R.anim.none);
        setContentView(R.layout.find_user_pwd);
        // All view lookups and listeners are set in init, passed as the callback of
        // CommonUtils.checkNetwork. The step changes below use the view fields that init assigns.
        CommonUtils.checkNetwork(this, this::init);

        Intent intent = getIntent();

        // viewIndex is set to 2 first so that one step lands on a known screen. "Y" stores the
        // extra token and goNext gives 3, the reset-password form. "N" uses goBack to give 1, the
        // method selection. Any other value leaves viewIndex at 2 without calling showStep.
        if( intent != null && intent.getStringExtra("resetPwd") != null ){
            viewIndex = CERT_VIEW_INDEX;

            if( intent.getStringExtra("resetPwd").equals("Y")){
                passwordResetToken = intent.getStringExtra("token");
                goNext();
            }
            else if( intent.getStringExtra("resetPwd").equals("N") ){
                goBack();
            }
        }
    }

    /**
     * Binds every view field and listener and ends with disableButtons. It must run before goNext,
     * goBack or showStep, because those use the fields it sets.
     */
    private void init()  {
        //Close 버튼 이벤트 핸들러
        btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        //아이디 찾기
        btnFindId = findViewById(R.id.txt_btn_id_search);
        btnFindId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the ID-search screen with no transition animation and finishes this one,
                // so back from there does not return here.
                Intent intent = new Intent();
                intent.setClass(FindUserPwdActivity.this, FindUserIdActivity.class);
                startActivity(intent);
                overridePendingTransition(0,0);
                finish();
            }
        });

        //뒤로가기 버튼 이벤트.
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // 최초 화면은 id 입력이므로 back 버튼을 숨기고 , 닫기 버튼을 보여준다.
        btnClose.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.GONE);


        //Next Button 은 기본적으로 disabled 처리
        btnIdCfm = findViewById(R.id.btn_id_cfm);
        // A JSONException from building the request shows the generic error dialog, and that
        // dialog closes this screen.
        btnIdCfm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    goUserIdValidation(editId.getText().toString());
                } catch (JSONException e) {
                    goBackToLoginActivity();
                }
            }
        });

        editId = findViewById(R.id.edit_id);
        // The same non-empty check runs in all three callbacks, so the confirm button follows the
        // ID field on every edit.
        editId.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                btnIdCfm.setEnabled(editId.getText().length()>0);
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnIdCfm.setEnabled(editId.getText().length()>0);
            }
            @Override
            public void afterTextChanged(Editable s) {
                btnIdCfm.setEnabled(editId.getText().length()>0);
            }
        });




        // Two rectangular backgrounds with a 2px stroke, no rounding and a white fill. The method
        // tiles switch between them to mark the selected choice.
        GradientDrawable gradientActivated = new GradientDrawable() ;
        gradientActivated.setShape(GradientDrawable.RECTANGLE) ;

        // 선택 된 경우 테두리
        gradientActivated.setStroke(2, Color.parseColor("#ff6c89"));
        gradientActivated.setCornerRadius(0);
        gradientActivated.setColor(Color.parseColor("#ffffff"));

        GradientDrawable gradientDeActivated = new GradientDrawable() ;
        gradientDeActivated.setShape(GradientDrawable.RECTANGLE) ;

        // 선택 해제된 경우. 테두리
        gradientDeActivated.setStroke(2, Color.parseColor("#ecebec"));
        gradientDeActivated.setCornerRadius(0);
        gradientDeActivated.setColor(Color.parseColor("#ffffff"));




        /** 아이디를 입력하는 view 와 비밀번호를 입력하는 view **/
        putId = findViewById(R.id.put_id);
        selectFindPwdMethod = findViewById(R.id.select_find_pwd_method);
        resetPwd = findViewById(R.id.reset_password);
        putEmail = findViewById(R.id.put_email_address);

        certView = findViewById(R.id.certification_webview);


        //휴대전화 번호  마스킹 처리된 번호 를 보여주는 text view
        cellPhoneNumMask  = findViewById(R.id.txt_cell_num_mask);

        //이메일  마스킹 처리된 이메일을 보여주는 text view
        emailMask  = findViewById(R.id.txt_email_mask);
        emailMask2  = findViewById(R.id.txt_email_mask2);




        // 선택 버튼 ================================================================================
        phoneAuth = findViewById(R.id.layout_phone_auth);
        // Tapping a tile highlights it, unhighlights the other, enables Next and records the
        // choice. emailAuth and btnSelectPwdMethodNext are assigned later in init, which is fine
        // because they are read only when the tile is clicked.
        phoneAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneAuth.setBackground(gradientActivated);
                emailAuth.setBackground(gradientDeActivated);
                btnSelectPwdMethodNext.setEnabled(true);
                authSelIndex = CELL_PHONE_AUTH_INDEX;
            }
        });


        emailAuth = findViewById(R.id.layout_email_auth);
        emailAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailAuth.setBackground(gradientActivated);
                phoneAuth.setBackground(gradientDeActivated);
                btnSelectPwdMethodNext.setEnabled(true);
                authSelIndex =EMAIL_AUTH_INDEX;
            }
        });




        // 인증방법 선택후 다음으로 이동하기 위한 버튼
        btnSelectPwdMethodNext = findViewById(R.id.btn_select_method_find_pwd_next);
        btnSelectPwdMethodNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goNext first moves from step 1 to 2, so the certification container is already
                // visible. goCertification then fills it with the WebView fragment asynchronously.
                // For email, the user continues in the name and email form instead.
                goNext();
                // 0이면 본인인증 선택 시 본인인증 화면 호출
                if( authSelIndex == CELL_PHONE_AUTH_INDEX ){
                    goCertification();
                }
            }
        });



        // 비밀번호 변경을 위한 버튼
        btnPwdChange = findViewById(R.id.btn_pwd_change);
        // A View keeps a single click listener, so the listener set later in init, which calls
        // resetPassword, replaces this one.
        btnPwdChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });


        // 비밀번호 변경 입력창들 .. 비밀번호 변경으로 다음뷰 가려면 , 신규 비밀번호와 , 신규비밀번호 확인의 두 입력 text 가 충푼히 길이가 되어 있어야 한다.
        editNewPwd = findViewById(R.id.edit_new_pwd);
        editNewPwdCfm = findViewById(R.id.edit_new_pwd_cfm);


        // Each password watcher changes the button only when the other field is non-empty.
        // Example: typing into the new password while the confirm field is empty leaves the button
        // off. Filling the confirm field enables it, and clearing either field turns it off again.
        editNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editNewPwdCfm.getText().length() > 0) {
                    btnPwdChange.setEnabled(editNewPwd.getText().length() > 0);
                }
            }
        });


        editNewPwdCfm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editNewPwd.getText().length() > 0) {
                    btnPwdChange.setEnabled(editNewPwdCfm.getText().length() > 0);
                }
            }
        });





        // 비밀번호 초기화를 위해 이름 , 이메일 , 인증번호를 입력하기 위한 입력창들.
         editNameToFindPwd = findViewById(R.id.edit_name_to_find_pwd) ;
        editEmailToFindPwd = findViewById(R.id.edit_email_to_find_pwd);
        editCertNum = findViewById(R.id.edit_certified_num);
        btnGetCertNum = findViewById(R.id.btn_get_certified_num);
        btnNextToResetPwd = findViewById(R.id.btn_next_to_reset_pwd);



        // 이메일 인증요청 위한 이름 , 이메일 입력창에 대한 입력내용 검사하고 , 둘 다 입력되면 인증번호 받기 버튼 활성화 (default 는 false)
        editNameToFindPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // As with the password pair, the button is switched only when the other field has
                // text, so it is enabled only while both name and email are non-empty.
                if (editEmailToFindPwd.getText().length() > 0) {
                    btnGetCertNum.setEnabled(editNameToFindPwd.getText().length() > 0);
                }
            }
        });


        editEmailToFindPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editNameToFindPwd.getText().length() > 0) {
                    btnGetCertNum.setEnabled(editEmailToFindPwd.getText().length() > 0);
                }
            }
        });


        // 인증번호가 입력되었는지 체크
        editCertNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // This watcher only enables the button. Clearing the field leaves it on until
                // disableButtons runs on a step change, and validateCertNum still rejects an empty
                // code.
                if( editCertNum.getText().length() > 0 ){
                    btnNextToResetPwd.setEnabled(editCertNum.getText().length() > 0);
                }
            }
        });


        // 인증번호가  이메일로 발송 처리
        btnGetCertNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the loginId saved from the verifyUserId response, together with the typed
                // name and email.
                goEmailCheck(loginId,
                        editNameToFindPwd.getText().toString(),
                        editEmailToFindPwd.getText().toString()
                );
                CommonUtils.hideKeyboard(FindUserPwdActivity.this) ;

            }
        });



        // 인증번호 입력 후 다음  버튼터치 이벤트 , 해당 내용에서 token 와 인증번호 입력한 내용ㅇ르 서버에 전송하여 인증유무를 확인한다 .
        // 인증성공하면, 다음뷰인 비밀번호설정 이동 ..  이동한 비밀번호설정에서 실제 비밀번호 설정이 가능한 내부 입력창 (2개) 에서 모두 입력이 1글자 이상 시 비밀번호 변경버튼 활성화 처리
        btnNextToResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the token saved by the last successful email send. Without a prior send,
                // validateCertNum shows an error alert instead of calling the server.
                validateCertNum(editCertNum.getText().toString(),
                        token);
            }
        });


        //최종 버튼 수정
        btnPwdChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new password and its confirmation are sent with passwordResetToken, which
                // comes from code verification or from the launch intent.
                resetPassword(passwordResetToken,
                        editNewPwd.getText().toString(),
                        editNewPwdCfm.getText().toString());
            }
        });


        // 뷰가 보여질 때 버튼들의 Disabled 처리
        disableButtons();


    }


    /**
     * Finishes first and then overrides the transition so the screen slides out with
     * horizontal_exit.
     */
    private void close(){
        finish();
        overridePendingTransition(R.anim.none,R.anim.horizontal_exit);
    }

    /**
     * Buttons are turned off before every step change. Text fields keep their contents, and their
     * watchers fire only on edits. Example: going back to step 0 with the ID still typed leaves
     * Confirm disabled until the ID text changes.
     */
    private void goBack(){
        disableButtons();
        viewIndex--;
        showStep(viewIndex);
    }

    private void goNext(){
        disableButtons();
        viewIndex++;
        showStep(viewIndex);
    }

    private void disableButtons(){

        btnIdCfm.setEnabled(false);
        btnSelectPwdMethodNext.setEnabled(false);
        btnPwdChange.setEnabled(false);
        btnGetCertNum.setEnabled(false);
        btnNextToResetPwd.setEnabled(false);
    }

    /**
     * Shows exactly one step container and hides the rest. Only step 0 shows Close instead of
     * Back. At step 2, authSelIndex chooses between the certification container and the email
     * form. Any index outside 0 to 3 closes the activity.
     */
    private void showStep(int index) {
        if( index == PUT_ID_INDEX ){
            putId.setVisibility(View.VISIBLE);
            selectFindPwdMethod.setVisibility(View.INVISIBLE);
            resetPwd.setVisibility(View.INVISIBLE);
            putEmail.setVisibility(View.INVISIBLE);
            btnClose.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.GONE);
            certView.setVisibility(View.INVISIBLE);

        }else if (index == SEL_PWD_FIND_TYPE_INDEX ){
            putId.setVisibility(View.INVISIBLE);
            selectFindPwdMethod.setVisibility(View.VISIBLE);
            resetPwd.setVisibility(View.INVISIBLE);
            putEmail.setVisibility(View.INVISIBLE);
            btnClose.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
            certView.setVisibility(View.INVISIBLE);

            // Uses the selection container's window token to dismiss a keyboard left open from
            // typing the ID.
            hideKeyboard(selectFindPwdMethod);
        }
        else if (index == PUT_EMAIL_INDEX || index == CERT_VIEW_INDEX ){
            if( authSelIndex == CELL_PHONE_AUTH_INDEX ){
                // 웹뷰 보여줌.
                putId.setVisibility(View.INVISIBLE);
                selectFindPwdMethod.setVisibility(View.INVISIBLE);
                resetPwd.setVisibility(View.INVISIBLE);
                putEmail.setVisibility(View.INVISIBLE);

                certView.setVisibility(View.VISIBLE);
            }else{
                // 이메일 입력보여줌.
                putId.setVisibility(View.INVISIBLE);
                selectFindPwdMethod.setVisibility(View.INVISIBLE);
                resetPwd.setVisibility(View.INVISIBLE);
                putEmail.setVisibility(View.VISIBLE);

                certView.setVisibility(View.INVISIBLE);
            }
            btnClose.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
        }
        else if( index == RESET_PWD_INDEX ){

            putId.setVisibility(View.INVISIBLE);
            selectFindPwdMethod.setVisibility(View.INVISIBLE);
            resetPwd.setVisibility(View.VISIBLE);
            putEmail.setVisibility(View.INVISIBLE);
            certView.setVisibility(View.INVISIBLE);
            btnClose.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
        }
        else{
            close();
        }
    }


    //사용자 아이디 입력 후 다음 누른경우 JSON 파라미터를 만들기 위한 메소로드
    private void goUserIdValidation(String id) throws JSONException {


        // An empty ID is rejected locally, so no request is sent.
        if (id == null || id.length() == 0) {
            CommonUtils.showAlert(this, "아이디 입력 값이 잘못되었습니다. 아이디를 확인해주세요.", "확인");
            return ;
        }


        Map<String, String> params = new HashMap<>();
        params.put("loginId", id);

        // Built without auth, like every request in this class.
        FindPasswordApiService findPasswordApiService = RetrofitService.createServiceWithoutAuth(FindPasswordApiService.class);
        Call<ResponseObject<FindPasswordUsrInfoResponse>> call = findPasswordApiService.verifyUserId(params);

        // The step advances from 0 to 1 only here. A failed lookup shows the server message and
        // stays on the ID step.
        call.enqueue(new CarepleCallback<ResponseObject<FindPasswordUsrInfoResponse>>(){
            @Override
            public void onSuccess(String message, Response<ResponseObject<FindPasswordUsrInfoResponse>> response) {

                FindPasswordUsrInfoResponse userInfo = response.body().getData();
                loginId = userInfo.getLoginId();
                maskedEmail = userInfo.getEmail();
                maskedPhone = userInfo.getPhone();

                // The same masked email goes to both email labels, so the masked email appears
                // wherever either label is shown.
                cellPhoneNumMask.setText(maskedPhone);

                emailMask.setText(maskedEmail);
                emailMask2.setText(maskedEmail);

                goNext();

            }

            @Override
            public void onFailure(String message) {
                CommonUtils.showAlert(FindUserPwdActivity.this, "오류", message, "확인");
            }

        });

    }


    //이메일로 받은 인증번호와 token 을 서버에 보내 인증번호를 검증하는 메소드
    private void validateCertNum(
            String certNumber,
            String token ) {

        if( certNumber == null || certNumber.isEmpty() ){
            CommonUtils.showAlert(this, "인증번호를 입력해주세요.", "확인" );
            return ;
        }

        // An empty token means no code has been sent yet. The generic error alert is shown, any
        // exception it throws is ignored, and no request is made.
        if( token == null || token.isEmpty() ){
            try {
                CommonUtils.showErrorAlert(FindUserPwdActivity.this, null);
            } catch (Exception e) {
            }
            return ;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("certnum", certNumber);

        FindPasswordApiService findPasswordApiService = RetrofitService.createServiceWithoutAuth(FindPasswordApiService.class);
        Call<ResponseObject<String>> call = findPasswordApiService.verifyCode(params);

        call.enqueue(new CarepleCallback<ResponseObject<String>>(){
            @Override
            public void onSuccess(String message, Response<ResponseObject<String>> response) {
                // The returned string becomes the reset token that resetPassword sends. goNext
                // then moves from step 2 to 3.
                passwordResetToken = response.body().getData();

                goNext();
            }

            @Override
            public void onFailure(String message) {
                CommonUtils.showAlert(FindUserPwdActivity.this, "오류", message, "확인");
            }

        });

    }

    /* 이메일 발송을 위한 상기정보 체크 */
    private void goEmailCheck( String loginId, String userName, String email ) {

        // Each value needs at least two characters. Example: a one-letter name such as "A" gets
        // the fill-in-all-fields alert. An empty loginId from a skipped ID lookup is caught here
        // too.
        if (loginId.length() < 2 || userName.length() < 2 || email.length() < 2) {

            CommonUtils.showAlert(this, "모든 항목을 입력해주세요.", "확인");
        } else {
            // email 검증.
            if (!TextValidation.emailValidate(email)) {
                CommonUtils.showAlert(this, "이메일 형식을 확인해 주세요.", "확인");
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("loginId",loginId);
            params.put("username",userName);
            params.put("email",email);

            FindPasswordApiService findPasswordApiService = RetrofitService.createServiceWithoutAuth(FindPasswordApiService.class);
            Call<ResponseObject<String>> call = findPasswordApiService.sendCodeToEmail(params);

            call.enqueue(new CarepleCallback<ResponseObject<String>>(){
                @Override
                public void onSuccess(String message, Response<ResponseObject<String>> response) {

                    // Stores the token and stays on step 2 so the user can type the code. A second
                    // send replaces the token with the newer one.
                    token = response.body().getData();
                    CommonUtils.showAlert(FindUserPwdActivity.this, "인증번호를 발송했습니다.\n\n인증번호를 받지 못했다면 입력하신 정보가 회원정보와 일치하는지 확인해 주세요.", "확인");

                }

                @Override
                public void onFailure(String message) {
                    CommonUtils.showAlert(FindUserPwdActivity.this, "오류", message, "확인");
                }

            });
        }

    }



    private void resetPassword(
            String token,
            String newPwd,
            String confirmPwd
    ){

        // Format is checked before equality, so a pair that fails both gets the format alert. The
        // alert text tells the user the expected mix of characters and length.
        if (TextValidation.pwValidate(newPwd) == false) {
            CommonUtils.showAlert(FindUserPwdActivity.this, "영어, 숫자, 특수기호 (@#$%^+=!) 를 모두 포함하여 8자 이상 20자 이하로 비밀번호를 입력해주세요.", "확인");
            return;
        }

        if (!newPwd.equals(confirmPwd)) {
            CommonUtils.showAlert(FindUserPwdActivity.this, "변경할 비밀번호가 일치하지 않습니다.", "확인");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token",token);
        params.put("newPwd",newPwd);
        // The confirmation is sent along with the new password, even though the two were already
        // compared above.
        params.put("confirmPwd",confirmPwd);

        FindPasswordApiService findPasswordApiService = RetrofitService.createServiceWithoutAuth(FindPasswordApiService.class);
        Call<ResponseObject<Object>> call = findPasswordApiService.resetPassword(params);

        call.enqueue(new CarepleCallback<ResponseObject<Object>>(){
            @Override
            public void onSuccess(String message, Response<ResponseObject<Object>> response) {

                AlertDialog.Builder builder = new AlertDialog.Builder(FindUserPwdActivity.this);


                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        //화면 닫고 로그인 화면으로 이동
                        goNext();
                    }
                });
                builder.setMessage("비밀번호가 정상적으로 변경되었습니다.\n\n새로운 비밀번호로 로그인해주세요.");

                builder.show();
            }

            @Override
            public void onFailure(String message) {
                CommonUtils.showAlert(FindUserPwdActivity.this, "오류", message, "확인");
            }

        });
    }

    /**
     * Requests phone certification parameters using the typed ID text, not the saved loginId. On
     * success, the response's three values build the WebView fragment.
     */
    private void goCertification() {


        Map<String, String> params = new HashMap<>();
        params.put("loginId", editId.getText().toString());

        FindPasswordApiService findPasswordApiService = RetrofitService.createServiceWithoutAuth(FindPasswordApiService.class);
        Call<ResponseObject<TrCertResponse>> call = findPasswordApiService.getCertification(params);

        call.enqueue(new CarepleCallback<ResponseObject<TrCertResponse>>(){
            @Override
            public void onSuccess(String message, Response<ResponseObject<TrCertResponse>> response) {

                TrCertResponse findData = response.body().getData();

                String trCert = findData.getTrCert();
                String trAdd = findData.getTrAdd();
                String trUrl = findData.getTrUrl();


                // 본인인증 웹뷰 fragment 를 띄운다.
                selectFindPwdMethod.setVisibility(View.INVISIBLE);
                // The fragment replaces whatever is in the certification container and is added to
                // the back stack. Its tag is the fragment class's toString text.
                getSupportFragmentManager().beginTransaction().
                        replace(
                                R.id.certification_webview,
                                FindCertificationWebViewFragment.newInstance(trCert, trAdd, trUrl),
                                FindCertificationWebViewFragment.class.toString()
                        ).addToBackStack(null).commit();
            }

            @Override
            public void onFailure(String message) {
                CommonUtils.showAlert(FindUserPwdActivity.this, "오류", message, "확인");
            }

        });
    }

    /**
     * Hides the soft keyboard for the window that holds the given view, with no extra flags.
     */
    private void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Shows a generic processing-error dialog whose only button calls close, which finishes this
     * activity.
     */
    private void goBackToLoginActivity(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                close();
            }
        });

        builder.setMessage("처리중 오류가 발생되었습니다.\n잠시후 다시 시도해 주시기 바랍니다.");

        builder.show();
    }
}
