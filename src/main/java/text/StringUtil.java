/*
 * Null and zero-length strings count as empty; a string of spaces does not.
 */
package text;

/**
 * Empty checks for strings.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
