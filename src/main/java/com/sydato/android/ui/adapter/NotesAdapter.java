/*
 * Shows the user's notes as rows with a title and a label of edited date plus preview. Titles for
 * event and POI notes come from the guide database, loaded by note id through DAOs taken from the
 * session in the constructor. getView recycles rows and finds their child views through the tag
 * that ItemView sets. refresh swaps in a new list and redraws.
 */
package com.sydato.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydato.android.Note;
import com.sydato.android.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Constants;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public class NotesAdapter extends BaseAdapter
{
    private Context context;
    private List<Note> items = new ArrayList<Note>();
    private LayoutInflater inflater;
    private GuideEventDao eventDao;
    private GuidePoiDao guidePoiDao;

    /**
     * Attaches itself as the row's tag when created, which is how getView gets it back from a
     * recycled convertView.
     */
    private static class ItemView
    {
        private final TextView title;
        private final TextView label;

        private ItemView(View view)
        {
            title = (TextView) view.findViewById(R.id.noteTitle);
            label = (TextView) view.findViewById(R.id.noteDate);
            view.setTag(this);
        }
    }

    public NotesAdapter(Context context, GuideDatabase database)
    {
        DaoSession session = database.getSession();
        this.context = context;
        this.eventDao = session.getGuideEventDao();
        this.guidePoiDao = session.getGuidePoiDao();
        inflater = LayoutInflater.from(context);
    }

    public int getCount()
    { return items.size(); }

    public Note getItem(int position)
    { return items.get(position); }

    /**
     * Returns the live list itself, so callers see and affect what the adapter shows.
     */
    public List<Note> getItems()
    { return items; }

    public long getItemId(int position)
    { return items.get(position).getRowId(); }

    public View getView(int position, View convertView, ViewGroup container)
    {
        View itemView = convertView;
        if (itemView == null)
        {
            itemView = createView(container);
        }
        ItemView itemHolder = (ItemView) itemView.getTag();
        bindView(getItem(position), itemHolder);
        return itemView;
    }

    private void bindView(Note note, ItemView itemView)
    {
        setTitle(note, itemView);
        setLabel(note, itemView);
    }

    private String getEventTitle(Note note) {
        // The note id is used as the event's key. If no event exists, the note's own preview text
        // is used instead.
        GuideEvent guideEvent = eventDao.load(Long.valueOf(note.getId()));
        return guideEvent == null ? getPreviewText(note) : guideEvent.getName();
    }

    private String getPoiTitle(Note note) {
        GuidePoi guidePoi = guidePoiDao.load(Long.valueOf(note.getId()));
        return guidePoi == null ? getPreviewText(note) : guidePoi.getName();
    }

    private String getPreviewText(Note note) {
        // Preview is at most the first 256 characters. For example, 300 characters give 256, 40
        // give all 40, and null content gives "".
        return note.getContent() == null ? "" : note.getContent().substring(0, Math.min(note.getContent().length(), 256));
    }

    public String getTitle(Note note)
    {
        // 1: event note, 2: POI note
        switch(note.getType())
        {
            case Constants.TYPE_EVENT: return getEventTitle(note);
            case Constants.TYPE_POI: return getPoiTitle(note);
            default: return getPreviewText(note);
        }
    }

    private void setTitle(Note note, ItemView itemView)
    {
        String title = getTitle(note);
        // Empty content with no linked event or POI produces an empty title, which is shown as the
        // new-note string.
        if (TextUtils.isEmpty(title))
            title = context.getString(R.string.NEW_NOTE);
        itemView.title.setText(title);
    }

    private void setLabel(Note note, ItemView itemView) {
        LocalDateTime date = new LocalDateTime(note.getEdited());
        StringBuilder label = new StringBuilder();
        // The date text is formatted relative to today's date, taken at bind time.
        label.append(ScheduleUtil.getDateTimeString(context, date, new LocalDate()));
        // Type 3 notes show only the date; every other type appends " - " and the preview.
        if (note.getType().intValue() != 3)
        {
            label.append(" - ");
            label.append(getPreviewText(note));
        }
        itemView.label.setText(label.toString());
    }

    private View createView(ViewGroup container)
    {
        View row = inflater.inflate(R.layout.note_row, container, false);
        new ItemView(row);
        return row;
    }

    /**
     * Keeps the given list reference as is and redraws all rows.
     */
    public void refresh(List<Note> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
