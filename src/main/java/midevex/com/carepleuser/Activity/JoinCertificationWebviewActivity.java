/*
 * Runs the sign-up identity certification in a WebView and turns the page's answer into the next
 * screen. initWebView builds the page URL from intent extras and registers WebAppInterface under
 * the name "Android". After every page load, MyWebViewClient injects a returnToMain function that
 * forwards to that interface. The returned string picks the next step: the literal "undefined"
 * goes back to JoinCertificationActivity, the signup id starts a login that stores the session and
 * opens EtcActivity, and any other value opens LoginActivity. A refused window close or a closed
 * window also ends the screen.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import midevex.com.carepleuser.Network.CarepleCallback;
import midevex.com.carepleuser.Network.ResponseObject;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.Network.User.UserSessionRequest;
import midevex.com.carepleuser.Network.User.UserSessionResponse;
import midevex.com.carepleuser.Network.User.UserSessionService;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Service.SessionManager;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.Define;
import midevex.com.carepleuser.Util.FcmTokenUtil;
import midevex.com.carepleuser.Util.Print;

import retrofit2.Call;
import retrofit2.Response;

public class JoinCertificationWebviewActivity extends Activity {
	WebView webView;
	/**
	 * Signup values received from the previous screen; goBack hands them back unchanged, and
	 * fetchLogin sends loginId and loginPw to the server and saves them.
	 */
	String loginId, loginPw, loginPwMore, loginEmail;

	/**
	 * Passed through untouched as the tr_cert, tr_add and tr_url query parameters of the
	 * certification page.
	 */
	String trCert, trAdd, trUrl;

	// Injected after each page load so the page's returnToMain() calls into the Android interface
	String javascript = "javascript:var message = ''; returnToMain=function(message){Android.returnToMain(message);};";
	/**
	 * Compared by exact text with each console message; a match means the page's own close attempt
	 * was refused, so the activity finishes itself instead.
	 */
	String consoleMsg = "Scripts may close only the windows that were opened by them.";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification_webview);

		// initWebView is passed to CommonUtils.checkNetwork as a callback rather than called
		// directly, and every field is filled inside it, so nothing should read the fields before
		// it has run.
		CommonUtils.checkNetwork(this, this::initWebView);
	}

	@Override
	public void onBackPressed() {
		// Back simply finishes this screen, without the goBack navigation the other signup screens
		// use.
		super.finish();
	}

	private void initWebView() {
		Intent intent = getIntent();
		loginId = intent.getStringExtra("loginId");
		loginPw = intent.getStringExtra("loginPw");
		loginPwMore = intent.getStringExtra("loginPwMore");
		loginEmail = intent.getStringExtra("loginEmail");
		trCert = intent.getStringExtra("trCert");
		trAdd = intent.getStringExtra("trAdd");
		trUrl = intent.getStringExtra("trUrl");

		webView = findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Each load fetches the page from the network instead of from the WebView cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Subresources over plain HTTP are blocked when the page itself is loaded over HTTPS.
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebViewChromeClient());
		// The name "Android" must match the object the injected script calls,
		// Android.returnToMain.
		webView.addJavascriptInterface(new WebAppInterface(), "Android");

		// The extras are concatenated as given; a missing extra shows up as the text null in the
		// query string.
		String url = Define.CERTIFICATE_URL + "tr_cert=" + trCert + "&tr_add=" + trAdd + "&tr_url=" + trUrl;
		webView.loadUrl(url);
	}

	/**
	 * Rebuilds the previous step from the four signup fields and finishes, so this WebView does
	 * not stay on the back stack.
	 */
	private void goBack() {
		Intent intent = new Intent();
		intent.setClass(this, JoinCertificationActivity.class);
		intent.putExtra("loginId", loginId);
		intent.putExtra("loginPw", loginPw);
		intent.putExtra("loginPwMore", loginPwMore);
		intent.putExtra("loginEmail", loginEmail);
		startActivity(intent);
		overridePendingTransition(0, 0);
		finish();
	}

	/**
	 * Logs in without auth headers. On success it registers the returned tuid with
	 * RetrofitService, saves tuid, usrId, loginId and loginPw, marks the session ready and opens
	 * EtcActivity with isFirst "true"; on failure it shows the server message in an alert and
	 * stays on this screen.
	 */
	private void fetchLogin(String deviceUUID, String deviceType, String pushToken, UserSessionRequest userSessionRequest) {
		UserSessionService userSessionService = RetrofitService.createServiceWithoutAuth(UserSessionService.class);
		Call<ResponseObject<UserSessionResponse>> call = userSessionService.login(deviceUUID,
				deviceType,
				pushToken,
				userSessionRequest);
		call.enqueue(new CarepleCallback<ResponseObject<UserSessionResponse>>() {
			@Override
			public void onSuccess(String message, Response<ResponseObject<UserSessionResponse>> response) {
				UserSessionResponse userSession = response.body().getData();
				String tuid = userSession.getTuid();
				String usrId = userSession.getUsrId();

				RetrofitService.addTUID(tuid);

				CarepleSharedPreferences.savePreferences(JoinCertificationWebviewActivity.this, "tuid", tuid);
				CarepleSharedPreferences.savePreferences(JoinCertificationWebviewActivity.this, "usrId", usrId);
				CarepleSharedPreferences.savePreferences(JoinCertificationWebviewActivity.this, "loginId", loginId);
				CarepleSharedPreferences.savePreferences(JoinCertificationWebviewActivity.this, "loginPw", loginPw);
				SessionManager.markReadyToSend();

				Intent intent = new Intent();
				intent.setClass(JoinCertificationWebviewActivity.this, EtcActivity.class);
				intent.putExtra("isFirst", "true");
				// NEW_TASK with CLEAR_TASK removes every activity of the current task, including
				// this one, so finish is not called here.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				overridePendingTransition(0, 0);
			}

			@Override
			public void onFailure(String message) {
				CommonUtils.showAlert(JoinCertificationWebviewActivity.this, "오류", message, "확인");
			}
		});
	}

	public class WebAppInterface {
		@JavascriptInterface
		public void returnToMain(String res) {
			// Ignores late calls from the page once the activity is already closing.
			if (isFinishing())
				return;

			if (res.equals("undefined")) {
				goBack();
			} else {
				// A result equal to the signup id leads to an automatic login; any other value is
				// forwarded as loginId to LoginActivity.
				if (res.equals(loginId))
				{
					// Login waits for a push token. If the token lookup fails, the error is only
					// logged and toasted, and the user stays on the page.
					FcmTokenUtil.getTokenWithRetryDelay(5, 500, new FcmTokenUtil.TokenCallback() {
						@Override
						public void onSuccess(String pushToken) {
							UserSessionRequest userSessionRequest = UserSessionRequest.builder()
									.id(loginId)
									.pwd(loginPw)
									.build();
							String deviceUUID = CommonUtils.getDeviceUUID(JoinCertificationWebviewActivity.this);
							fetchLogin(deviceUUID, "G", pushToken, userSessionRequest);
						}

						@Override
						public void onFailure(Exception e) {
							Print.log(Log.INFO, e.toString());
							Toast.makeText(JoinCertificationWebviewActivity.this, "처리중 오류가 발생되었습니다.\n잠시후 다시 시도해 주시기 바랍니다.", Toast.LENGTH_SHORT).show();
						}
					});
				}
				else
				{
					Intent intent = new Intent();
					intent.setClass(JoinCertificationWebviewActivity.this, LoginActivity.class);
					intent.putExtra("loginId", res);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
			}
		}
	}
	
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// A new page brings a fresh JavaScript context, so the bridge function is injected
			// again after every load.
			webView.loadUrl(javascript);
		}
	}

	private class MyWebViewChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			String msg = consoleMessage.message();

			if (msg.equals(consoleMsg)) {
				finish();
			}

			// The message is still passed to the default handler whether or not it matched.
			return super.onConsoleMessage(consoleMessage);
		}
		
		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
			// When the page closes its own window, control returns to the previous signup step.
			goBack();
		}
	}
}
