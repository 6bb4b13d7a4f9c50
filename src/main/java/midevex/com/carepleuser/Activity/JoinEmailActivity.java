/*
 * First signup form here, which collects an email. Next is enabled once the field has at least
 * eight characters, and TextValidation checks the format on tap. A valid email goes to
 * JoinConfirmActivity together with the id and password values received. Back returns to
 * JoinPasswordMoreActivity without the email.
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

public class JoinEmailActivity extends Activity {
	ImageView btnBack;
	EditText inputEmail;
	TextView btnNext;
	boolean isNext;
	
	String loginId, loginPw, loginPwMore, loginEmail;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.join_email);

		CommonUtils.checkNetwork(this, this::init);
	}

	private void init() {
		btnBack = findViewById(R.id.btn_back);

		inputEmail = findViewById(R.id.input_email);

		btnNext = findViewById(R.id.btn_next);

		Intent intent = getIntent();
		loginId = intent.getStringExtra("loginId");
		loginPw = intent.getStringExtra("loginPw");
		loginPwMore = intent.getStringExtra("loginPwMore");
		loginEmail = intent.getStringExtra("loginEmail");
		isNext = false;
		// JoinConfirmActivity.goBack passes loginEmail, so coming back prefills the field and
		// enables Next without checking its length.
		if (loginEmail != null)
		{
			inputEmail.setText(loginEmail);

			isNext = true;
			btnNext.setBackgroundColor(Color.argb(0xff, 0xff, 0x6c, 0x89));
			btnNext.setTextColor(Color.WHITE);
		}

		TextWatcher emailWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (inputEmail.getText().length() >= 8 ) {
					if(!isNext) {
						isNext = true;
						btnNext.setBackgroundColor(Color.argb(0xff, 0xff, 0x6c, 0x89));
						btnNext.setTextColor(Color.WHITE);
					}
				} else {
					if(isNext) {
						isNext = false;
						btnNext.setBackgroundColor(Color.argb(0xFF, 0xEC, 0xEB, 0xEC));
						btnNext.setTextColor(Color.argb(0x1A, 0x00, 0x00, 0x00));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		
		inputEmail.addTextChangedListener(emailWatcher);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A disabled-looking button still receives taps, so the flag has to be checked
				// here.
				if(!isNext) {
					return;
				}
				
				// Length alone is not enough; the full format check decides between moving on and
				// showing the dialog.
				if (TextValidation.emailValidate(inputEmail.getText().toString())) {
					Intent intent = new Intent();
					intent.setClass(JoinEmailActivity.this, JoinConfirmActivity.class);
					intent.putExtra("loginId", loginId);
					intent.putExtra("loginPw", loginPw);
					intent.putExtra("loginPwMore", loginPwMore);
					intent.putExtra("loginEmail", inputEmail.getText().toString());
					startActivity(intent);
					overridePendingTransition(0, 0);
					finish();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(JoinEmailActivity.this);
					
					builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setMessage("이메일 형식을 확인해 주세요.");
					builder.show();
				}
			}
		});

		// Focus starts in the email field, so typing can begin at once.
		inputEmail.requestFocus();
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	/**
	 * loginEmail is not forwarded, so an email typed here is not kept when going back.
	 */
	private void goBack() {
		Intent intent = new Intent();
		intent.setClass(this, JoinPasswordMoreActivity.class);
		intent.putExtra("loginId", loginId);
		intent.putExtra("loginPw", loginPw);
		intent.putExtra("loginPwMore", loginPwMore);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}
}
