/*
 * Makes ClickableSpans in a TextView respond to touch without making the text freely selectable.
 * Pressing on a span highlights it by selecting its range, and lifting the finger on a span runs
 * its onClick. A press or lift outside every span clears the selection. One shared instance serves
 * all views, and setTextViewLinkClickable installs it on a TextView.
 */
package com.sydato.android.ui.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableMovementMethod extends BaseMovementMethod {
    private static ClickableMovementMethod sInstance;

    @Override
    public boolean canSelectArbitrarily() {
        return false;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();

        // Only down and up are handled; moves and cancels fall through to return false.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are relative to the view, so padding is removed and scroll added
            // to reach layout coordinates. For example, a touch at x=50 with 16 px of left padding
            // and no scroll maps to x=34.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line    = layout.getLineForVertical(y);
            int off     = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // When spans overlap at the offset, only the first one returned is acted on.
                    links[0].onClick(widget);
                } else {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                }
                // Returning true consumes the event only when it hit a span.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return false;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        Selection.removeSelection(text);
    }

    public static ClickableMovementMethod getInstance() {
        // Created lazily on the first request and then shared by every caller.
        if (sInstance == null)
            sInstance = new ClickableMovementMethod();

        return sInstance;
    }

    public static void setTextViewLinkClickable(TextView textView) {
        if (textView != null) {
            // setMovementMethod can switch focusable and clickable on for the view, so these flags
            // are reset after it rather than before.
            textView.setMovementMethod(ClickableMovementMethod.getInstance());
            textView.setFocusable(false);
            textView.setClickable(false);
            textView.setLongClickable(false);
        }
    }
}
