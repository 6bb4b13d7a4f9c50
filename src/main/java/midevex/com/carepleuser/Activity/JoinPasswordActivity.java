/*
 * Second sign-up step. It takes the id from the "loginId" extra, lets the user type a password,
 * and forwards both to JoinPasswordMoreActivity for confirmation. The next button becomes active
 * at eight or more characters. A click then checks the length and TextValidation.pwValidate, and
 * shows the same rules dialog if either fails. Back returns to JoinIdActivity with the id so that
 * screen can show it again.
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
import android.widget.ImageView;
import android.widget.TextView;

import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.TextValidation;

public class JoinPasswordActivity extends Activity {

    ImageView btnBack;
    EditText inputPassword;
    TextView btnNext;

    String loginId;
    /**
     * Set only when the confirmation screen sends the user back; when it is present, it prefills
     * the field.
     */
    String loginPw;
    boolean isNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_password);
        // init runs only when CommonUtils.checkNetwork calls it back, so the fields below are
        // unset until then.
        CommonUtils.checkNetwork(this, this::init);
    }

    private void init() {
        btnBack = findViewById(R.id.btn_back);
        inputPassword = findViewById(R.id.input_password);
        btnNext = findViewById(R.id.btn_next);

        Intent intent = getIntent();
        // The id is only carried along: forward with the password, or back to JoinIdActivity.
        loginId = intent.getStringExtra("loginId");
        loginPw = intent.getStringExtra("loginPw");
        isNext = false;

        // Any non-null value, even an empty one, makes the button active. The watcher is not
        // attached yet, so this setText does not re-evaluate it.
        if (loginPw != null) {
            inputPassword.setText(loginPw);

            isNext = true;
            btnNext.setBackgroundColor(Color.argb(0xff, 0xff, 0x6c, 0x89));
            btnNext.setTextColor(Color.WHITE);
        }

        TextWatcher changeInput = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Eight characters only decides the button's look and whether taps count; content
                // is checked on click.
                if (inputPassword.getText().length() >= 8){
                    if(!isNext) {
                        isNext = true;
                        btnNext.setBackgroundColor(Color.argb(0xff, 0xff, 0x6c, 0x89));
                        btnNext.setTextColor(Color.WHITE);
                    }
                } else {
                    if(isNext) {
                        isNext = false;
                        btnNext.setBackgroundColor(Color.argb(0xff, 0xec, 0xeb, 0xec));
                        btnNext.setTextColor(Color.argb(0x1a, 0x00, 0x00, 0x00));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        inputPassword.addTextChangedListener(changeInput);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNext) {
                    // The length is checked again because isNext can come from the prefill above,
                    // without the watcher ever measuring the text.
                    if (inputPassword.getText().toString().length() < 8) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(JoinPasswordActivity.this);
                        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        builder.setMessage("영어, 숫자, 특수기호 (@#$%^+=!) 를 모두 포함하여 8자 이상 20자 이하로 비밀번호를 입력해주세요.");
                        builder.show();
                        return;
                    }

                    // Only a password accepted by pwValidate moves on. The typed text is sent as
                    // "loginPw" so the next screen can compare against it.
                    if (TextValidation.pwValidate(inputPassword.getText().toString())) {
                        Intent intent = new Intent();
                        intent.setClass(JoinPasswordActivity.this, JoinPasswordMoreActivity.class);
                        intent.putExtra("loginId", loginId);
                        intent.putExtra("loginPw", inputPassword.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(JoinPasswordActivity.this);
                        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        builder.setMessage("영어, 숫자, 특수기호 (@#$%^+=!) 를 모두 포함하여 8자 이상 20자 이하로 비밀번호를 입력해주세요.");
                        builder.show();
                    }
                }
            }
        });

        inputPassword.requestFocus();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Only loginId goes back. The password typed here is not passed, so it is lost when leaving
     * this screen.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.setClass(this, JoinIdActivity.class);
        intent.putExtra("loginId", loginId);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
