/*
 * An AutoCompleteTextView used as the map search box, where every text change runs search for the
 * current guide through the ResultsView. A subclass must create that ResultsView in setDatabase
 * before any text changes, or search throws. open and close are posted to the view's queue and
 * switch focus, the soft keyboard, the isOpen flag and the listener callbacks together. Back
 * pressed before the IME closes the search. Filtering always runs, even on empty text, and
 * choosing a suggestion does not replace the typed query.
 */
package com.sydato.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.sydato.android.R;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Guide;

public abstract class BaseMapSearchView<ResultsView extends BaseMapSearchResultsView> extends AutoCompleteTextView {

    protected Listener listener;

    /**
     * This stays null until the subclass's setDatabase assigns it.
     */
    protected ResultsView searchResultsView;

    protected Guide guide;

    //////////////////////////////////////////////////////////////////////////////////////////////
    // INTERFACES
    //////////////////////////////////////////////////////////////////////////////////////////////

    public interface Listener {
        void onOpen();

        void onClose();
    }

    public abstract void setDatabase(final GuideDatabase guideDatabase);

    //////////////////////////////////////////////////////////////////////////////////////////////
    // LISTENERS
    //////////////////////////////////////////////////////////////////////////////////////////////

    private final TextWatcher queryListener = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher fires for programmatic changes too, so the setText calls in open, close
            // and the focus listener each run a search. guide is null until setGuide is called.
            search(s.toString(), guide);
        }

        @Override
        public void afterTextChanged(Editable s) {}

    };

    //////////////////////////////////////////////////////////////////////////////////////////////
    // TEMPLATE

    protected boolean isOpen = false;

    public BaseMapSearchView(Context context) {
        super(context);
        init();
    }

    public BaseMapSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC
    //////////////////////////////////////////////////////////////////////////////////////////////

    public void open() {
        // Clearing the text after the keyboard is shown runs a search with an empty query, which
        // the zero threshold and enoughToFilter allow to show results.
        post(new Runnable() {
            @Override
            public void run() {
                requestFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(BaseMapSearchView.this, 0);
                setText("");
                isOpen = true;
                if (hasListener()) listener.onOpen();
            }
        });
    }

    @TargetApi(17)
    public void close() {
        post(new Runnable() {
            @Override
            public void run() {
                isOpen = false;
                // setText(CharSequence, boolean) exists only from API 17, so on older devices the
                // query text stays on close. Passing false skips dropdown filtering, but the text
                // watcher still runs a search.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    setText("", false);
                }
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
                if (hasListener()) listener.onClose();
            }
        });
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setGuide(Guide guide) {
        this.guide = guide;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // OVERRIDE
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is caught before the IME consumes it, so it closes the search rather than only
        // hiding the keyboard, and it is reported as handled. For other keys the result comes from
        // super.
        boolean keyDispatchedBySuper = super.onKeyPreIme(keyCode, event);
        boolean handled = keyDispatchedBySuper;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            handled = true;
        }

        return super.onKeyPreIme(keyCode, event) || handled;

    }

    @Override
    public boolean enoughToFilter() {
        // always filter
        return true;
    }

    @Override
    protected void replaceText(CharSequence title) {
        // intentionally empty, don't want to set map search text to actual selection
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // PROTECTED
    //////////////////////////////////////////////////////////////////////////////////////////////

    protected void init() {

        // Threshold 0 works with enoughToFilter returning true, so the dropdown filters even with
        // no text typed.
        setDropDownVerticalOffset(0);
        setDropDownBackgroundResource(R.drawable.popup_background);
        addTextChangedListener(queryListener);
        setThreshold(0);

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Setting the text to itself fires the text watcher, so the results are recomputed
                // for the current query when focus returns.
                if (hasFocus) setText(getText());
            }
        });

    }

    protected void search(final String query, final Guide guide) {
        // setDatabase must have created the results view before any search.
        if (searchResultsView == null) throw new RuntimeException("Database not set.");
        searchResultsView.search(query, guide);
    }

    protected boolean hasListener() {
        return listener != null;
    }

}
