/*
 * Shows one stored message, named by the fragment arguments, and keeps it in step with the message
 * store. onCreateView loads the message through refresh, subscribes to the default EventBus, marks
 * the message read, clears its system notification and posts a MessagesUpdated event. Each later
 * MessagesUpdated event reloads the message and redraws the view. A missing message surfaces as
 * MessageNotFoundException from getMessage, which both entry points turn into a toast and a
 * finished activity.
 */
package com.sydato.android.app.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.R;
import com.sydato.android.controller.Build;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;

import de.greenrobot.event.EventBus;

public class MessageFragment extends GuideFragment {
    private TextView timestamp;
    private TextView authorView;
    private TextView textView;
    private TextView titleView;
    private MessageDao messageDao;
    private GuidebookDatabase db;
    private Message message;
    private ImageView authorImage;

    private Guide guide;

    /**
     * EventBus calls this on the main thread once onCreateView has registered; the message may
     * have been deleted since, so a failed reload closes the screen.
     */
    public void onEventMainThread(MessagesUpdated event) {
        try {
            refresh();
        } catch (MessageNotFoundException e) {
            failMessageNotFound();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Kept in the overflow menu; onOptionsItemSelected routes this id to markAsUnread.
        MenuItem item = menu.add(0, R.id.unread, 0, R.string.MESSAGE_MARK_AS_UNREAD);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_NEVER);

        if(Build.isLoginEnabled(getContext())) {
            inflater.inflate(R.menu.avatar_menu, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.unread) {
            return markAsUnread();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // guide and db must be set before refresh runs, because refresh opens its session on db.
        guide = new GuideParams(getArguments()).getGuide();
        db = new GuidebookDatabase(getActivity());

        View view = inflater.inflate(R.layout.fragment_message, container, false);
        textView = (TextView) view.findViewById(R.id.text);
        timestamp = (TextView) view.findViewById(R.id.timestamp);
        authorView = (TextView) view.findViewById(R.id.author);
        authorImage = (ImageView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.title);

        try {
            // refresh runs before registering, so an exception skips the subscription and the read
            // marking; messageDao and message are only usable once it returns.
            refresh();
            EventBus.getDefault().register(this);
            message.setHasRead(true);
            messageDao.update(message);
            cancelNotification(message.getId());
            (new MessagesUpdated()).post();
        } catch (MessageNotFoundException e) {
            failMessageNotFound();
        }

        return view;
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void refresh() {
        // A new session is opened on every call and the message is reread from the arguments, so a
        // refresh triggered by an event shows the latest stored state.
        messageDao = db.newAppSession().getMessageDao();
        message = getMessage();
        textView.setText(message.getText());
        // Formats weekday, date, year and time, with the weekday and month names abbreviated.
        timestamp.setText(DateUtil.formatDateTime(getActivity().getApplicationContext(), message.getPostDate(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_ABBREV_MONTH));
        authorView.setText(message.getAuthor());
        titleView.setText(message.getTitle());
        authorImage.setImageBitmap(getIcon());
    }

    private boolean markAsUnread() {
        message.setHasRead(false);
        messageDao.update(message);
        // The event is posted after finishing so subscribers reload the changed read state;
        // returning true marks the menu selection as handled.
        getActivity().finish();
        (new MessagesUpdated()).post();
        return true;
    }

    private Bitmap getIcon() {
        return GuideBundleFactory.get(guide.getProductIdentifier(), getActivity()).getBitmap("logo.png");
    }

    private Message getMessage() {
        // A null result from Message.fromBundle becomes MessageNotFoundException, which the
        // callers catch.
        Message message = Message.fromBundle(getArguments(), messageDao);
        if(message == null) {
            throw new MessageNotFoundException();
        }
        return message;
    }

    private void cancelNotification(long id) {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification ids are ints, so the long id is narrowed; an id of 4294967297 becomes 1.
        notificationManager.cancel((int) id);
    }

    private void failMessageNotFound() {
        Toast.makeText(getActivity(), "Message does not exist.", Toast.LENGTH_LONG).show();
        getActivity().finish();
    }

    /**
     * Unchecked so it can pass from getMessage through refresh without throws clauses.
     */
    private static class MessageNotFoundException extends RuntimeException {
        public MessageNotFoundException() {
            super("Message not found.");
        }
    }
}
