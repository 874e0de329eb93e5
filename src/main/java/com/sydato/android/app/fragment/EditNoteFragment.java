/*
 * Edits note text passed in the host activity's intent under "note" and returns the result through
 * the activity result. The host must be an EditNoteActivity, which gets this fragment in
 * onCreateView so it can call hasChanged, save and discard; save puts the edited text into a copy
 * of the launching intent with RESULT_OK, discard sets RESULT_CANCELED. Subclasses change where
 * the text comes from by overriding getNoteText.
 */
package com.sydato.android.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.activity.EditNoteActivity;
import com.sydato.android.ui.view.EditNoteFragmentView;

public class EditNoteFragment extends Fragment {

    protected EditNoteFragmentView view;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The cast fails if the host is not an EditNoteActivity; getNoteText here may be a
        // subclass override.
        setRetainInstance(true);
        ((EditNoteActivity)getActivity()).setFragmentVariable(this);

        View layout = inflater.inflate(R.layout.fragment_edit_note, container, false);
        String note = getNoteText();
        view = new EditNoteFragmentView(layout, note);
        return layout;
    }

    protected String getNoteText() {
        return getActivity().getIntent().getExtras().getString("note");
    }

    public boolean hasChanged() {
        // Compares the view's current text with the original, re-read through getNoteText on each
        // call.
        return !view.getNote().equals(getNoteText());
    }

    public void save() {
        // Copying the launching intent keeps its other extras; only "note" is replaced by the
        // edited text.
        Intent resultIntent = new Intent(getActivity().getIntent());
        resultIntent.putExtra("note", view.getNote());
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
    }

    public void discard() {
        getActivity().setResult(Activity.RESULT_CANCELED, new Intent());
    }
}
