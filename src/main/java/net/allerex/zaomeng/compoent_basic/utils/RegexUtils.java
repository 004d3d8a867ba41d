/*
 * Validates mobile and landline numbers with fixed regular expressions and grades passwords into
 * one of four result codes, which checkPwdTips turns into a message on a TextView.
 */
package net.allerex.zaomeng.compoent_basic.utils;

import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * @desc 手机号、电话和密码格式
 */
public class RegexUtils {
    /**
     * 11 位手机号，1 开头，第二位 3-9
     */
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";
    /**
     * 固定电话，可带区号：0755-12345678、075512345678、12345678
     */
    private static final String REGEX_TEL = "^(0\\d{2,3}-?)?\\d{7,8}$";

    /**
     * checkPassWord 的结果
     */
    public static final int PWD_OK = 0;
    /**
     * The codes follow the order of the checks in checkPassWord, so the first failing rule decides
     * the result.
     */
    public static final int PWD_LENGTH = 1;
    public static final int PWD_CHAR = 2;
    public static final int PWD_WEAK = 3;

    public static boolean isMobileExact(CharSequence input) {
        return isMatch(REGEX_MOBILE_EXACT, input);
    }

    public static boolean isTelSiample(CharSequence input) {
        return isMatch(REGEX_TEL, input);
    }

    public static boolean isMatch(String regex, CharSequence input) {
        // Null or empty input returns false without running the regex; Pattern.matches must match
        // the whole input.
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }

    /**
     * 密码须为 6-16 位，只含字母和数字，且两者都有；符合时返回 0
     */
    public static int checkPassWord(String pwd) {
        // Length is checked first, so null or "abc12" (5 characters) gives PWD_LENGTH even if
        // other rules also fail.
        if (pwd == null || pwd.length() < 6 || pwd.length() > 16) return PWD_LENGTH;
        // "abc_123" has the right length but an underscore, so it gives PWD_CHAR.
        if (!pwd.matches("[A-Za-z0-9]+")) return PWD_CHAR;
        // "abcdef" passes the character rule but has no digit, giving PWD_WEAK; "abc123" reaches
        // PWD_OK.
        if (!pwd.matches(".*[A-Za-z].*") || !pwd.matches(".*[0-9].*")) return PWD_WEAK;
        return PWD_OK;
    }

    /**
     * 把 checkPassWord 的结果显示成提示
     */
    public static void checkPwdTips(TextView tips, int state) {
        switch (state) {
            case PWD_LENGTH:
                tips.setText("密码长度须为6-16位");
                break;
            case PWD_CHAR:
                tips.setText("密码只能由字母和数字组成");
                break;
            case PWD_WEAK:
                tips.setText("密码须同时包含字母和数字");
                break;
            // PWD_OK and any unknown code clear the tip.
            default:
                tips.setText("");
                break;
        }
    }
}
