/*
 * Password confirmation step of sign-up. It receives the id and the chosen password as extras and
 * asks for the password again. The next button turns active at eight or more characters, and a
 * click compares the new entry with the first password. A match opens JoinEmailActivity with the
 * id, the password and the confirmation; a mismatch shows a dialog and stays here. Back returns to
 * JoinPasswordActivity with the id and first password, so that screen is prefilled.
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

public class JoinPasswordMoreActivity extends Activity {

    ImageView btnBack;
    EditText inputPassword;
    TextView btnNext;

    String loginId;
    String loginPw;
    /**
     * Read from the "loginPwMore" extra when present, to prefill the confirmation field.
     */
    String loginPwMore;
    boolean isNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_password_more);
        // Setup waits for the CommonUtils.checkNetwork callback, as on the earlier steps.
        CommonUtils.checkNetwork(this, this::init);
    }

    private void init() {
        btnBack = findViewById(R.id.btn_back);
        inputPassword = findViewById(R.id.input_password);
        btnNext = findViewById(R.id.btn_next);

        Intent intent = getIntent();
        loginId = intent.getStringExtra("loginId");
        loginPw = intent.getStringExtra("loginPw");
        loginPwMore = intent.getStringExtra("loginPwMore");

        isNext = false;
        // Any non-null value makes the button active. The watcher is attached only afterwards, so
        // this setText does not change isNext.
        if (loginPwMore != null) {
            inputPassword.setText(loginPwMore);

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
                // This threshold only gates the button; whether the two passwords match is decided
                // on click.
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
                    // The match is exact and case-sensitive; for example "Abcd1234!" against
                    // "abcd1234!" fails and shows the mismatch dialog.
                    if (loginPw.equals(inputPassword.getText().toString())) {
                        Intent intent = new Intent();
                        intent.setClass(JoinPasswordMoreActivity.this, JoinEmailActivity.class);
                        intent.putExtra("loginId", loginId);
                        intent.putExtra("loginPw", loginPw);
                        // Both password extras go forward and are equal here, since the check
                        // above passed.
                        intent.putExtra("loginPwMore", inputPassword.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(JoinPasswordMoreActivity.this);
                        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                        builder.setMessage("이전 비밀번호와 맞지 않습니다.");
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
     * The confirmation is not sent back, so returning to this screen later starts with an empty
     * field, while JoinPasswordActivity shows the first password.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.setClass(this, JoinPasswordActivity.class);
        intent.putExtra("loginId", loginId);
        intent.putExtra("loginPw", loginPw);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }
}
