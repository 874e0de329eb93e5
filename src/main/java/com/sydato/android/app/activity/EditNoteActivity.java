/*
 * Hosts a note editor fragment in a container made in code, and routes save, up and back through
 * it. makeFragment, which subclasses override, creates the fragment. The activity can reach the
 * fragment only after the fragment calls setFragmentVariable; until then save and back just close
 * the screen. Every way out ends in saveAndFinish or discardAndFinish.
 */
package com.sydato.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.fragment.EditNoteFragment;

/**
 * Edits a note's text in an EditNoteFragment: "save" keeps the text and closes; going back with
 * changes asks whether to keep them; going back without changes discards.
 */
public class EditNoteActivity extends ObservableActivity {

    /**
     * Null until the fragment registers itself; every use checks for that.
     */
    protected EditNoteFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fixed id lets the fragment manager find the fragment again in this container after a
        // configuration change.
        container.setId(R.id.fragment_container);
        setContentView(container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A retained fragment comes back by itself after a configuration change.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, makeFragment())
                    .commit();
        }
    }

    protected Fragment makeFragment() {
        return new EditNoteFragment();
    }

    /** The fragment registers itself when it makes its view. */
    public void setFragmentVariable(EditNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Save is added before the parent's menu is built. SHOW_AS_ACTION_ALWAYS keeps it on the
        // action bar.
        menu.add(Menu.NONE, R.id.save_note, 0, R.string.SAVE).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_note) {
            saveAndFinish();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the same check as back, so unsaved changes still bring up the
            // prompt.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Example: text was typed and back was pressed, so the dialog appears; with nothing
        // changed, the note is discarded with no prompt. If the dialog is dismissed without
        // choosing, the screen stays open.
        if (fragment != null && fragment.hasChanged()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.SAVE_NOTE_CHANGES)
                    .setPositiveButton(R.string.SAVE, (dialog, which) -> saveAndFinish())
                    .setNegativeButton(R.string.DISCARD, (dialog, which) -> discardAndFinish())
                    .show();
        } else {
            discardAndFinish();
        }
    }

    private void saveAndFinish() {
        // The fragment is asked to save only if it has registered; the screen closes either way.
        if (fragment != null) fragment.save();
        finish();
    }

    private void discardAndFinish() {
        if (fragment != null) fragment.discard();
        finish();
    }
}
