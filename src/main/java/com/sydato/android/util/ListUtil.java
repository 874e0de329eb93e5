/*
 * Removes every null element from a list in place, and ignores a null list.
 */
package com.sydato.android.util;

import java.util.Collections;
import java.util.List;

public class ListUtil {

    public static void removeNullObjects(List list) {
        if (list != null) {
            list.removeAll(Collections.singleton(null));
        }
    }
}
