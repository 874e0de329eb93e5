/*
 * Abstract base for search screens: onCreate inflates the subclass's layout, finds the search
 * field and sends every edit, trimmed, to the subclass's search method. The layout must contain
 * searchEditText; otherwise the lookup gives null and adding the listener fails.
 */
package com.sydato.android.feature.user.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;

/**
 * A search screen: the subclass's layout (getLayoutResId) with a search field (id searchEditText)
 * whose text is handed to search() as it is typed.
 */
public abstract class SearchActivity extends ObservableActivity {

    protected EditText searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutResId runs inside super.onCreate of the subclass, before the subclass's own
        // onCreate body, so it must not rely on fields set there.
        setContentView(getLayoutResId());

        searchEditText = (EditText) findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, deletions included; trimming makes " ab " and "ab" the
                // same query.
                search(s.toString().trim());
            }
        });
    }

    protected abstract void search(String query);

    protected abstract int getLayoutResId();
}
