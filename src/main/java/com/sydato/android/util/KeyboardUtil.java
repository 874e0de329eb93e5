/*
 * Shows and hides the soft keyboard, either for a given text field or for whichever view has focus
 * in an activity. It also reports keyboard visibility by watching the height of a root view on
 * each global layout pass. A shrinking root counts as the keyboard opening, and a growing one
 * counts as it closing. Each registered layout listener is stored in a static weak map keyed by
 * its root view, so removeKeyboardVisibilityListener can later find and unregister it. Removal
 * works only for a view that was passed to addKeyboardVisibilityListener before.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class KeyboardUtil {

    public interface KeyboardVisibilityListener {
        public void onKeyboardVisibilityChanged(boolean keyboardVisible);
    }

    /**
     * One listener is kept per root view, weakly, so each can be removed without holding views alive.
     */
    private static final Map<View, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> sOnGlobalLayoutListeners =
            new WeakHashMap<View, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>>();

    public static void hideKeyboard(Context context, EditText comment) {
        // Does nothing when either argument is null; the cursor is hidden as well as the keyboard.
        if (((context != null) & (comment != null))) {
            InputMethodManager input = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(comment.getWindowToken(), 0);
            comment.setCursorVisible(false);
        }
    }

    public static void showKeyboard(Context context, EditText comment) {
        if (((context != null) & (comment != null))) {
            // Focus is requested before the input method is asked, so the keyboard is shown for
            // this field; SHOW_IMPLICIT marks the request as not explicitly made by the user.
            comment.requestFocus();
            InputMethodManager input = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            input.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
            comment.setCursorVisible(true);
        }
    }

    public static void addKeyboardVisibilityListener(final View rootView, final KeyboardVisibilityListener keyboardVisibilityListener) {
        // Null arguments are ignored and nothing is registered.
        if (rootView != null && keyboardVisibilityListener != null) {
            final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                // Zero until the first layout pass; that pass only records the height, so no event
                // fires at registration.
                private int mPreviousHeight;

                @Override
                public void onGlobalLayout() {
                    // For example, a root of 1800 px that drops to 1100 reports true, a return to
                    // 1800 reports false, and an unchanged height reports nothing.
                    int newHeight = rootView.getHeight();
                    if (mPreviousHeight != 0) {
                        if (mPreviousHeight > newHeight) {
                            // Height decreased: keyboard was shown
                            keyboardVisibilityListener.onKeyboardVisibilityChanged(true);
                        } else if (mPreviousHeight < newHeight) {
                            // Height increased: keyboard was hidden
                            keyboardVisibilityListener.onKeyboardVisibilityChanged(false);
                        }
                    }
                    mPreviousHeight = newHeight;
                }
            };

            // Storing again for the same root view replaces the earlier entry, so only the latest
            // listener for that view can be removed later.
            sOnGlobalLayoutListeners.put(rootView,
                    new WeakReference<ViewTreeObserver.OnGlobalLayoutListener>(onGlobalLayoutListener));
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public static void removeKeyboardVisibilityListener(View view) {
        if (view != null) {
            // The entry is taken out of the map in any case; the observer is touched only if the
            // listener is still reachable.
            WeakReference<ViewTreeObserver.OnGlobalLayoutListener> listenerRef = sOnGlobalLayoutListeners.remove(view);
            ViewTreeObserver.OnGlobalLayoutListener listener = listenerRef != null ? listenerRef.get() : null;
            if (listener != null) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        // Uses the activity's currently focused view for the window token, and acts only while the
        // input method is accepting text.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        //Hide the soft keyboard
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
