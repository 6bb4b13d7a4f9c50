/*
 * Hosts a web certification page whose URL is built from Define.CERTIFICATE_URL and three intent
 * extras. The page calls back through the JavaScript object "Android". returnToMain then opens the
 * join-agreement screen or the login screen. The activity also finishes when the page closes its
 * window or logs one specific console message.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.Define;

public class FindCertificationWebviewActivity extends Activity {
    /**
     * When a console message equals this exact text, the chrome client finishes the activity.
     */
    String consoleMsg = "Scripts may close only the windows that were opened by them.";
    WebView webView;

    String trCert;
    String trAdd;
    String trUrl;

    /**
     * Back finishes the activity without going back through the WebView's history.
     */
    @Override
    public void onBackPressed() {
        super.finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.certification_webview);

        CommonUtils.checkNetwork(this, this::initWebView);
	}

    private void initWebView() {

        Intent intent = getIntent();
        trCert = intent.getStringExtra("trCert");
        trAdd = intent.getStringExtra("trAdd");
        trUrl = intent.getStringExtra("trUrl");

        webView = findViewById(R.id.webview);

        //웹 설정
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);		//https 페이지에 http 리소스를 섞어 싣지 않음

        //외부브라우저 연결을 막기 위함
        webView.setWebViewClient(new MyWebViewClient());

        //콘솔 메시지와 창 닫기 처리를 위함
        webView.setWebChromeClient(new MyWebViewChromeClient());

        //자바와 javascript 연결
        webView.addJavascriptInterface(new WebAppInterface(), "Android");


        // The extras are appended as given, without encoding, so a missing extra appears as the
        // text null.
        String url = Define.CERTIFICATE_URL + "tr_cert=" + trCert + "&tr_add=" + trAdd + "&tr_url=" + trUrl;
        webView.loadUrl(url);
    }



	//////////////////////////////////CUSTOM METHODS////////////////////////////


    //자바스크립트에서 호출하는 함수
    public class WebAppInterface {

        /**
         * The isFinishing check stops a second call from navigating twice. The string "undefined"
         * sends the user to the join-agreement screen. Any other value opens login with that value
         * as loginId.
         */
        @JavascriptInterface
        public void returnToMain(String loginId) {

            if(!isFinishing()){
                Intent intent = new Intent();

                if("undefined".equals(loginId)){
                    intent.setClass(FindCertificationWebviewActivity.this, JoinAgreeActivity.class);
                } else {
                    intent.setClass(FindCertificationWebviewActivity.this, LoginActivity.class);
                    intent.putExtra("loginId", loginId);
                }

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }


        }

    }


    /**
     * Setting a client keeps page navigation inside the WebView. These overrides add nothing
     * beyond the defaults.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void  onPageStarted (WebView view, String url, Bitmap favicon){
            super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    private class MyWebViewChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String msg = consoleMessage.message();

            if (msg.equals(consoleMsg)) {
                // 웹에서 창을 스스로 닫을 수 없을 때 액티비티 종료
                finish();
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);

            // When the page asks to close its window, the activity finishes.
            finish();
        }
    }

}
