/*
 * First step of the sign-up flow. Each screen passes the values it has collected forward as Intent
 * extras and finishes itself, so going back is rebuilt by hand instead of popping the back stack.
 * The id field turns the next button active once it holds at least four characters. A click then
 * validates the id locally and asks the server, without auth, whether the id can be used. Only a
 * successful reply opens the password screen with the id, and back always returns to
 * JoinAgreeActivity.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.Register.RegisterApiService;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.TextValidation;

import retrofit2.Response;

public class JoinIdActivity extends Activity {

    EditText inputId;
    /**
     * Mirrors whether the next button is in its active look. The watcher flips it only on a real
     * change, and the click handler ignores taps while it is false.
     */
    boolean isNext;
    /**
     * Filled from the "loginId" extra, which JoinPasswordActivity sends back, so an id already
     * typed reappears.
     */
    String loginId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_id);
        // init is handed to CommonUtils.checkNetwork instead of being called here, so views,
        // listeners and fields stay unset until that callback runs.
        CommonUtils.checkNetwork(this, this::init);
    }

    private void init() {
        inputId = findViewById(R.id.input_id);
        TextView btnNext = findViewById(R.id.btn_next);
        isNext = false;

        Intent intent = getIntent();
        loginId = intent.getStringExtra("loginId");
        // The watcher is attached further down, so this setText does not fire it, and the active
        // look is applied by hand. Any non-empty id counts as ready here, whatever its length.
        if (loginId != null && loginId.length() > 0) {
            inputId.setText(loginId);
            isNext = true;
            btnNext.setBackgroundColor(Color.argb(0xff, 0xff, 0x6c, 0x89));
            btnNext.setTextColor(Color.WHITE);
        }


        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        inputId.requestFocus();

        TextWatcher changeInput = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: after "abc" the button stays grey, the fourth character makes it
                // active, and deleting back to three greys it again. The isNext checks keep the
                // colors from being reset on every keystroke.
                if (inputId.getText().length() >= 4){
                    if(!isNext) {
                        isNext = true;
                        btnNext.setBackgroundColor(Color.argb(0xff, 0xff, 0x6c, 0x89));
                        btnNext.setTextColor(Color.WHITE);
                    }
                } else {
                    if(isNext) {
                        isNext = false;
                        btnNext.setBackgroundColor(Color.argb(0xff, 0xec, 0xeb, 0xec));
                        // Disabled text is black at alpha 0x1a, about ten percent opaque.
                        btnNext.setTextColor(Color.argb(0x1a, 0x00, 0x00, 0x00));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        inputId.addTextChangedListener(changeInput);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNext) {
                    return;
                }

                // The four-character rule in the watcher only gates the button. Content rules are
                // left to TextValidation.idValidate, and a false result shows the dialog and stops
                // before any request.
                if (!TextValidation.idValidate(inputId.getText().toString())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(JoinIdActivity.this);
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    builder.setMessage("영어, 숫자, 특수기호 (_) 만 사용하여 4자 이상 16자 이하로 아이디를 입력해주세요.");
                    builder.show();
                    return;
                }

                // The server check runs without auth. Only onSuccess advances, and it carries the
                // id that was checked forward as the extra JoinPasswordActivity reads.
                String checkedId = inputId.getText().toString();
                RetrofitService.createServiceWithoutAuth(RegisterApiService.class)
                        .getLoginId(checkedId)
                        .enqueue(new CarepleCallback<ResponseObject<String>>() {
                            @Override
                            public void onSuccess(String message, Response<ResponseObject<String>> response) {
                                Intent intent = new Intent();
                                intent.setClass(JoinIdActivity.this, JoinPasswordActivity.class);
                                intent.putExtra("loginId", checkedId);
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                                finish();
                            }

                            @Override
                            public void onFailure(String message) {
                                // On failure the screen stays open with its input and shows the
                                // callback's message, so the user can edit the id and retry.
                                CommonUtils.showAlert(JoinIdActivity.this, message, "확인");
                            }
                        });
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * The earlier screen was finished, so it is started anew here with no extras before this one
     * finishes.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.setClass(this, JoinAgreeActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
