/*
 * Shows one of two web documents, terms or privacy, in a WebView once CommonUtils.checkNetwork
 * calls back into initWebView. The document name chosen from the Intent is appended to a fixed
 * base URL.
 */
package midevex.com.carepleuser.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.Define;

public class WebContentActivity extends Activity {

    private WebView webView;
    private String consoleMsg = "Scripts may close only the windows that were opened by them.";
    private String termDoc = "term";
    private String privacyDoc = "privacy";

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);
        CommonUtils.checkNetwork(this, this::initWebView);
    }

    private void initWebView() {
        Intent intent = getIntent();

        // Terms is the default. Only a doc extra equal to "privacy" switches documents; a missing
        // Intent, a missing extra or any other value keeps terms. Calling equals on the constant
        // keeps a null extra from throwing.
        String doc = Define.DOCUMENT_TERMS;

        if(intent != null){
            String docStr = intent.getStringExtra("doc");

            if(privacyDoc.equals(docStr))
                doc = Define.DOCUMENT_PRIVACY;
        }

        webView = findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true); // 로컬 스토리지 사용 여부

        // With no cache, each opening fetches the page again. Mixed content is blocked, so http
        // resources inside the https page are not loaded.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.loadUrl("https://www.webcontent.example/" + doc);
    }
}
