package com.dramerio.common;

import java.util.regex.Pattern;

/**
 * Input rules of the account and device screens.
 */
public class RegHelper {

    /** Mainland mobile number: 11 digits starting with 1 and 3-9. */
    private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** Any 6 to 16 visible ASCII characters (the rule older accounts were made with). */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");

    /** 6 to 16 visible ASCII characters with at least one letter and one digit. */
    private static final Pattern LOGIN_PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[\\x21-\\x7E]{6,16}$");

    /** Chinese characters, letters, digits, space, '_' and '-'. */
    private static final Pattern DEVICE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\- ]+$");

    public static boolean isCellphone(String s) {
        return s != null && CELLPHONE.matcher(s).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s).matches();
    }

    public static boolean isPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    public static boolean isLoginPassword(String s) {
        return s != null && LOGIN_PASSWORD.matcher(s).matches();
    }

    public static boolean isDeviceName(String s) {
        return s != null && DEVICE_NAME.matcher(s).matches();
    }

    /**
     * Length in display units: a character outside Latin-1 (e.g. Chinese) counts 2, others 1.
     */
    public static int getWordCount(String s) {
        if (s == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            count += s.charAt(i) > 0xFF ? 2 : 1;
        }
        return count;
    }
}
