package com.sydato.android.controller.sync.local;

import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemDao;
import com.sydato.android.TodoList;
import com.sydato.android.TodoListDao;
import com.sydato.android.TodoListDetails;
import com.sydato.android.controller.sync.TodoVersionManager;
import com.sydato.android.core.sync.Update;
import com.sydato.android.core.sync.UpdateGenerator;

import java.util.ArrayList;
import java.util.List;


public class TodoListResourceUpdateGenerator implements UpdateGenerator<List<TodoListResource>> {

    private final TodoListDao listDao;
    private final TodoItemDao itemDao;

    @Override
    public Update<List<TodoListResource>> generate(long since) {
        TodoVersionManager todoVersionManager = new TodoVersionManager();
        long newVersion = todoVersionManager.getLastSyncedDown(listDao);

        // Only lists received after since are visited, so an item is reported only when its list
        // also qualifies. For since 100, a list at 150 with items at 120 and 90 yields only the
        // item at 120.
        List<TodoList> listList = listDao.queryBuilder()
                .where(TodoListDao.Properties.Received.gt(Long.valueOf(since))).list();

        List<TodoListResource> resourceList = new ArrayList<>();

        for (TodoList list : listList) {
            TodoListDetails details = list.getTodoListDetails();

            // The list's own items changed since then.
            List<TodoItem> itemList = itemDao.queryBuilder()
                    .where(TodoItemDao.Properties.Received.gt(Long.valueOf(since)),
                            TodoItemDao.Properties.TodoListId.eq(list.getId())).list();

            List<TodoItemResource> itemResourceList = TodoItemResource.makeList(itemList);

            TodoListResource resource = new TodoListResource();
            resource.setList(list);
            resource.setDetails(details);
            resource.setItems(itemResourceList);
            resourceList.add(resource);
        }

        // With no qualifying lists, the update carries an empty list and still has the version
        // read above.
        return new Update<>(resourceList, newVersion);
    }

    public TodoListResourceUpdateGenerator(TodoListDao listDao, TodoItemDao itemDao) {
        this.listDao = listDao;
        this.itemDao = itemDao;
    }
}
