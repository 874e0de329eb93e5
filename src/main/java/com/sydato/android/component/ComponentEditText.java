/*
 * Shows an editable field that can display an end-ellipsized copy of its text while unfocused and
 * the full text while focused, keeping the full text in textActual. Optional listeners receive
 * selection changes and pre-IME key events, and can veto IME key and delete events through a
 * wrapped InputConnection. When ellipsizing is enabled, an internal watcher copies each edit into
 * textActual, detaches itself and posts a refresh. MenuItemAddTextWatcherThread waits for that
 * detachment and then, on the main thread, adds a caller-supplied watcher and asks the caller to
 * refresh.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.sydato.android.R;
import com.sydato.android.util.ColorUtil;

public class ComponentEditText extends android.support.v7.widget.AppCompatEditText {
    /**
     * Full, unellipsized text. getTextActual returns it while the view is unfocused, because the
     * displayed text may then be cut short. It starts empty until a focus loss or an edit fills
     * it.
     */
    private String textActual = "";
    private boolean ellipsizeWhileInactive;
    private SelectionChangedListener selectionChangedListener;
    private KeyPreImeListener keyPreImeListener;
    private InputConnectionListener inputConnectionListener;
    /**
     * Starts true and is cleared only when the internal watcher removes itself. The shown code
     * never sets it back to true. MenuItemAddTextWatcherThread polls this flag.
     */
    private boolean textChangedListenerAttached = true;
    private MenuItemAddTextWatcherThread menuItemAddTextWatcherThread;

    public ComponentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComponentEditText);
        try {
            // With no value, ellipsizing is off and no listeners are installed.
            ellipsizeWhileInactive = typedArray.getBoolean(R.styleable.ComponentEditText_ellipsizeWhileInactive, false);
        } finally {
            typedArray.recycle();
        }

        // The focus listener and the internal watcher are installed only when
        // ellipsizeWhileInactive is set.
        if (ellipsizeWhileInactive) {
            setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On focus loss the full text is saved before refreshText replaces the display
                    // with the ellipsized copy. On focus gain the saved text is written back
                    // unchanged.
                    if (!hasFocus) {
                        textActual = getText().toString();
                    }
                    refreshText();
                }
            });

            addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // This will keep infinitely recursing, so we're going to remove
                    // it and reattach it later
                    removeTextChangedListener(this);
                    textChangedListenerAttached = false;

                    textActual = editable.toString();
                    // Posting defers the refresh until the current edit dispatch has finished, so
                    // the Editable is not replaced while it is still being changed.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            refreshText();
                        }
                    });
                }
            });

        }

        // The selection highlight is the row icon color at 40% alpha.
        int selectionColor = getResources().getColor(R.color.row_icon_primary);
        float selectionAlpha = 0.4f;
        setHighlightColor(ColorUtil.adjustAlpha(selectionColor, selectionAlpha));
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyPreImeListener != null) {
            keyPreImeListener.onKeyPreIme(keyCode, event);
        }
        // The listener can only observe the key. The return value always comes from the
        // superclass.
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every connection the IME gets is wrapped so that key and delete events pass through
        // inputConnectionListener first.
        return new ComponentEditTextInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public String getTextActual() {
        // While focused, the widget's own text is complete. While unfocused, it may be ellipsized,
        // so the stored copy is returned instead.
        return isFocused() ? getText().toString() : textActual;
    }

    public void refreshText() {
        if (isFocused()) {
            super.setText(textActual);
        } else {
            // Width is measured inside the padding. For example, a 300 px wide view with 16 px
            // padding on each side leaves 268 px, and text wider than that is cut at the end with
            // an ellipsis.
            int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();
            super.setText(TextUtils.ellipsize(textActual, getPaint(), availableWidth, TextUtils.TruncateAt.END));
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (selectionChangedListener != null) {
            selectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * A null text does nothing. Both locations are clamped to 0..length and may be given in either
     * order. For example, with length 5, start 7 and end -2 become 5 and 0, so the range 0..5 is
     * replaced.
     */
    public void replaceBetweenLocations(CharSequence text, int startLocation, int endLocation) {
        if (text != null) {
            int selectionStart = Math.min(Math.max(startLocation, 0), getText().length());
            int selectionEnd = Math.min(Math.max(endLocation, 0), getText().length());
            Editable edit = getText();
            edit.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), text, 0, text.length());
        }
    }

    public void insertAtSelectionStart(CharSequence text) {
        if (text != null) {
            // getSelectionStart and getSelectionEnd return -1 when there is no selection, which
            // the max with 0 turns into position 0. A selected range is replaced, not kept. For
            // example, selection 3..6 is replaced by the text.
            int selectionStart = Math.max(getSelectionStart(), 0);
            int selectionEnd = Math.max(getSelectionEnd(), 0);
            Editable edit = getText();
            edit.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), text, 0, text.length());
        }
    }

    public void setSelectionChangedListener(SelectionChangedListener selectionChangedListener) {
        this.selectionChangedListener = selectionChangedListener;
    }

    public void setKeyPreImeListener(KeyPreImeListener keyPreImeListener) {
        this.keyPreImeListener = keyPreImeListener;
    }

    public void setInputConnectionListener(InputConnectionListener inputConnectionListener) {
        this.inputConnectionListener = inputConnectionListener;
    }

    public boolean isTextChangedListenerAttached() {
        return textChangedListenerAttached;
    }

    /**
     * At most one thread is created per view, and the thread's constructor starts it. Further
     * calls are ignored while the field is non-null.
     */
    public void startMenuItemAddTextWatcherThread(TextWatcher textWatcher, RefreshTextListener refreshTextListener) {
        if (menuItemAddTextWatcherThread == null) {
            menuItemAddTextWatcherThread = new MenuItemAddTextWatcherThread(textWatcher, refreshTextListener);
        }
    }

    public void stopMenuItemAddTextWatcherThread() {
        if (menuItemAddTextWatcherThread != null) {
            // The interrupt surfaces as InterruptedException in the polling sleep and ends the
            // thread without adding the watcher. The field is not cleared here.
            menuItemAddTextWatcherThread.interrupt();
        }
    }

    /**
     * Inner, non-static thread, so it reads the enclosing view's flag and calls
     * addTextChangedListener on that view.
     */
    public class MenuItemAddTextWatcherThread extends Thread {
        TextWatcher textWatcher;
        RefreshTextListener refreshTextListener;

        public MenuItemAddTextWatcherThread(TextWatcher textWatcher, RefreshTextListener refreshTextListener) {
            this.textWatcher = textWatcher;
            this.refreshTextListener = refreshTextListener;
            // Starting inside the constructor means creating the object is enough to begin
            // polling.
            start();
        }

        @Override
        public void run() {
            try {
                // Polls every 10 ms. The flag turns false only after the internal watcher has run,
                // and that watcher exists only with ellipsizeWhileInactive. Otherwise the loop
                // runs until the thread is interrupted.
                while (isTextChangedListenerAttached()) {
                    Thread.sleep(10);
                }
                // View methods must run on the UI thread, so the watcher is added and the refresh
                // callback is made through a Handler on the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        addTextChangedListener(textWatcher);
                        refreshTextListener.refreshText();
                    }
                });
            } catch (InterruptedException e) {
                // Reached on stopMenuItemAddTextWatcherThread. Nothing is added in this case.
                e.printStackTrace();
            }
        }
    }

    private class ComponentEditTextInputConnection extends InputConnectionWrapper {
        public ComponentEditTextInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // With no listener, every event passes through. A listener returning false drops the
            // event, and false is returned to the IME without calling the wrapped connection.
            boolean shouldSend = (inputConnectionListener == null) || (inputConnectionListener.sendKeyEvent(event));
            return shouldSend && super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Same veto rule for IME deletions: the wrapped connection is called only when there
            // is no listener or the listener returns true.
            boolean shouldDelete = (inputConnectionListener == null) || inputConnectionListener.deleteSurroundingText(beforeLength, afterLength);
            return shouldDelete && super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    public interface SelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

    public interface KeyPreImeListener {
        void onKeyPreIme(int keyCode, KeyEvent event);
    }

    /**
     * Returning true lets the event reach the wrapped connection. Returning false swallows it.
     */
    public interface InputConnectionListener {
        boolean sendKeyEvent(KeyEvent event);

        boolean deleteSurroundingText(int beforeLength, int afterLength);
    }

    /**
     * Called on the main thread once the caller's watcher has been added.
     */
    public interface RefreshTextListener {
        void refreshText();
    }
}
