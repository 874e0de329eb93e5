/*
 * Shows short toast messages at the top, centre or bottom of the screen. Each position has a
 * resource-id overload that resolves the string and delegates to a String overload. The String
 * overload drops null contexts or empty messages, picks a duration from message length and shows
 * the toast through one private check. showErrorToast chooses a message from an error response or
 * from network state and shows it at the bottom.
 */
package com.sydato.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.model.ErrorResponse;

public class ToastUtil {

    /**
     * Gap in dp between the top edge and top-placed toasts; converted to pixels per context before
     * use.
     */
    private static final int TOAST_MARGIN_DP = 60;

    public static void showToastTop(Context context, int resId) {
        // With a null context the resource is not resolved; null is passed on and the String
        // overload returns early.
        showToastTop(context, context != null ? context.getString(resId) : null);
    }

    public static void showToastTop(Context context, String message) {
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }

        Toast toast = Toast.makeText(context, message, getDuration(message));
        if (toast != null) {
            // Horizontally centred and pushed 60 dp down from the top, with the pixel value taken
            // from this context's display density.
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, DisplayUtil.dpToPx(context, TOAST_MARGIN_DP));
            ToastUtil.showToast(toast, message);
        }
    }

    public static void showToastCenter(Context context, int resId) {
        showToastCenter(context, context != null ? context.getString(resId) : null);
    }

    public static void showToastCenter(Context context, String message) {
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }

        Toast toast = Toast.makeText(context, message, getDuration(message));
        if (toast != null) {
            toast.setGravity(Gravity.CENTER, 0, 0);
            ToastUtil.showToast(toast, message);
        }
    }

    public static void showToastBottom(Context context, int resId) {
        showToastBottom(context, context != null ? context.getString(resId) : null);
    }

    public static void showToastBottom(Context context, String message) {
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }

        // No gravity is set, so the toast keeps the platform's default position.
        Toast toast = Toast.makeText(context, message, getDuration(message));
        ToastUtil.showToast(toast, message);
    }

    public static void showErrorToast(Context context, ErrorResponse errorResponse) {
        if (context == null) {
            return;
        }

        String errorMessage;
        // The server message is used only when present and non-empty; otherwise a local string is
        // chosen, the generic error when the network is reachable and a check-connection error
        // when it is not.
        if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getMessage())) {
            errorMessage = errorResponse.getMessage();
        } else {
            errorMessage = context.getString(NetworkUtil.isNetworkAvailable(context) ?
                    R.string.ERROR :
                    R.string.ERROR_CHECK_CONNECTION
            );
        }
        ToastUtil.showToastBottom(context, errorMessage);
    }

    private static void showToast(Toast toast, String message) {
        if (TextUtils.isEmpty(message) || toast == null) {
            return;
        }
        toast.show();
    }

    /**
     * Messages longer than 10 characters get LENGTH_LONG, e.g. "Saved" (5) is short and
     * "Connection lost" (15) is long; null is short.
     */
    private static int getDuration(String message) {
        int duration = Toast.LENGTH_SHORT;
        if (message != null && message.length() > 10) {
            duration = Toast.LENGTH_LONG;
        }
        return duration;
    }
}
