/*
 * Shows a chat screen for one conversation, identified either by a conversation id in the launch
 * intent or by a user whose conversation with the current user is created on the spot. onCreate
 * resolves that conversation and the toolbar title, builds the message list, historic-fetch layout
 * and typing indicator, then starts a background task that requests older messages. Only when that
 * task finishes are the list, fetch layout, typing indicator and composer given the conversation.
 * Notifications for the shown conversation are turned off in onResume and back on in onPause.
 * Destroying the screen cancels the pending load.
 */
package com.sydato.android.feature.messaging.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.ImagePreviewActivity;
import com.sydato.android.feature.messaging.ui.view.ChatMessageComposerView;
import com.sydato.android.feature.messaging.ui.view.MessagesRecyclerView;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.android.feature.messaging.util.PushNotificationReceiver;
import com.sydato.android.rest.model.User;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.GlobalsUtil;
import com.layer.atlas.AtlasHistoricMessagesFetchLayout;
import com.layer.atlas.AtlasTypingIndicator;
import com.layer.atlas.messagetypes.AtlasCellFactory;
import com.layer.atlas.messagetypes.generic.GenericCellFactory;
import com.layer.atlas.messagetypes.location.LocationCellFactory;
import com.layer.atlas.messagetypes.singlepartimage.SinglePartImageCellFactory;
import com.layer.atlas.messagetypes.text.TextCellFactory;
import com.layer.atlas.messagetypes.threepartimage.ThreePartImageCellFactory;
import com.layer.atlas.typingindicators.BubbleTypingIndicatorFactory;
import com.layer.atlas.util.views.SwipeableItem;
import com.layer.sdk.LayerClient;
import com.layer.sdk.exceptions.LayerConversationException;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.query.Predicate;
import com.layer.sdk.query.Query;

import java.util.HashMap;
import java.util.Map;

public class ChatActivity extends ObservableActivity {

    /**
     * Intent key for the conversation id, which is put as the conversation's getId() value and
     * read back as a Uri in onCreate.
     */
    private static final String CONVERSATION_ID = "layer-conversation-id";
    private static final String KEY_USER = "user";
    public static final String CONTEXT_ORIGIN = "context-origin";

    /**
     * Serves as the page size of the historic-fetch layout and also as both the loop count and the
     * target message count in syncInitialMessages.
     */
    public static final int HISTORIC_MESSAGE_FETCH_COUNT = 20;

