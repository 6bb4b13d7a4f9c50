/*
 * Second signup form here: it collects a login id and an email and checks them before
 * certification. The Next button is enabled once the id has at least four characters and the email
 * at least eight, and two identical watchers keep isNext and the button colors in step with that
 * rule. goNext checks the email format and then the id format, and asks the server about the id
 * through getLoginId. Only a success moves on to JoinCertificationActivity with the typed values.
 * Back goes to JoinEmailActivity with the values this screen received.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.Register.RegisterApiService;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.TextValidation;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class JoinConfirmActivity extends Activity {
	ImageView btnBack;
	EditText inputID, inputEmail;
	TextView btnNext;
	/**
	 * Gate for goNext, kept in sync with the button colors; it changes only when the length rule
	 * flips, so the colors are not re-applied on every keystroke.
	 */
	boolean isNext;
	
	String loginId, loginPw, loginPwMore, loginEmail;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.join_confirm);

		CommonUtils.checkNetwork(this, this::init);
	}

	private void init() {
		btnBack = findViewById(R.id.btn_back);

		inputID = findViewById(R.id.input_id);
		inputEmail = findViewById(R.id.input_email);

		btnNext = findViewById(R.id.btn_next);

		Intent intent = getIntent();
		loginId = intent.getStringExtra("loginId");
		loginPw = intent.getStringExtra("loginPw");
		loginPwMore = intent.getStringExtra("loginPwMore");
		loginEmail = intent.getStringExtra("loginEmail");
		isNext = false;
		// Both fields are prefilled only when both extras are present, and Next is enabled at once
		// without checking the length rule.
		if (loginEmail != null && loginId != null)
		{
			inputID.setText(loginId);
			inputEmail.setText(loginEmail);

			isNext = true;
			btnNext.setBackgroundColor(Color.argb(0xff, 0xff, 0x6c, 0x89));
			btnNext.setTextColor(Color.WHITE);
		}
		
		TextWatcher idWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (inputID.getText().length() >= 4 && inputEmail.getText().length() >= 8 ) {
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
		
		inputID.addTextChangedListener(idWatcher);
		
		TextWatcher emailWatcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule as the id watcher, so a change to either threshold must be made in
				// both places.
				if (inputID.getText().length() >= 4 && inputEmail.getText().length() >= 8 ) {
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
		
		inputEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// Done on the keyboard behaves like tapping Next, including the isNext gate;
				// returning false lets the system's default Done handling still run.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					goNext();
				}
				
				return false;
			}
		});
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goNext();
			}
		});
	}
	
	/**
	 * The length rule only enables the button; the real format checks run here, email first and
	 * then id, and each failure shows a dialog and stops.
	 */
	private void goNext() {
		if(!isNext) {
			return;
		}
		
		if (!(TextValidation.emailValidate(inputEmail.getText().toString()))) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setMessage("이메일 형식을 확인해 주세요.");
			builder.show();
			return;
		}

		if (!(TextValidation.idValidate(inputID.getText().toString()))) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setMessage("영어, 숫자, 특수기호 (_) 만 사용하여 4자 이상 16자 이하로 아이디를 입력해주세요.");
			builder.show();

			return;
		}

		JSONObject param = new JSONObject();
		try {
			param.put("loginId", inputID.getText().toString());
		} catch ( Exception e ) {
			Log.e("JoinConfirmActivity", e.toString());
		}
		
		RegisterApiService registerService = RetrofitService.createServiceWithoutAuth(RegisterApiService.class);
		// Only the success path of CarepleCallback moves on; any failure shows the server's
		// message and the user stays on this screen.
		Call<ResponseObject<String>> call = registerService.getLoginId(inputID.getText().toString());
		call.enqueue(new CarepleCallback<ResponseObject<String>>() {
			@Override
			public void onSuccess(String message, Response<ResponseObject<String>> response) {
				Intent intent = new Intent();
				intent.setClass(JoinConfirmActivity.this, JoinCertificationActivity.class);
				// The typed id and email are sent forward rather than the received extras, so
				// edits made here carry on; both password values pass through unchanged.
				intent.putExtra("loginId", inputID.getText().toString());
				intent.putExtra("loginPw", loginPw);
				intent.putExtra("loginPwMore", loginPwMore);
				intent.putExtra("loginEmail", inputEmail.getText().toString());
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}

			@Override
			public void onFailure(String message) {
				CommonUtils.showAlert(JoinConfirmActivity.this, "오류", message, "확인");
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	/**
	 * Sends back the values this screen received, not the edited text, so changes typed here are
	 * lost on back.
	 */
	private void goBack() {
		Intent intent = new Intent();
		intent.setClass(this, JoinEmailActivity.class);
		intent.putExtra("loginId", loginId);
		intent.putExtra("loginPw", loginPw);
		intent.putExtra("loginPwMore", loginPwMore);
		intent.putExtra("loginEmail", loginEmail);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}
}
