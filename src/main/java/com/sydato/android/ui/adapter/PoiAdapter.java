package com.sydato.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.DaoSession;
import com.sydato.android.R;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoItemContentDao;
import com.sydato.android.TodoItemDao;
import com.sydato.android.model.PoiItem;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.PoiQuery;
import com.sydato.android.ui.view.RelativeLayoutWithCheckedState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

public abstract class PoiAdapter extends CheckableAdapter {

    protected final LayoutInflater inflater;
    protected final String guideId;
    protected PoiQuery poiQuery;
    protected GuideDatabase db;
    protected Cursor cursor;
    /**
     * Ids of the selected POIs, keyed by getItemId, so a selection survives a cursor swap as long
     * as the same ids stay in the results.
     */
    protected Set<Long> checkedPoi;
    /**
     * Cache of POI ids already attached to visible checklist items; addPoiIdToTodoSet and
     * removePoiIdFromTodoSet keep it in step, and refresh rebuilds it.
     */
    protected Set<Long> poiIdsInTodo;
    protected Context context;
    protected GuideBundle bundle;

    /**
     * Search term of the current cursor; setSubtitle shows search snippets only while this is
     * non-empty.
     */
    protected String currentSearchTerm = null;
    /**
     * Whether the current query has any thumbnails, which lets subclasses hide or replace the
     * image views for the whole list at once.
     */
    protected boolean thumbnailsExist;

    protected abstract View createView(final ViewGroup parent);

    protected abstract void setCheckmarkVisibility(PoiItem item, ItemView holder);

    protected abstract void setThumbnail(PoiItem item, ItemView holder);

    public PoiAdapter(Context context, String guideId, GuideDatabase db, PoiQuery poiQuery,
                      GuideBundle bundle, ActionModeListener actionModeListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        // The first cursor has no search term; the adapter owns it and closes it when
        // replaceCursor swaps it out.
        this.cursor = db.queryGuidePois(poiQuery, null);
        this.thumbnailsExist = db.queryGuidePoisThumbnailsExist(poiQuery);

        this.guideId = guideId;
        this.db = db;
        this.poiQuery = poiQuery;
        this.checkedPoi = new HashSet<>();
        this.poiIdsInTodo = getTodoHashSet();
        this.bundle = bundle;
        this.actionModeListener = actionModeListener;
    }

    /**
     * Counts of checked rows whose POI is already in the checklist (taskToRemove) or not yet in it
     * (taskToAdd), so a caller can tell which action the selection implies; clearChecked resets
     * both.
     */
    public int taskToRemove = 0;
    public int taskToAdd = 0;

    @Override
    public void check(int position) {
        // Example: checking a row whose POI id is in poiIdsInTodo raises taskToRemove from 0 to 1,
        // while a row not in it raises taskToAdd instead.
        checkedPoi.add(getItemId(position));
        if (isTodoAdded(getItemId(position))) taskToRemove++;
        else taskToAdd++;
    }

    @Override
    public void uncheck(int position) {
        checkedPoi.remove(getItemId(position));
        if (isTodoAdded(getItemId(position))) taskToRemove--;
        else taskToAdd--;
    }

    @Override
    public void clearChecked() {
        checkedPoi.clear();
        taskToAdd = 0;
        taskToRemove = 0;
    }

    @Override
    public int numChecked() {
        return checkedPoi.size();
    }

    @Override
    public boolean isChecked(int position) {
        return checkedPoi.contains(getItemId(position));
    }

    public Set<Long> getCheckedPois() {
        return checkedPoi;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ItemView holder;

        // A new row gets its holder stored as the tag and a recycled row reuses it, so createView
        // must return a layout that contains every id ItemView looks up.
        if (convertView == null) {
            convertView = createView(parent);

            holder = new ItemView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemView) convertView.getTag();
        }

