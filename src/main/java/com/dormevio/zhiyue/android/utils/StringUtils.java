/*
 * isBlank counts null, empty and whitespace-only strings as blank, e.g. "  " is blank; equals
 * treats two nulls as equal.
 */
package com.dormevio.zhiyue.android.utils;

/**
 * Null-safe string checks.
 */
public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
