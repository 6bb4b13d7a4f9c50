package midevex.com.carepleuser.Util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Input rules of the sign-up, profile and password screens; the screens' messages describe them.
 */
public class TextValidation {
    /**
     * English letters, digits and _ only, 4 to 16 characters.
     */
    private static final Pattern ID_PATTERN = Pattern.compile("^[A-Za-z0-9_]{4,16}$");
    /**
     * English letters, digits and the special characters @#$%^+=!, each kind at least once, 8 to
     * 20 characters and nothing else.
     */
    private static final Pattern PW_PATTERN = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])(?=.*[@#$%^+=!])[A-Za-z0-9@#$%^+=!]{8,20}$");

    public static boolean idValidate(String id) {
        return ID_PATTERN.matcher(id).matches();
    }

    public static boolean pwValidate(String pw) {
        return PW_PATTERN.matcher(pw).matches();
    }

    public static boolean emailValidate(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