        bindView(position, holder);
        return convertView;
    }


    /**
     * Binds in a fixed order; setCheckmarkVisibility and setThumbnail are subclass hooks that
     * receive the same PoiItem.
     */
    protected void bindView(int position, ItemView holder) {
        final PoiItem item = getItem(position);

        setTitle(holder, item.getPoiName());
        setCheckedAttribute(position, holder);
        setCheckmarkVisibility(item, holder);
        setSubtitle(item, holder);
        setThumbnail(item, holder);
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public PoiItem getItem(int position) {
        // Moves the single shared cursor, so every getItem or getItemId call changes its position;
        // callers should read the returned PoiItem rather than the cursor.
        cursor.moveToPosition(position);
        return cursorToPoiItem();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getPoiId();
    }

    private void replaceCursor(Cursor c, String searchTerm) {
        currentSearchTerm = searchTerm;
        // The new cursor is installed before the old one is closed, so the adapter never holds a
        // closed cursor; a null or already closed old cursor is left alone.
        Cursor oldCursor = cursor;
        cursor = c;
        if (oldCursor != null && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    public void refresh(String searchTerm) {
        replaceCursor(db.queryGuidePois(this.poiQuery, searchTerm), searchTerm);
        poiIdsInTodo = getTodoHashSet();
        thumbnailsExist = db.queryGuidePoisThumbnailsExist(this.poiQuery);
        notifyDataSetChanged();
    }

    private PoiItem cursorToPoiItem() {
        // Columns are looked up by name on each call; the snippet column may be absent from the
        // result, in which case getColumnIndex gives -1 and the snippet is null.
        final Long poiId = cursor.getLong(cursor.getColumnIndex("id"));
        final String poiName = cursor.getString(cursor.getColumnIndex("name"));
        final String poiLabel = cursor.getString(cursor.getColumnIndex("label"));
        final int snippetColumnIndex = cursor.getColumnIndex("snippet");
        final String snippet = (snippetColumnIndex==-1) ? null :  cursor.getString(snippetColumnIndex);
        final String poiThumbnail = cursor.getString(cursor.getColumnIndex("thumbnail"));
        final boolean isTodoAdded = cursor.getInt(cursor.getColumnIndex("addToDo")) == 1;

        return new PoiItem(poiId, poiName, poiLabel, snippet, poiThumbnail, isTodoAdded);
    }

    public boolean isTodoAdded(Long poiId) {
        if (poiIdsInTodo == null)
            poiIdsInTodo = getTodoHashSet();
        return poiIdsInTodo.contains(poiId);
    }

    /**
     * Lets callers record a checklist change in the cache without rerunning the two queries in
     * getTodoHashSet.
     */
    public void addPoiIdToTodoSet(long poiId) {
        poiIdsInTodo.add(poiId);
    }

    public void removePoiIdFromTodoSet(long poiId) {
        poiIdsInTodo.remove(poiId);
    }

    // Returns the set of pois which are represented by todo checklist items, so that we can check if they are already in the checklist instead of having to do a db transaction for each check
    private Set<Long> getTodoHashSet() {
        // Opens a new app database session on each rebuild; only checklist items whose list id
        // equals guideId and that are not hidden count.
        GuidebookDatabase gdb = new GuidebookDatabase(context);
        DaoSession daoSession = gdb.newAppSession();

        QueryBuilder<TodoItem> todoQueryBuilder = daoSession.getTodoItemDao().queryBuilder();
        todoQueryBuilder.where(todoQueryBuilder.and(TodoItemDao.Properties.TodoListId.eq(guideId), TodoItemDao.Properties.Hidden.eq(false)));
        List<TodoItem> todos = todoQueryBuilder.list();

        // The checklist item ids are collected so that their content rows can be loaded with one
        // IN query instead of one query per item.
        List<String> todoIds = new ArrayList<>();
        for (TodoItem todoItem : todos) {
            todoIds.add(todoItem.getId());
        }

        QueryBuilder<TodoItemContent> contentQueryBuilder = daoSession.getTodoItemContentDao().queryBuilder();
        contentQueryBuilder.where(TodoItemContentDao.Properties.Id.in(todoIds));
        List<TodoItemContent> todoItemContents = contentQueryBuilder.list();

        // for each checklist item, check its poi url and pull out the id
        Set<Long> ids = new HashSet<Long>();
        for (TodoItemContent itemContent : todoItemContents) {

            String url = itemContent.getAttachmentUrl();
            String id = getPoiIdFromUrl(url);
            // Example: an attachment URL whose query is id=42 adds 42, and URLs without an id
            // parameter are skipped, but a non-numeric id makes Long.valueOf throw
            // NumberFormatException.
            if (id != null) ids.add(Long.valueOf(id));
        }
        return ids;
    }

    private String getPoiIdFromUrl(String url) {
        // getQueryParameter returns null when the parameter is missing, so such a URL yields null
        // just like a null URL; an opaque URI makes it throw UnsupportedOperationException.
        if (url == null) return null;
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter("id");
    }

    private void setCheckedAttribute(int position, ItemView holder) {
        // Sets the checked state both ways, because a recycled row may still carry the previous
        // row's state.
        if (isChecked(position)) {
            holder.row.setStateChecked(true);
        } else {
            holder.row.setStateChecked(false);
        }
    }

    private void setTitle(ItemView holder, String name) {
        holder.title.setText(name);
    }

    private void setSubtitle(PoiItem item, ItemView holder) {
        // Example: during a search a non-empty snippet is shown as HTML in the label view; with no
        // search, or with an empty snippet, the label shows the booth label and is hidden when
        // that label is empty.
        if (!TextUtils.isEmpty(this.currentSearchTerm) && !TextUtils.isEmpty(item.getSnippet())) {
            holder.label.setText(Html.fromHtml(item.getSnippet()));
            holder.label.setVisibility(View.VISIBLE);
        } else {
            final String booth = item.getPoiLabel();
            final boolean boothExists = !TextUtils.isEmpty(booth);
            holder.label.setVisibility(boothExists ? View.VISIBLE : View.GONE);
            holder.label.setText(booth);
        }
    }

    protected Uri getThumbnailUri(String thumbnail) {
        // An empty or null name gives null instead of asking the bundle for a file.
        return TextUtils.isEmpty(thumbnail) ? null : bundle.getFileUri(thumbnail);
    }

    /*
    A holder for fast access to child views of an instance of the item's view
     */
    protected static class ItemView {
        protected final View view;
        protected final RelativeLayoutWithCheckedState row;
        protected final ImageView thumbnail;
        protected final TextView title;
        protected final TextView label;
        protected final ImageView checkmark;

        protected ItemView(View convertView) {
            view = convertView;
            thumbnail = (ImageView) convertView.findViewById(R.id.exhibitorThumbnail);
            title = (TextView) convertView.findViewById(R.id.exhibitorTitle);
            label = (TextView) convertView.findViewById(R.id.exhibitorBooth);
            // row is looked up from view, which is the same object as convertView.
            row = (RelativeLayoutWithCheckedState) view.findViewById(R.id.poiRow);
            checkmark = (ImageView) convertView.findViewById(R.id.myAlertImage);
        }

    }

    public void search(String searchTerm) {

        Cursor newCursor = TextUtils.isEmpty(searchTerm) ? db.queryGuidePois(poiQuery, null) : db.queryGuidePois(poiQuery, searchTerm);
        replaceCursor(newCursor, searchTerm);
        notifyDataSetChanged();
    }
}
