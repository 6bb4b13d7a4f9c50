/*
 * Shows an identity-certification web page in a WebView and turns the page's answer into
 * navigation. onCreate reads the three values given to newInstance, and onCreateView appends them
 * as tr_cert, tr_add and tr_url query parameters to Define.CERTIFICATE_URL. After every finished
 * page load, MyWebViewClient runs initNativeAndroid() in the page. The page answers through
 * Android.initNative: a non-empty error number goes to CommonUtils.showFatalError with
 * LoginActivity, and an empty one opens FindUserPwdActivity with the token. A closed script window
 * and one specific console message both lead to goBackToFindPwd.
 */
package midevex.com.carepleuser.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import midevex.com.carepleuser.Activity.FindUserPwdActivity;
import midevex.com.carepleuser.Activity.LoginActivity;
import midevex.com.carepleuser.R;
import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.Define;

public class FindCertificationWebViewFragment extends Fragment {

    private static final String ARG_TR_CERT = "trCert";
    private static final String ARG_TR_ADD = "trAdd";
    private static final String ARG_TR_URL = "trUrl";

    private String trCert;
    private String trAdd;
    private String trUrl;
    private WebView webView;
    /**
     * Evaluated in whatever page has just finished loading, so each page shown here is sent the
     * initNativeAndroid call.
     */
    private String javascript = "javascript: initNativeAndroid();";
    /**
     * Console messages are compared to this text exactly, and a match is handled like the page
     * closing its window.
     */
    private String consoleMsg = "Scripts may close only the windows that were opened by them.";


    public FindCertificationWebViewFragment() {
    }

    /**
     * The values travel in the arguments Bundle so they survive the system recreating the fragment
     * through the empty constructor.
     */
    public static FindCertificationWebViewFragment newInstance(String trCert, String trAdd, String trUrl) {
        FindCertificationWebViewFragment fragment = new FindCertificationWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TR_CERT, trCert);
        args.putString(ARG_TR_ADD, trAdd);
        args.putString(ARG_TR_URL, trUrl);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three values stay null and reach the URL as the text "null".
        if (getArguments() != null) {
            trCert = getArguments().getString(ARG_TR_CERT);
            trAdd = getArguments().getString(ARG_TR_ADD);
            trUrl = getArguments().getString(ARG_TR_URL);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_certification_web_view, container, false);
        webView = view.findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();

        //자바스크립트 가능하도록 설정
        webSettings.setJavaScriptEnabled(true);

        //웹뷰 database 사용 설정
        webSettings.setDatabaseEnabled(true);

        webSettings.setDomStorageEnabled(true);

        //웹뷰 캐싱 사용하지 않음
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //웹뷰 이미지 로드 (https + http 허용)
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        //웹뷰 클라이언트 설정
        webView.setWebViewClient(new MyWebViewClient());

        //웹뷰 WebChromeClient 설정
        webView.setWebChromeClient(new MyWebViewChromeClient());

        //안드로이드 네이티브와 연결
        webView.addJavascriptInterface(new WebAppInterface(),"Android");

        //웹뷰 로드
        webView.loadUrl(Define.CERTIFICATE_URL +"tr_cert="+trCert+"&tr_add="+trAdd+"&tr_url="+trUrl);

        return view;
    }

    private  void goBackToFindPwd(){

    }



    //자바스크립트 가능하게 한 웹뷰의 경우 사용하는 안드로이드 네이티브와의 인터페이스 설정
    public class WebAppInterface {

        //실명 인증 -> webview fragment 화면에서 자바스크립트를 사용해서 안드로이드 네이티브 연동을 함
        @JavascriptInterface
        public void initNative(String errNum, String message,String token){

            // Once the fragment is being removed, callbacks from the page are ignored, so no
            // dialog or activity is started from it.
            if(!isRemoving()){
                Intent intent = new Intent();
                intent.putExtra("errNum",errNum);
                intent.putExtra("message",message);
                intent.putExtra("token",token);
                //인증 실패한 경우
                if(errNum != null && !errNum.equals("")){
                    // A missing, empty or literal "null" message is replaced by the default
                    // failure text.
                    if(message == null || message.equals("") || message.equals("null")){
                        message = "실명 인증에 실패하였습니다.";
                    }
                    CommonUtils.showFatalError(getActivity(), message, LoginActivity.class);
                }else{
                    //인증을 성공한 경우
                    intent.putExtra("resetPwd","Y");
                    intent.setClass(getActivity(),FindUserPwdActivity.class);
                    startActivity(intent);
                }
            }

        }
    }

    // 페이지 로딩이 끝나면 네이티브 연동용 스크립트를 실행한다
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Runs after every finished load, including intermediate pages, not only the first
            // certification page.
            webView.loadUrl(javascript);
        }

    }

    //WebChromeClient 설정 부분
    private class MyWebViewChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

            String message = consoleMessage.message();

            if(message.equals(consoleMsg)){
                goBackToFindPwd();
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            goBackToFindPwd();
        }
    }
}
