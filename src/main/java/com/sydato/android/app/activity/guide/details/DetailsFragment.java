/*
 * Fragment version of the details screen. It inflates the shared details layout for its type,
 * guide and item id, and adds a light notes button at position 0 and a share button at position 1.
 */
package com.sydato.android.app.activity.guide.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.ModuleFragment;
import com.sydato.android.app.activity.guide.NotesMenuItem;

public abstract class DetailsFragment extends ModuleFragment {

    private final int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // guideId and id come from ModuleFragment.
        View rootView = DetailsLayout.inflate(getActivity(), inflater, container, type, guideId, id);
        NotesMenuItem.addIfHasNotes(getActivity(), rootView, guideId, menuObservable, 0, R.drawable.ic_actionbar_note_light);
        DetailsLayout.addShareButton(getActivity(), rootView, guideId, menuObservable, 1);
        return rootView;
    }

    /**
     * Subclasses fix the type, which selects the layout content.
     */
    protected DetailsFragment(int type) {
        this.type = type;
    }

}
