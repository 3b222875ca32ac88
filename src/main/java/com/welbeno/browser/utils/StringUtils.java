package com.welbeno.browser.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static String format(String format, Object... args) {
        // Uses the default locale, so digits and separators follow it.
        return String.format(format, args);
    }

    /**
     * True if any of the strings is null or empty.
     */
    public static boolean isEmpty(String... strings) {
        // Called with no arguments, it returns false.
        for (String s : strings) {
            if (s == null || s.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The given group of the first find of regex in input; null when there is none or the regex
     * is bad.
     */
    public static String match(String regex, String input, int group) {
        try {
            Matcher matcher = Pattern.compile(regex).matcher(input);
            if (matcher.find()) {
                // Example: match("id=(\\d+)", "a?id=42", 1) gives "42". A group number beyond the
                // pattern's groups is caught and gives null.
                return matcher.group(group);
            }
        } catch (Exception e) {
        }
        return null;
    }

    // b 中有多少个字符也出现在 a 中
    public static int getSameCharCount(String a, String b) {
        int count = 0;
        // Repeats in b count each time: a "ab" and b "aab" give 3.
        for (char c : b.toCharArray()) {
            if (a.indexOf(c) != -1) {
                count++;
            }
        }
        return count;
    }
}
