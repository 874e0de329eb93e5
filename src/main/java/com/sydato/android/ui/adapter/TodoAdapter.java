package com.sydato.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydato.android.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.ui.TodoListItemView;
import com.sydato.android.util.TodoUtil;

import java.util.ArrayList;
import java.util.List;

public class TodoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Stored by reference, not copied, so clearCompleted removes items from the caller's list too.
     */
    private List<TodoItemWrapper> items;

    public TodoAdapter(List<TodoItemWrapper> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = checkAndGetView(convertView);
        TodoItemWrapper item = getItem(position);
        bindView(view, item, position);
        return view;
    }

    public View checkAndGetView(View view) {
        if(view != null) {
            return view;
        }
        return newView();
    }

    public View newView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TodoListItemView todoListItemView = (TodoListItemView) inflater.inflate(R.layout.todorow, null);
        return todoListItemView;
    }

    /**
     * Every bind sets both the checked state and the last-item flag, because a recycled view still
     * carries the values from the row it showed before.
     */
    public void bindView(View view, TodoItemWrapper item, int position) {
        TodoListItemView todoListItemView = (TodoListItemView) view;
        todoListItemView.bindObject(item);
        displayRadioButton(item, todoListItemView);
        attachOnClickListeners(todoListItemView, item);
        // Only the final position gets the last-item flag, for example position 4 when there are 5
        // items.
        if(position == getCount() - 1) {
            todoListItemView.setLastItem(true);
        } else {
            todoListItemView.setLastItem(false);
        }
    }

    public void refresh(List<TodoItemWrapper> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Iterates over a copy because removing from the list being looped over would throw
     * ConcurrentModificationException. Each completed item is hidden without syncing, and then one
     * syncUp runs for the whole batch.
     */
    public void clearCompleted() {
        List<TodoItemWrapper> snapshot = new ArrayList<>(items);
        for (TodoItemWrapper item : snapshot) {
            if (item.isCompleted()) {
                item.setHiddenNoSync(true);
                items.remove(item);
            }
        }
        TodoUtil.syncUp(context);
    }

    @Override
    public TodoItemWrapper getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's own long id instead of its position, so ids stay with items as the list
        // changes.
        return items.get(position).getLongId();
    }

    private void displayRadioButton(TodoItemWrapper item, TodoListItemView view) {
        if(!item.isCompleted()) {
            view.setChecked(false);
        } else {
            view.setChecked(true);
        }
    }

    private void attachOnClickListeners(TodoListItemView todoListItemView, TodoItemWrapper item) {
        // A new listener is made on every bind, replacing the previous one, so a recycled row acts
        // on its current item.
        TaskClickListener clk = new TaskClickListener(todoListItemView, item);
        todoListItemView.setTaskClickListener(clk);
    }

    public class TaskClickListener implements View.OnClickListener {

        private final TodoListItemView view;
        private final TodoItemWrapper todoItemWrapper;

        private TaskClickListener(TodoListItemView todoListItemView, TodoItemWrapper item) {
            view = todoListItemView;
            todoItemWrapper = item;
        }

        @Override
        public void onClick(View v) {
            // The overlay button is identified by its view id; every other source is treated as a
            // click on the row.
            if(v.getId() == R.id.radioButtonOverlay) {
                radioButtonOnClick();
            }
            else {
                rowViewOnclick(v);
            }
        }

        /**
         * Flips completion and the shown checked state together, so the row matches the item
         * without a rebind.
         */
        private void radioButtonOnClick() {
            if(!todoItemWrapper.isCompleted()) {
                view.setChecked(true);
                todoItemWrapper.setCompleted(true);
            }
            else {
                view.setChecked(false);
                todoItemWrapper.setCompleted(false);
            }
        }

        private void rowViewOnclick(View v) {
            // Rows without an attachment URL, whether null or empty, only log the click.
            if(!TextUtils.isEmpty(todoItemWrapper.getAttachmentUrl())) {
                UriLauncher.launch(todoItemWrapper.getAttachmentUrl(), v.getContext());
            } else {
                Log.d("Guidebook", "Row click on null todo attachment");
            }
        }
    }
}
