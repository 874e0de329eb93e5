package com.sydato.android.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.sydato.android.R;
import com.sydato.android.component.ComponentEmptyState;
import com.sydato.android.ui.adapter.NotesAdapter;

/**
 * Wraps the list, loading spinner and empty state of a notes screen and forwards row taps and the
 * empty state's add button to a Listener. Both kinds of tap are ignored until setAdapterIfNull
 * supplies a listener.
 */
public class NotesFragmentView {

    private ListView listView;
    private ProgressBar loading;
    private final ComponentEmptyState noResultsView;
    private View addNewButton;
    private Listener listener;

    public interface Listener {
        void onItemClick(int position);
        void addNewCustomNote();
    }

    public NotesFragmentView(View view) {
        listView = (ListView)view.findViewById(R.id.listView);
        loading = (ProgressBar)view.findViewById(R.id.loadingNotes);
        noResultsView = (ComponentEmptyState) view.findViewById(R.id.empty);
        // The add-note button is taken from the empty state component rather than looked up in the
        // layout.
        addNewButton = noResultsView.getButton();

        setOnClickListener();
    }

    /**
     * Only the first adapter is installed; later calls keep it but always replace the listener.
     */
    public void setAdapterIfNull(NotesAdapter adapter, Listener listener) {
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }

        this.listener = listener;
    }

    /**
     * The visibility toggles are independent of each other, so showing the empty state does not
     * hide the list or the spinner.
     */
    public void showNoResults(boolean show) {
        noResultsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showLoading(boolean show) {
        loading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void setOnClickListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        addNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.addNewCustomNote();
                }
            }
        });
    }


}
