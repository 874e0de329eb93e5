package com.sydato.android.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sydato.android.DaoSession;
import com.sydato.android.R;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoList;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.TodoItemBuilder;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.persistence.TodoListGetter;
import com.sydato.android.ui.view.TodoFragmentView;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.TodoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Custom to do list.
 */

public class TodoFragment extends GuideFragment implements MessageListener, TodoFragmentView.AddTodoButtonListener {

    private TodoFragmentView fragmentView;
    private MessageManager messageManager;
    private DaoSession daoSession;
    private TodoList todoList;
    private TodoDialogFragment dialog;
    private static final String TAG_DIALOG = "TAG_DIALOG";
    private static final String TAG = TodoFragment.class.getCanonicalName();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        addNewTodoToMenu(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The checks keep a single clear-completed item across repeated menu preparation, present
        // only while the view has items. This relies on fragmentView already existing from
        // onCreateView.
        if (fragmentView.hasItems()) {
            if (menu.findItem(R.id.clear_compelted_todo) == null) {
                addClearCompletedToMenu(menu);
            }
        } else {
            if (menu.findItem(R.id.clear_compelted_todo) != null) {
                menu.removeItem(R.id.clear_compelted_todo);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.add_new_todo) {
            onAddNewButtonClick();
        } else if (id == R.id.clear_compelted_todo) {
            clearCompleted();
        }

        // Both handled ids still fall through to the superclass result instead of returning true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAddNewButtonClick() {
        // Does nothing until onCreateView has found or created the dialog.
        if (dialog != null) {
            dialog.show(getFragmentManager(), TAG_DIALOG);
        }
    }

    private void dismiss() {
        try {
            // The guard skips dialogs that are not attached or not shown. An IllegalStateException
            // from dismissing during a state change such as rotation is logged instead of
            // propagated.
            if(dialog != null && dialog.isAdded() && dialog.isVisible()) {
                dialog.dismiss();
            }
        } catch(IllegalStateException ex) {
            Log.e(TAG, "IllegalStateException when rotating device and the dialog is shown");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_todo, container, false);

        fragmentView = new TodoFragmentView(view, this);
        // Reusing a dialog already held by the fragment manager keeps an open dialog across
        // recreation. In either case the listener is reattached so callbacks reach this fragment
        // instance.
        dialog = (TodoDialogFragment) getFragmentManager().findFragmentByTag(TAG_DIALOG);

        if (dialog == null) {
            dialog = TodoDialogFragment.newInstance(null, null);
        }

        dialog.setListener(new TodoDialogListener(getActivity()));

        return view;

    }

    private void setSessionAndList() {

        // Both are created once and kept. The list is loaded for the current guide's id, so
        // getGuide must be usable by the time onResume runs.
        if (daoSession == null) {
            GuidebookDatabase database = new GuidebookDatabase(getActivity());
            daoSession = database.newAppSession();
        }
        if (todoList == null) {
            todoList = new TodoListGetter(getActivity(), daoSession, getGuide().getGuideId()).get();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setSessionAndList();
        // The list must exist before refreshList reads it, hence this order.
        refreshList();
        registerToMessageManager();
    }

    @Override
    public void onPause() {
        unregisterToMessageManager();
        super.onPause();
    }

    private void registerToMessageManager() {

        // Created on the first resume and then reused. Unregistering in onPause depends on this
        // earlier registration, which onResume always performs first.
        if (messageManager == null) {
            messageManager = new BroadcastMessageManager(getActivity());
        }

        // The same listener is registered for each topic, so a message on any of them refreshes
        // the list.
        messageManager.registerListener("ITEM", this);
        messageManager.registerListener("CONTENT", this);
        messageManager.registerListener("RANK", this);
        messageManager.registerListener("LIST", this);
        messageManager.registerListener("DETAILS", this);
    }

    private void unregisterToMessageManager() {
        messageManager.unregisterListener("ITEM", this);
        messageManager.unregisterListener("CONTENT", this);
        messageManager.unregisterListener("RANK", this);
        messageManager.unregisterListener("LIST", this);
        messageManager.unregisterListener("DETAILS", this);
    }


    /**
     * Handles the dialog's buttons, reading the text from and resetting the outer fragment's
     * dialog field.
     */
    private class TodoDialogListener implements YesNoDialogFragment.YesNoListener {

        private final Activity activity;

        public TodoDialogListener(Activity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onPositive() {

            // Empty text creates nothing and shows a toast. Either way the dialog is dismissed
            // afterward.
            if (!TextUtils.isEmpty(dialog.getPoiText())) {
                TodoItem todoItem = new TodoItemBuilder().setTodoList(todoList)
                        .setTitle(dialog.getPoiText())
                        .build(activity, daoSession);

                trackTodoCreated(todoItem);

                refreshList();

                TodoUtil.syncUp(activity);

                dialog.resetText();

            } else {
                Toast.makeText(activity, R.string.TODO_CAN_NOT_BE_NULL, Toast.LENGTH_SHORT).show();
            }

            dismiss();

        }

        @Override
        public void onNegative() {
            dismiss();
        }
    }


    private void clearCompleted() {
        fragmentView.clearCompleted();
        refreshList();
    }

    private void refreshList() {
        // Only active items are shown. Each one is wrapped with the activity and the list, then
        // sorted by the wrapper's natural ordering before the view gets them.
        final List<TodoItem> items = todoList.getActiveTodoItemList();
        final List<TodoItemWrapper> itemWrappers = new ArrayList<>();
        for (TodoItem item : items) {
            itemWrappers.add(new TodoItemWrapper(getActivity(), todoList, item));
        }

        Collections.sort(itemWrappers);
        fragmentView.updateItems(itemWrappers);
    }

    @Override
    public void onMessage() {
        refreshList();
    }

    private void addNewTodoToMenu(Menu menu) {
        // Add always appears in the action bar with a tinted icon. The clear-completed item added
        // below never does, so it stays in the overflow.
        MenuItem addNew = menu.add(200, R.id.add_new_todo, 0, getString(R.string.ADD_NEW));
        addNew.setIcon(DrawableUtil.tint(getContext(), R.drawable.ic_action_add, R.color.navbar_icon_primary));
        MenuItemCompat.setShowAsAction(addNew, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    private void addClearCompletedToMenu(Menu menu) {
        MenuItem clearCompleted = menu.add(300, R.id.clear_compelted_todo, 0, getString(R.string.TODO_CLEAR_COMPLETED));
        MenuItemCompat.setShowAsAction(clearCompleted, MenuItem.SHOW_AS_ACTION_NEVER);
    }

    private void trackTodoCreated(TodoItem todoItem) {
        AnalyticsTrackerUtil.trackEvent(
                new TrackerEventBuilder().setEvent("TodoCreated")
                        .addProperty("guide_id", getGuide().getGuideId())
                        .addProperty("content_id", todoItem.getId())
                        .addProperty("content_type", "Custom")
                        .build(),
                GlobalsUtil.GUIDE_OWNER_ID);
    }
}
