/*
 * List form of the points-of-interest view, which sets up its ListView for several checked rows.
 */
package com.sydato.android.ui.view;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.app.fragment.PoisFragment;

public class PoisListFragmentView extends PoisFragmentView {
    private final ListView listView;

    public PoisListFragmentView(View view, PoisFragment poisFragment) {
        super(view, poisFragment);
        listView = (ListView) view.findViewById(R.id.listView);
        // Multiple-choice mode lets the list keep several rows checked at once. Non-focusable
        // items keep row clicks going to the list's item listeners.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setItemsCanFocus(false);
    }

    @Override
    protected AbsListView getAbsListView() {
        return listView;
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        synchronized (this) {
            listView.setAdapter(adapter);
        }
    }
}