    /**
     * Opens a chat with a user. A null user adds no extras, so onCreate finds neither key and
     * keeps the title UNKNOWN with no conversation.
     */
    public static void start(Context context, User user) {
        Intent intent = new Intent(context, ChatActivity.class);
        if (user != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_USER, user);
            // The "attendance" origin is set only alongside a user; it reaches the composer
            // through contextOrigin.
            intent.putExtra(CONTEXT_ORIGIN, "attendance");
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Opens an existing conversation. The origin is added even when the conversation is null; then
     * the title stays UNKNOWN and no conversation is read.
     */
    public static void start(Context context, Conversation conversation) {
        Intent intent = new Intent(context, ChatActivity.class);
        if (conversation != null) {
            intent.putExtra(CONVERSATION_ID, conversation.getId());
        }
        // A positive GUIDE_ID gives "messages" (for example 5), and 0 or less gives "global".
        intent.putExtra(CONTEXT_ORIGIN, GlobalsUtil.GUIDE_ID > 0 ? "messages" : "global");
        context.startActivity(intent);
    }

    private ChatMessageComposerView chatMessageComposer;
    private MessagingHelper messagingHelper;
    private AtlasHistoricMessagesFetchLayout historicFetchLayout;
    private MessagesRecyclerView messagesList;
    private AtlasTypingIndicator typingIndicator;
    private AsyncTask<Void, Void, Void> asyncTaskLoadInitialMessages;
    private Conversation conversation;
    private String contextOrigin;
    private int appBgd;
    private int appBgdIconPrimary;
    private int navbarIconPrimary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        // Without a current user the screen closes before any view or helper is set up. Everything
        // below relies on CURRENT_USER being non-null.
        if (GlobalsUtil.CURRENT_USER == null) {
            finish();
            return;
        }

        // Colours come from the inherited theme when one is set and from resources otherwise. They
        // are used later for the back icon and the fetch spinner.
        if (currentTheme != null) {
            appBgd = currentTheme.get(ThemeColor.APP_BGD);
            appBgdIconPrimary = currentTheme.get(ThemeColor.APP_BGD_ICON_PRIMARY);
            navbarIconPrimary = currentTheme.get(ThemeColor.NAVBAR_ICON_PRIMARY);
        } else {
            appBgd = ContextCompat.getColor(this, R.color.app_bgd);
            appBgdIconPrimary = ContextCompat.getColor(this, R.color.app_bgd_icon_primary);
            navbarIconPrimary = ContextCompat.getColor(this, R.color.navbar_icon_primary);
        }

        messagingHelper = new MessagingHelper(this);

        String title = getString(R.string.UNKNOWN);
        Intent intent = getIntent();

        // Title, conversation and origin stay at their defaults (UNKNOWN, null, null) unless the
        // intent supplies them.
        if (intent != null) {

            contextOrigin = intent.getStringExtra(CONTEXT_ORIGIN);

            if (intent.hasExtra(CONVERSATION_ID)) {
                // read the conversation from the intent
                conversation = messagingHelper.getLayerClient().getConversation((Uri) getIntent().getParcelableExtra(CONVERSATION_ID));
                if (conversation != null) {
                    title = messagingHelper.getConversationTitle(conversation);
                }

                // add users metadata to the conversation
                Map<String, User> participants = new HashMap<>();
                participants.put(GlobalsUtil.CURRENT_USER.getIdLegacy(), GlobalsUtil.CURRENT_USER);
                conversation = MessagingHelper.addMetadataToConversation(conversation, participants);

            } else {
                // build the conversation from external params
                Bundle bundle = intent.getExtras();
                User user = null;
                if (bundle != null) {
                    user = bundle.getParcelable(KEY_USER);
                    if (user != null) {
                        title = user.getName(this);
                    }
                }

                // Both a user and a non-empty legacy id are required. A user without an id still
                // sets the title, but no conversation is created.
                if (user != null && !TextUtils.isEmpty(user.getIdLegacy())) {

                    // gather a map of participants
                    Map<String, User> participants = new HashMap<>();
                    participants.put(user.getIdLegacy(), user);
                    participants.put(GlobalsUtil.CURRENT_USER.getIdLegacy(), GlobalsUtil.CURRENT_USER);

                    // create a Layer Conversation from participants
                    try {
                        conversation = messagingHelper.createConversation(participants);
                    } catch (LayerConversationException e) {
                        conversation = e.getConversation();
                    }

                    // add users metadata to the conversation
                    conversation = MessagingHelper.addMetadataToConversation(conversation, participants);
                }
            }
        }

        // The composer is kept in a field because it is only given the conversation and origin
        // later, in onPostExecute.
        chatMessageComposer = (ChatMessageComposerView) findViewById(R.id.chatMessageComposer);


        // App bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.chatToolbar);
        // The title chosen above is applied only when the layout has this toolbar. The back icon
        // is tinted with the navbar colour picked earlier.
        if (toolbar != null) {
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
            ActionBarUtil.setBackButtonIcon(toolbar, DrawableUtil.tintColorInt(this, R.drawable.ic_actionbar_back, navbarIconPrimary));
            toolbar.setNavigationContentDescription(R.string.BACK);
        }

        // Message cell factories for Atlas
        AtlasCellFactory cellFactories[] = new AtlasCellFactory[]{
                new TextCellFactory(),
                new ThreePartImageCellFactory(this, messagingHelper.getLayerClient(), messagingHelper.getPicasso()) {
                    @Override
                    public void onClick(View v) {
                        // The view tag is cast to the factory's info type. Any failure, such as a
                        // wrong or missing tag, is logged to Crashlytics and no preview opens.
                        try {
                            startImagePreviewActivity(((ThreePartImageCellFactory.Info) v.getTag()).fullPartId);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                    }
                },
                new LocationCellFactory(this, messagingHelper.getPicasso()),
                new SinglePartImageCellFactory(this, messagingHelper.getLayerClient(), messagingHelper.getPicasso()) {
                    @Override
                    public void onClick(View v) {
                        try {
                            startImagePreviewActivity(((SinglePartImageCellFactory.PartId) v.getTag()).mId);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                    }
                },
                new GenericCellFactory()
        };

        // The fetch layout is set up with the Layer client and the page size now but gets the
        // conversation only after the initial sync.
        historicFetchLayout = ((AtlasHistoricMessagesFetchLayout) findViewById(R.id.historic_sync_layout))
                .init(messagingHelper.getLayerClient())
                .setHistoricMessagesPerFetch(HISTORIC_MESSAGE_FETCH_COUNT);

        messagesList = (MessagesRecyclerView) findViewById(R.id.messages_list);
        messagesList.init(messagingHelper.getLayerClient(), messagingHelper.getParticipantProvider(), messagingHelper.getPicasso())
                .addCellFactories(cellFactories)
                .setOnMessageSwipeListener(new SwipeableItem.OnSwipeListener<Message>() {
                    @Override
                    public void onSwipe(final Message message, int slot) {
                        new AlertDialog.Builder(ChatActivity.this)
                                .setMessage(R.string.CHAT_DELETE_MESSAGE)
                                .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Reset swiped item
                                        messagesList.getAdapter().notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                })
                                .setNeutralButton(R.string.CHAT_DELETE_MY_DEVICES, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Delete on my devices
                                        message.delete(LayerClient.DeletionMode.ALL_MY_DEVICES);
                                    }
                                })
                                .setPositiveButton(R.string.CHAT_DELETE_ALL_PARTICIPANTS, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Delete for all participants
                                        message.delete(LayerClient.DeletionMode.ALL_PARTICIPANTS);
                                    }
                                }).show();
                    }
                });

        // The pull-to-fetch spinner uses the icon colour on the app background colour.
        historicFetchLayout.setColorSchemeColors(appBgdIconPrimary);
        historicFetchLayout.setProgressBackgroundColorSchemeColor(appBgd);

        // Atlas Typing Indicator
        typingIndicator = new AtlasTypingIndicator(this)
                .init(messagingHelper.getLayerClient())
                .setTypingIndicatorFactory(new BubbleTypingIndicatorFactory())
                .setTypingActivityListener(new AtlasTypingIndicator.TypingActivityListener() {
                    @Override
                    public void onTypingActivityChange(AtlasTypingIndicator typingIndicator, boolean active) {
                        messagesList.setFooterView(active ? typingIndicator : null);
                    }
                });

        // Runs last, because onPostExecute uses the views and helper set up above.
        syncInitialMessages(conversation);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cancel any pending notifications for this conversation
        PushNotificationReceiver.getNotifications(this).clear(this, conversation);

        // Disable notifications for this conversation while it is shown
        if (conversation != null) {
            // While this screen is visible, notifications for this conversation id are disabled,
            // and onPause enables them again.
            PushNotificationReceiver.getNotifications(this).setEnabled(conversation.getId(), false);
        }
    }

    @Override
    protected void onPause() {
        // Re-enable notifications for this conversation
        PushNotificationReceiver.getNotifications(this).clear(this, conversation);
        if (conversation != null) {
            PushNotificationReceiver.getNotifications(this).setEnabled(conversation.getId(), true);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The initial load is cancelled so its result is not applied to a destroyed screen.
        cancelAsyncTaskLoadConversations();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        switch(id) {
            // The toolbar's back button closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Takes the conversation as a parameter, so the task uses the value passed here even if the
     * field changes later.
     */
    private void syncInitialMessages(final Conversation conversation) {
        // Any earlier load is cancelled first so that only one task can hand its result to the
        // views.
        cancelAsyncTaskLoadConversations();

        asyncTaskLoadInitialMessages = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // With a null conversation the background step does nothing, but onPostExecute
                // still passes null to all four views.
                if (conversation != null) {
                    // Each of the 20 rounds rechecks the sync status and the local message count.
                    // Syncing stops being requested once the count reaches 20 or the status is no
                    // longer MORE_AVAILABLE.
                    for (int i = 0; i < HISTORIC_MESSAGE_FETCH_COUNT; i++) {
                        try {
                            if (conversation.getHistoricSyncStatus() == Conversation.HistoricSyncStatus.MORE_AVAILABLE) {
                                Query query = Query.builder(Message.class).predicate(new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, conversation)).build();
                                long historicMessageCount = messagingHelper.getLayerClient().executeQueryForCount(query);
                                // For example, with 12 messages stored locally 8 more are
                                // requested; with 20 or more the result is zero or negative and
                                // nothing is requested.
                                long historicMessagesToFetch = HISTORIC_MESSAGE_FETCH_COUNT - historicMessageCount;
                                if (historicMessagesToFetch > 0) {
                                    conversation.syncMoreHistoricMessages((int) historicMessagesToFetch);
                                }
                            }
                        } catch (IndexOutOfBoundsException ignored) { }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs on the UI thread after the background step, and only if the task was not
                // cancelled. It is the single place where the views receive the conversation and
                // the composer receives the origin.
                historicFetchLayout.setConversation(conversation);
                messagesList.setConversation(conversation);
                typingIndicator.setConversation(conversation);
                chatMessageComposer.setConversation(conversation);
                chatMessageComposer.setContextOrigin(contextOrigin);
            }
        }.execute();
    }

    private void cancelAsyncTaskLoadConversations() {
        if (asyncTaskLoadInitialMessages != null) {
            // Cancelling with interruption also stops onPostExecute from running, as AsyncTask
            // calls onCancelled instead.
            asyncTaskLoadInitialMessages.cancel(true);
        }
    }

    /**
     * Passes the image part's URI under "image_uri" and sets the "use_messaging_picasso" flag to
     * true. The keys are plain literals, so renaming either one means changing it wherever it is
     * read.
     */
    private void startImagePreviewActivity(Uri uri) {
        Intent imagePreviewActivity = new Intent(this, ImagePreviewActivity.class);
        imagePreviewActivity.putExtra("image_uri", uri);
        imagePreviewActivity.putExtra("use_messaging_picasso", true);
        startActivity(imagePreviewActivity);
    }
}
