/*
 * Fills the note editor with the given note, which must not be null, puts the cursor after the
 * text, and reads the edited text back.
 */
package com.sydato.android.ui.view;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.sydato.android.R;

public class EditNoteFragmentView {

    private AppCompatEditText editText;

    public EditNoteFragmentView(View rootView, String note) {
        editText = (AppCompatEditText) rootView.findViewById(R.id.editText);

        editText.setText(note);
        editText.setSelection(note.length());
    }

    public String getNote() {
        return editText.getText().toString();
    }
}
