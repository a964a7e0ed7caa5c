/*
 * Null-safe check for an empty character sequence; whitespace counts as content.
 */
package com.zenmelin.base.util;

public class StringUtils {

    /** null或空字符串 */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
