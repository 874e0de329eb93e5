/*
 * Note editor for one item of a guide. start packs the type, the id and the guide id into the
 * intent. EditNoteActivity builds the screen, and makeFragment here gives it an
 * EditDetailsNoteFragment. This class adds share and delete entries after the parent's save entry
 * and passes those taps to the registered fragment.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.app.fragment.EditDetailsNoteFragment;

/**
 * Edits the note kept in the notes database for one thing of a guide: a session (type 1), a place
 * (type 2) or the user's own note (type 3), known by its id. The note is made when first opened;
 * it can also be shared or deleted from here.
 */
public class EditDetailsNoteActivity extends EditNoteActivity {

    public static void start(Context context, int type, String id, int guideId) {
        Intent intent = new Intent(context, EditDetailsNoteActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("guideId", guideId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title starts as "edit"; it changes only if setTitle(true) is called later.
        setTitle(false);
    }

    @Override
    protected Fragment makeFragment() {
        return new EditDetailsNoteFragment();
    }

    /** A note just made is titled as new; one that was there already, as being edited. */
    public void setTitle(boolean newNote) {
        setTitle(newNote ? R.string.NEW_NOTE : R.string.EDIT_NOTE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Orders 1 and 2 place share and delete after save, which has order 0.
        // SHOW_AS_ACTION_NEVER keeps them in the overflow menu.
        menu.add(Menu.NONE, R.id.share_note, 1, R.string.SHARE).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, R.id.delete_note, 2, R.string.DELETE).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This cast holds because makeFragment above makes an EditDetailsNoteFragment. The field
        // stays null until the fragment registers; until then share and delete fall through to the
        // parent.
        EditDetailsNoteFragment notes = (EditDetailsNoteFragment) fragment;
        if (item.getItemId() == R.id.share_note && notes != null) {
            notes.shareNote();
            return true;
        }
        if (item.getItemId() == R.id.delete_note && notes != null) {
            // finish() is called directly, so the back-press check for unsaved changes never runs
            // after a delete.
            notes.deleteNote();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
