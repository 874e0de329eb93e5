/*
 * Background task that fetches one inbox's messages for a guide from the API and saves the new
 * ones. onPreExecute opens the database and message DAO, which execute needs. The request asks
 * only for messages after the highest id already stored for the inbox. Incoming messages whose id
 * is not yet in the table are inserted. onPostExecute then marks the inbox as initialized in
 * shared preferences and posts MessagesUpdated.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.network.Task;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Guide;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class UpdateMessages extends Task {
    /**
     * Name of the preferences file; each key in it is an inbox id in decimal text.
     */
    private static final String IS_INBOX_INITIALIZED = "is_inbox_initialized";

    private final String productIdentifier;
    private final int inboxId;
    private final Context context;
    private MessageDao messageDao;
    private GuidebookDatabase db;

    /**
     * Resolves the guide's product identifier from the downloaded guides; throws
     * GuideNotFoundException if the guide is not downloaded.
     */
    public static UpdateMessages fromGuideId(int guideId, int inboxId, Context context) {
        final Guide guide = GuideSet.get().getDownloadedWithId(guideId);
        if (guide == null) {
            throw new GuideNotFoundException(guideId);
        }

        final String productIdentifier = guide.getProductIdentifier();
        return fromProductIdentifier(productIdentifier, inboxId, context);
    }

    public static UpdateMessages fromProductIdentifier(String productIdentifier, int inboxId, Context context) {
        return new UpdateMessages(productIdentifier, inboxId, context);
    }

    public static boolean isInboxInitialized(Context c, int inboxId) {
        SharedPreferences prefs = c.getSharedPreferences(IS_INBOX_INITIALIZED, Context.MODE_PRIVATE);
        // False until an update for this inbox has reached onPostExecute.
        return prefs.getBoolean(String.valueOf(inboxId), false);
    }

    private UpdateMessages(String productIdentifier, int inboxId, Context context) {
        this.productIdentifier = productIdentifier;
        this.inboxId = inboxId;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        db = new GuidebookDatabase(context);
        messageDao = db.newAppSession().getMessageDao();
    }

    @Override
    protected Object execute() throws Cancelled {
        // A network or JSON failure gives an empty array, so nothing is inserted but the inbox is
        // still marked initialized.
        final JSONArray messagesJson = getMessageFromGears();

        for (int i = 0; i < messagesJson.length(); ++i) {
            final Message message = Message.fromJson(messagesJson.optJSONObject(i));
            final Message savedMessage = loadSavedMessage(message);
            // Messages are matched by id only; a message that is already saved is not updated.
            if (savedMessage == null) {
                try {
                    // A failed insert is logged and skipped, and the loop goes on with the next
                    // message.
                    messageDao.insert(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute() {
        context.getSharedPreferences(IS_INBOX_INITIALIZED, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(String.valueOf(inboxId), true)
                .commit();
        new MessagesUpdated().post();
    }

    private JSONArray getMessageFromGears() {
        JSONArray array;
        InputStream stream;

        try {
            URL url = makeMessageRequestUrl();
            URLConnection connection = url.openConnection();
            ApiUtils.setHeaders(connection);

            final String data = SessionState.getInstance(context).getData();
            // The AUTHORIZATION header is sent only when the session holds non-empty data.
            if (!TextUtils.isEmpty(data))
                connection.setRequestProperty("AUTHORIZATION",  data);

            stream = connection.getInputStream();
            String messages = IOUtils.toString(stream);
            array = new JSONArray(messages);
        } catch (JSONException e) {
            e.printStackTrace();
            array = new JSONArray();
        } catch (IOException e) {
            e.printStackTrace();
            array = new JSONArray();
        }

        return array;
    }

    /**
     * Sorting by id in descending order with a limit of 1 gives the largest id in the inbox. For
     * stored ids 5, 9 and 12 it returns 12, and -1 when the inbox is empty.
     */
    private long getMinId() {
        List<Message> message = messageDao.queryBuilder()
                .where(MessageDao.Properties.InboxId.eq(inboxId))
                .limit(1)
                .orderDesc(MessageDao.Properties.Id)
                .list();
        long minId = -1;
        if (message.size() == 0) {
            minId = -1;
        } else {
            minId = message.get(0).getId();
        }

        return minId;
    }

    private Message loadSavedMessage(Message message) {
        return messageDao.load(message.getId());
    }

    private URL makeMessageRequestUrl() {
        try {
            final String host = Settings.getAPIHost(context) +
                String.format("/service/v2/guides/%s/messages/", productIdentifier);

            long minId = getMinId();
            // Example: inbox 3 with a highest stored id of 12 gives "?inbox_id=3&min_id=12".
            final String params = String.format("?inbox_id=%d&min_id=%d",
                    inboxId, minId);

            return new URL(host + params);
        } catch (MalformedURLException e) {
            // A malformed URL is thrown as an unchecked exception, so it is not caught by the
            // IOException handler in getMessageFromGears.
            throw new RuntimeException(e);
        }
    }

    public static class GuideNotFoundException extends RuntimeException {
        public GuideNotFoundException(int guideId) {
            super("guide " + guideId + " not found.");
        }
    }
}
