/*
 * Lists the current guide's notes and lets the user open, create or share them. Each onResume
 * shows the loading state and starts an AsyncNoteLoader, which calls back onListLoaded with the
 * notes. That callback creates the adapter on first use, fills it and toggles the empty state.
 * Item clicks and the add-note action both open EditDetailsNoteActivity, the add-note action with
 * a fresh random id. The add and share buttons appear only when the guide summary allows notes or
 * sharing.
 */
package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.DaoSession;
import com.sydato.android.Note;
import com.sydato.android.R;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.sync.UUIDGenerator;
import com.sydato.android.model.AllNotesShareable;
import com.sydato.android.network.AsyncListLoader;
import com.sydato.android.network.AsyncNoteLoader;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.ui.adapter.NotesAdapter;
import com.sydato.android.ui.view.NotesFragmentView;
import com.sydato.android.util.Constants;
import com.sydato.android.util.DrawableUtil;

import java.util.List;

public class NotesFragment extends GuideFragment implements AsyncListLoader.Listener<Note>, NotesFragmentView.Listener {

    private NotesAdapter adapter;
    private NotesFragmentView fragmentView;
    private DaoSession daoSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notes, container, false);
        fragmentView = new NotesFragmentView(view);

        // The session is created once per fragment instance and reused when the view is recreated.
        if(daoSession == null) {
            daoSession = new GuidebookDatabase(getActivity()).newAppSession();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // The loading view shows and the empty message hides until onListLoaded reverses them.
        fragmentView.showLoading(true);
        fragmentView.showNoResults(false);
        new AsyncNoteLoader(this, daoSession, getGuide().getGuideId()).execute();
    }

    @Override
    public void onListLoaded(List<Note> items) {
        if(null == adapter) {
            // Created lazily on the first result and kept for later reloads, which only refresh
            // its items.
            adapter = new NotesAdapter(getActivity(), getGuide().getDatabase(getActivity()));
        }

        fragmentView.setAdapterIfNull(adapter, this);
        adapter.refresh(items);
        fragmentView.showLoading(false);
        // An empty list shows the no-results view; any item hides it.
        fragmentView.showNoResults(items.size() <= 0);
    }

    @Override
    public void onItemClick(int position) {
        Note note = adapter.getItem(position);
        // Passes the note's stored type, id and guide id, unboxing type and guide id to ints.
        EditDetailsNoteActivity.start(getActivity(), note.getType().intValue(), note.getId(), note.getGuideId().intValue());
    }

    @Override
    public void addNewCustomNote() {
        // The random UUID is passed as the new note's id, since no stored note exists yet.
        String rendomUUID = new UUIDGenerator().getRandom();
        // 3 is the custom note type
        EditDetailsNoteActivity.start(getActivity(), Constants.TYPE_CUSTOM, rendomUUID, getGuide().getGuideId());
    }

    public void onShare() {
        // Before the first onListLoaded there are no items to share.
        if(null == adapter) {
            return;
        }
        (new Sharer(getActivity()))
                .share(
                        new AllNotesShareable(
                                getActivity(),
                                adapter.getItems(),
                                getGuide().getName(),
                                getGuide().getDatabase(getActivity())
                        )
                );
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        addNewNoteButton(menu);
        addShareButton(menu);
    }

    private void addNewNoteButton(Menu menu) {
        if(getGuide().getSummary().allowNotes) {
            MenuItem item = menu.add(200, R.id.add_new_note, 0, getString(R.string.ADD_NOTE))
                    .setIcon(
                            DrawableUtil.tint(
                                    getContext(),
                                    R.drawable.ic_action_add,
                                    R.color.navbar_icon_primary));
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    private void addShareButton(Menu menu) {
        if(getGuide().getSummary().sharing) {
            MenuItem item = menu.add(300, R.id.share, 0, R.string.SHARE)
                    .setIcon(
                            DrawableUtil.tint(
                                    getContext(),
                                    R.drawable.ic_action_share,
                                    R.color.navbar_icon_primary));

            // Unlike the add button, share moves to the overflow when the action bar lacks room.
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items return true so the selection goes no further; other ids fall through
        // to the superclass.
        if(item.getItemId() == R.id.add_new_note) {
            addNewCustomNote();
            return true;
        }

        if(item.getItemId() == R.id.share) {
            onShare();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
