/*
 * Null-tolerant equality: two nulls are equal, and otherwise v1.equals(v2) decides, so a null v1
 * with a non-null v2 is unequal.
 */
package com.sydato.android.util;

public class ComparisonUtil {

     public static boolean equals(Object v1, Object v2) {
        if(v1 == null && v2 == null) {
            return true;
        }

        if(v1 != null) {
            return v1.equals(v2);
        }

        return false;
    }

}
