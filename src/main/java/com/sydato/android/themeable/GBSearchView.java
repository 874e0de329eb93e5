/*
 * Extends the support SearchView with colour setters that reach into its child views. Text, hint
 * and close-button colours find children by id. The cursor colour is applied by reading private
 * TextView and Editor fields through reflection and swapping in a tinted copy of the cursor
 * drawable. Any failure there is printed and logged to Crashlytics instead of being thrown.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;

import java.lang.reflect.Field;

public class GBSearchView extends SearchView {

    public GBSearchView(Context context) {
        super(context);
    }

    public GBSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both text setters cast the search_src_text child to EditText. If the layout has no view with
     * that id, findViewById returns null and the call throws.
     */
    public void setTextColor(int textColor) {
        ((EditText) findViewById(R.id.search_src_text)).setTextColor(textColor);
    }

    public void setHintColor(int textColor) {
        ((EditText)findViewById(R.id.search_src_text)).setHintTextColor(textColor);
    }

    public void setCursorColor(int cursorColor) {
        SearchAutoComplete complete = (SearchAutoComplete) findViewById(R.id.search_src_text);
        // Setting the cursor colour also applies the GuidebookWidget_EditText_ActionBar text
        // appearance to the query box, so callers get both changes.
        complete.setTextAppearance(getContext(), R.style.GuidebookWidget_EditText_ActionBar);
        try {
            // Reads the private resource id of the TextView's cursor drawable so that a fresh copy
            // can be loaded and tinted.
            Field mCursorDrawableRes
                    = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int cursorDrawableRes
                    = mCursorDrawableRes.getInt(complete);

            // The cursor drawable that is actually drawn is held by the TextView's private Editor
            // object, so that object is fetched next.
            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Object editor = mEditor.get(complete);

            Drawable drawable =  ContextCompat.getDrawable(getContext(), cursorDrawableRes);
            drawable.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
            // The same tinted drawable fills both slots of the Editor's cursor array.
            Drawable[] cursorDrawables = new Drawable[]{drawable, drawable};

            // The field is looked up on the Editor's runtime class. If it is missing or has
            // another type, the exception lands in the catch below.
            Field mCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            mCursorDrawable.setAccessible(true);
            mCursorDrawable.set(editor, cursorDrawables);
        } catch (Exception e) {
            // The array is assigned as the last step, so on any failure the original cursor stays
            // in place.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void setCloseButtonTint(int tint) {
        ImageView close = (ImageView) findViewById(R.id.search_close_btn);
        // The close button may be absent, so the filter is applied only when the lookup found it.
        // The one-argument setColorFilter uses SRC_ATOP blending.
        if (close != null) {
            close.setColorFilter(tint);
        }
    }


    @SuppressWarnings("unused")
    private SearchAutoComplete getSearchAutoComplete() {
        SearchAutoComplete searchAutoComplete = null;

        try {
            Field mSearchSrcTextView = SearchView.class.getDeclaredField("mSearchSrcTextView");
            mSearchSrcTextView.setAccessible(true);
            searchAutoComplete = (SearchAutoComplete) mSearchSrcTextView.get(GBSearchView.this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        return searchAutoComplete;
    }

    @SuppressWarnings("unused")
    private ImageView getCloseButton() {
        ImageView close = null;

        try {
            Field mCloseButton = SearchView.class.getDeclaredField("mCloseButton");
            mCloseButton.setAccessible(true);
            close = (ImageView) mCloseButton.get(GBSearchView.this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        return close;
    }
}
