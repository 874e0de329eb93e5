/*
 * Shows a message grid for one inbox with a spinner that filters between all and unread messages,
 * and keeps the chosen filter in the private "INBOX" preferences under "FILTER". onCreateView
 * creates the database helper, the preferences and the two spinner entries. init, called by the
 * superclass with a Guide, builds the MessageGrid for the inbox id taken from the "i" argument,
 * registers it on the EventBus and fills it. onDestroyView unregisters the grid. onResume restores
 * the saved filter and, when the arguments hold an "m" entry, passes the arguments on to
 * MessageActivity.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.activity.MessageActivity;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.ui.view.HeaderSpinner;
import com.sydato.android.ui.view.MessageGrid;
import com.sydato.android.util.Guide;

import de.greenrobot.event.EventBus;

public class InboxFragment extends SpinnerFragment<InboxFragment.Item> {

    /**
     * These values are stored as the filter and also passed to setSelection as spinner positions,
     * so they must match the order in which setUpSpinner adds the items: ALL at 0, UNREAD at 1.
     */
    private static final int ALL = 0;
    private static final int UNREAD = 1;

    private SharedPreferences preferences;
    private MessageGrid grid;
    private AppCompatSpinner inboxSpinner;
    private GuidebookDatabase db;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        db = new GuidebookDatabase(getActivity());

        View view = inflater.inflate(R.layout.fragment_inbox, container, false);
        preferences = getActivity().getSharedPreferences("INBOX", Context.MODE_PRIVATE);

        setUpSpinner(view);

        // The real spinner widget inside the header container, kept so its content description can
        // name the active filter.
        inboxSpinner = (AppCompatSpinner)spinner.getContainer().findViewById(R.id.spinner);

        Log.e("InboxFragment", "onCreateView called at: " + System.identityHashCode(this));

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The default of 0 selects the ALL entry when no filter has been saved yet.
        setSelection(preferences.getInt("FILTER", 0));

        // message id is passed via the 'm' param to the inbox fragment
        Bundle bundle = getArguments();
        // Only the "m" key triggers the forward; all the arguments, including "i", go to
        // MessageActivity as extras.
        if (bundle != null && bundle.containsKey("m")) {
            Intent intent = new Intent(getActivity(), MessageActivity.class);
            intent.putExtras(getArguments());
            getActivity().startActivity(intent);
            // Without this removal, each later onResume would open the same message again.
            getArguments().remove("m"); // removes the message param once the message has been opened
        }
    }

    @Override
    public void onItemClicked(Item item) {
        // Any item that is not ALL is treated as UNREAD. The grid is created in init, so a click
        // depends on init having run first.
        SharedPreferences.Editor editor = preferences.edit();
        if (item.isAll()) {
            editor.putInt("FILTER", InboxFragment.ALL);
            grid.setAll();
            inboxSpinner.setContentDescription(getString(R.string.dropdown_list_content_description) + ": " + getString(R.string.ALL));
        } else {
            editor.putInt("FILTER", InboxFragment.UNREAD);
            grid.setUnread();
            inboxSpinner.setContentDescription(getString(R.string.dropdown_list_content_description) + ": " + getString(R.string.UNREAD));
        }
        // apply writes the filter in the background; onResume reads it back the next time the
        // fragment resumes.
        editor.apply();

    }

    @Override
    public void onDestroyView() {
        // This pairs with the register call in init, so the grid stops getting events once its
        // view is gone.
        EventBus.getDefault().unregister(grid);
        super.onDestroyView();
    }

    protected void setUpSpinner(View view) {
        initSpinner(view);

        // Adding ALL first and UNREAD second is what makes the constants line up with the spinner
        // positions.
        addItem(new InboxFragment.Item(getString(R.string.ALL), InboxFragment.ALL));
        addItem(new InboxFragment.Item(getString(R.string.UNREAD), InboxFragment.UNREAD));
    }

    @Override
    protected void init(Guide guide) {
        // The grid is built from the inbox id, the guide, a new session and this fragment's view,
        // so init must come after onCreateView. The grid is then registered for events before
        // update fills it.
        super.init(guide);
        //noinspection ConstantConditions
        grid = new MessageGrid(getInboxId(), getGuide(), db.newAppSession(), getView());

        // register the grid with the event bus
        EventBus.getDefault().register(grid);

        // build the grid content
        grid.update();
    }

    private int getInboxId() {
        // A missing "i" argument throws. The id is stored as a String, so text that is not a
        // number makes parseInt throw NumberFormatException.
        if (getArguments() == null || !getArguments().containsKey("i")) throw new RuntimeException("No inbox provided");
        return Integer.parseInt(getArguments().getString("i"));
    }


    /**
     * A spinner entry that pairs the shown title with one of the filter constants; getName gives
     * the title the spinner displays.
     */
    public static class Item implements HeaderSpinner.Item {

        private final String title;
        private final int type;

        public boolean isAll() {
            return type == InboxFragment.ALL;
        }

        public boolean isUnread() {
            return type == InboxFragment.UNREAD;
        }

        public Item(String title, int type) {
            this.title = title;
            this.type = type;
        }

        @Override
        public String getName() { return this.title; }
    }


}
