package com.sydato.android.ui.view;

import android.view.View;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.component.ComponentEmptyState;
import com.sydato.android.persistence.TodoItemWrapper;
import com.sydato.android.ui.adapter.TodoAdapter;

import java.util.ArrayList;
import java.util.List;

public class TodoFragmentView {
    private ListView listView;
    private View addNewButton;
    private TodoAdapter adapter;
    private AddTodoButtonListener listener;
    private View.OnClickListener addNewListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener may be null, in which case clicks are ignored.
            if (listener != null) {
                listener.onAddNewButtonClick();
            }
        }
    };

    public interface AddTodoButtonListener {
        void onAddNewButtonClick();
    }

    public TodoFragmentView(View view, AddTodoButtonListener listener) {
        listView = (ListView) view.findViewById(R.id.listView);

        ComponentEmptyState container = (ComponentEmptyState) view.findViewById(R.id.noTasksContainer);

        // The list shows this container instead of rows whenever the adapter is empty.
        this.listView.setEmptyView(container);

        this.listener = listener;
        addNewButton = container.getButton();
        addNewButton.setOnClickListener(addNewListener);
        // Starts empty, so the empty state shows until updateItems supplies items.
        adapter = new TodoAdapter(new ArrayList<TodoItemWrapper>(), view.getContext());
        listView.setAdapter(adapter);
    }

    public void updateItems(List<TodoItemWrapper> items) {
        adapter.refresh(items);
        adapter.notifyDataSetChanged();
    }

    public void clearCompleted() {
        adapter.clearCompleted();
    }

    public boolean hasItems() {
        return adapter != null && adapter.getCount() > 0;
    }

}
