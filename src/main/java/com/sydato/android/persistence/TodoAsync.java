/*
 * Adds or hides to-do items for points of interest in background tasks, then syncs the to-do data
 * once per task. Add builds a visit item for each POI found in the guide's own database and
 * reports each creation to analytics. Remove looks up each POI's item and marks it hidden without
 * a per-item sync.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.os.AsyncTask;

import com.sydato.android.DaoSession;
import com.sydato.android.R;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoList;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.TodoUtil;

import java.util.List;

public class TodoAsync {
    public static class Add extends AsyncTask<Void, Void, Void> {

        Context context;
        List<Long> poiIdsToAdd;
        DaoSession daoSession;
        Guide guide;

        public Add(Context context, List<Long> poiIdsToAdd, DaoSession daoSession, Guide guide) {
            this.context = context;
            this.poiIdsToAdd = poiIdsToAdd;
            this.daoSession = daoSession;
            this.guide = guide;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The to-do list comes from the session passed in, while POI names come from the
            // guide's own database session.
            TodoList todoList = new TodoListGetter(context, daoSession, guide.getGuideId()).get();
            GuidePoiDao guidePoiDao = guide.getDatabase(context).getSession().getGuidePoiDao();

            for (Long poiId : poiIdsToAdd) {
                GuidePoi nextPoi = guidePoiDao.load(poiId);
                // Ids with no POI in the guide database are skipped, with no item and no event.
                if(nextPoi != null) {
                    String attachmentName = nextPoi.getName();
                    String attachmentUrl = TodoUtil.getPoiUrl(guide.getGuideId(), poiId);

                    // The title is the TASK_VISIT string formatted with the POI name. The
                    // attachment keeps the POI name and a URL built from the guide id and the POI
                    // id.
                    TodoItem todoItem = new TodoItemBuilder()
                            .setTodoList(todoList)
                            .setTitle(context.getString(R.string.TASK_VISIT, nextPoi.getName()))
                            .setAttachmentName(attachmentName)
                            .setAttachmentUrl(attachmentUrl)
                            .build(context, daoSession);

                    trackTodoCreated(todoItem);
                }
            }

            // Syncs once after the loop rather than once per item.
            TodoUtil.syncUp(context);

            return null;
        }

        private void trackTodoCreated(TodoItem todoItem) {
            AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                    .setEvent("TodoCreated")
                    .addProperty("guide_id", guide.getGuideId())
                    .addProperty("content_id", todoItem.getId())
                    .addProperty("content_type", "POI")
                    .build(), GlobalsUtil.GUIDE_OWNER_ID
            );
        }

    }

    public static class Remove extends AsyncTask<Void, Void, Void> {

        Context context;
        List<Long> poiIdsToRemove;
        DaoSession daoSession;
        int guideId;

        public Remove(Context context, List<Long> poiIdsToRemove, DaoSession daoSession, int guideId) {
            this.context = context;
            this.poiIdsToRemove = poiIdsToRemove;
            this.daoSession = daoSession;
            this.guideId = guideId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            TodoList todoList = new TodoListGetter(context, daoSession, guideId).get();
            for (Long poiId : poiIdsToRemove) {
                // The POI id is passed as a string; a POI without an item yields null and is
                // skipped.
                TodoItemWrapper itemWrapper = TodoItemWrapper.getTodoItemWrapper(context, todoList, String.valueOf(poiId));
                if(itemWrapper != null) {
                    // Hides each item without its own sync, so the single syncUp below carries all
                    // the changes.
                    itemWrapper.setHiddenNoSync(true);
                }
            }

            TodoUtil.syncUp(context);

            return null;
        }
    }
}
