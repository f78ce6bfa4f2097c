package com.blankj.utilcode.util;

import java.util.regex.Pattern;

/**
 * Stand-in for utilcode's RegexUtils: whether a text is an e-mail address, or a mainland mobile
 * number (11 digits, 13x to 19x).
 */
public class RegexUtils {
    private static final Pattern EMAIL = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmail(CharSequence input) {
        return input != null && EMAIL.matcher(input).matches();
    }

    public static boolean isMobileExact(CharSequence input) {
        return input != null && MOBILE.matcher(input).matches();
    }
}
