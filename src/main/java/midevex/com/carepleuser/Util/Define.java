/*
 * App-wide constants: server result codes compared as strings, document paths, notification
 * permission data and a fixed error message. It also holds the mutable push flag PUSHFLG, which is
 * read through getPushFlg.
 */
package midevex.com.carepleuser.Util;

public class Define {
    public static boolean PUSHFLG;
    /**
     * Request code sent with the notification permission request and handed back to the activity's
     * result callback.
     */
    public static final int REQUEST_POST_NOTIFICATION = 6;
    public static String CERTIFICATE_URL = "https://www.kmcert.com/kmcis/web/kmcisReq.jsp?";
    public static String DOCUMENT_TERMS = "/m/terms.html";
    public static String DOCUMENT_PRIVACY = "/m/privacy.html";
    public static final String RESULTCODE_SUCCESS = "20000";
    public static final String RESULTCODE_NOT_LOGINED = "40101";
    public static final String RESULTCODE_NOT_AGREE_SUBS = "40974";
    public static final String INVALID_PARAM            = "40900";
    public static final String CANNOT_FIND = "40901";
    public static final String INVALID_CERTNUM = "40911";
    public static final String ERROR_REGIST_ID = "40965";

    public static final String UNKNOWN_ERROR_MSG = "처리중 오류가 발생하였습니다.\n잠시후 다시 시도해 주시기 바랍니다.";

    /**
     * The server's URL comes from the system property careple.api.url when it is set.
     */
    public static String getAPIURL() {
        // Falls back to the built-in address when the property is unset, so the same build can
        // target another server.
        return System.getProperty("careple.api.url", "https://www.service.example/");
    }

    public static String[] PERMISSIONS_NOTIFICATION = {
            android.Manifest.permission.POST_NOTIFICATIONS
    };

    public static boolean getPushFlg() {
        return PUSHFLG;
    }
}
