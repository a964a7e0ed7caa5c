/*
 * Null-safe equality: two nulls are equal, and a null actual with a non-null expected is not.
 */
package com.zenmelin.base.util;

public class ObjectUtils {

    /** 两个对象是否相等，可以为null */
    public static boolean isEquals(Object actual, Object expected) {
        // The == check covers both null and the same instance before equals is ever called.
        return actual == expected || (actual != null && actual.equals(expected));
    }
}
