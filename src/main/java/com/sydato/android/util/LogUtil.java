/*
 * Thin wrappers over android.util.Log that drop empty messages and send ErrorResponse values
 * through the error path. Debug-level output, and notes about empty or null input logged under the
 * LogUtil tag, appear only while the debug flag is true.
 */
package com.sydato.android.util;

import android.text.TextUtils;
import android.util.Log;

import com.sydato.android.model.ErrorResponse;

public class LogUtil {

    private static final String TAG = "LogUtil";

    private static boolean debug = false;

    public static void e(String tag, String error) {
        if (!TextUtils.isEmpty(error)) {
            Log.e(tag, error);
        } else if (debug) {
            Log.e(TAG, "empty message from: " + tag);
        }
    }

    public static void d(String tag, String error) {
        LogUtil.d(tag, error, "");
    }

    /**
     * The object is logged through toString with prefix in front; null or empty text is replaced
     * by a note naming the caller's tag.
     */
    public static void d(String tag, Object object, String prefix) {
        if (debug) {
            if (object == null || TextUtils.isEmpty(object.toString())) {
                Log.d(TAG, "empty message from: " + tag);
            } else {
                Log.d(tag, prefix + object.toString());
            }
        }
    }

    public static void e(String tag, ErrorResponse errorResponse) {
        LogUtil.e(tag, errorResponse, "");
    }

    public static void e(String tag, ErrorResponse errorResponse, String prefix) {
        if (errorResponse != null) {
            LogUtil.e(tag, prefix + errorResponse.getMessage());
        } else if (debug) {
            Log.e(TAG, "null error from: " + tag);
        }
    }
}
