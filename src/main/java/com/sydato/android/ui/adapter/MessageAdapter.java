package com.sydato.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.R;
import com.sydato.android.ui.view.BulletView;
import com.sydato.android.util.DateUtil;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Lists the messages of one inbox, either all or only the unread ones.
 */
public class MessageAdapter extends BaseAdapter
{
    /**
     * Caches a row's views and the id of the message it currently shows.
     */
    public static class Row
    {
        private long messageId;
        private final BulletView hasRead;
        private final TextView title;
        private final TextView text;
        private final TextView timestamp;

        private Row(View row)
        {
            hasRead = (BulletView)row.findViewById(R.id.read);
            title = (TextView)row.findViewById(R.id.title);
            text = (TextView)row.findViewById(R.id.text);
            timestamp = (TextView)row.findViewById(R.id.timestamp);
        }

        public long getMessageId()
        { return messageId; }

        public static void set(View row)
        {
            Row tag = new Row(row);
            row.setTag(tag);
        }
    }

    private final Context context;
    private final int inboxId;
    private final MessageDao dao;
    private List<Message> messages;
    private boolean showUnread = false;

    public MessageAdapter(int inboxId, MessageDao dao, Context context)
    {
        this.inboxId = inboxId;
        this.dao = dao;
        this.context = context;

        // Loads the list at once so getCount never sees a null list.
        refresh();
    }

    public void setUnread()
    {
        showUnread = true;
        refresh();
    }

    public void setAll()
    {
        showUnread = false;
        refresh();
    }

    /**
     * Requeries the database for the current filter and redraws the list.
     */
    public void refresh()
    {
        WhereCondition inbox = MessageDao.Properties.InboxId.eq(inboxId);
        WhereCondition hasRead = MessageDao.Properties.HasRead.eq(false);

        // The inbox filter is always applied; the unread filter is added only in unread mode.
        WhereCondition[] conditions = showUnread ? new WhereCondition[] { hasRead } : new WhereCondition[] {};

        // Results are ordered by message id.
        messages = dao.queryBuilder()
                .where(inbox, conditions)
                .orderDesc(new Property[] { MessageDao.Properties.Id })
                .listLazy();

        notifyDataSetChanged();
    }

    public View getView(int pos, View row, ViewGroup parent)
    {
        if(row == null)
            row = newView(parent);

        bindView(row, getItem(pos));

        return row;
    }

    public int getCount()
    { return messages.size(); }

    public Message getItem(int i)
    { return messages.get(i); }

    public long getItemId(int i)
    { return getItem(i).getId(); }

    public View newView(ViewGroup parent)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        View row = inflater.inflate(R.layout.item_message, parent, false);

        Row.set(row);

        return row;
    }

    public void bindView(View row, Message message)
    {
        Row tag = (Row)row.getTag();

        // Kept so a click handler can find the message behind a reused row.
        tag.messageId = message.getId();

        tag.title.setText(message.getTitle());
        tag.text.setText(message.getText());

        String postDate = DateUtil.formatDateTime(context, message.getPostDate(), 98323);
        tag.timestamp.setText(postDate);

        // The bullet marks unread messages and is hidden once read.
        if (message.getHasRead())
            tag.hasRead.setVisibility(View.GONE);
        else
            tag.hasRead.setVisibility(View.VISIBLE);

    }
}
