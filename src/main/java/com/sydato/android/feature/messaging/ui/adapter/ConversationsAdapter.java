/*
 * Feeds a RecyclerView with Layer conversations, newest last message first, and filters them by
 * title. getAndShowAllConversations loads on an AsyncTask into conversationsAll.
 * conversationsList, the list the rows actually show, becomes a copy of it or a search result. An
 * empty list gets a single null entry so one empty-view row is shown in its place. While any row
 * is attached the adapter listens to the Layer client, and every change event or sign-out triggers
 * a full reload. init must supply the RecyclerView before rows are clicked, because the click
 * handlers resolve positions through it.
 */
package com.sydato.android.feature.messaging.ui.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.feature.messaging.ui.view.ViewHolderConversation;
import com.sydato.android.feature.messaging.util.ConversationMetadataUtil;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.android.feed.ui.ViewHolderEmpty;
import com.sydato.android.util.GlobalsUtil;
import com.layer.sdk.LayerClient;
import com.layer.sdk.changes.LayerChangeEvent;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.listeners.LayerAuthenticationListener;
import com.layer.sdk.listeners.LayerChangeEventListener;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConversationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements LayerAuthenticationListener, LayerChangeEventListener {
    public static final int VIEW_TYPE_CONVERSATION = 0;
    public static final int VIEW_TYPE_EMPTY = 1;
    private Context context;
    private MessagingHelper mMessagingHelper;
    private AsyncTask<Void, Void, Void> asyncTaskLoadConversations;
    /**
     * conversationsAll holds the last loaded and sorted set; conversationsListSearchFiltered is
     * reused for every non-empty search; conversationsList is the one every row method reads.
     */
    protected List<Conversation> conversationsAll = new ArrayList<>();
    protected List<Conversation> conversationsListSearchFiltered = new ArrayList<>();
    protected List<Conversation> conversationsList;
    private ConversationsAdapter.ConversationListener listener;
    private RecyclerView recyclerView;
    private Handler searchResultHandler = new Handler();
    /**
     * Counts rows currently attached to the window and decides when the Layer listeners are
     * registered or removed.
     */
    private int attachedViewCount;

    /**
     * Only conversation rows get these handlers, so a click never resolves to the null empty-view
     * entry.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int adapterPosition = recyclerView.getChildAdapterPosition(v);
            Conversation conversation = getConversation(adapterPosition);
            if (listener != null) {
                listener.onItemClick(conversation);
            }
        }
    };
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int adapterPosition = recyclerView.getChildAdapterPosition(v);
            Conversation conversation = getConversation(adapterPosition);
            if (listener != null) {
                listener.onItemLongClick(conversation);
            }
            return true;
        }
    };

    public ConversationsAdapter(Context context) {
        this.context = context;
        mMessagingHelper = new MessagingHelper(context);
    }

    public void init(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public Context getContext() {
        return context;
    }

    public Conversation getConversation(int position) {
        return conversationsList.get(position);
    }

    /**
     * Treats a missing list, a zero-size list, or the single-placeholder list as empty.
     */
    public boolean isEmpty() {
        return conversationsList == null
                || conversationsList.isEmpty()
                || ((conversationsList.size() == 1) && (getItemViewType(0) == VIEW_TYPE_EMPTY));
    }

    /**
     * The view type ignores position: either the whole list is the placeholder, or every row is a
     * conversation.
     */
    @Override
    public int getItemViewType(int position) {
        return shouldShowEmptyView() ? VIEW_TYPE_EMPTY : VIEW_TYPE_CONVERSATION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == VIEW_TYPE_CONVERSATION) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.view_messaging_conversation_list_item, parent, false);
            v.setOnClickListener(onClickListener);
            v.setOnLongClickListener(onLongClickListener);
            viewHolder = new ViewHolderConversation(v);

        } else {
            viewHolder = new ViewHolderEmpty(parent, getEmptyViewLayoutResource());
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows are bound by conversation id, not by the Conversation object.
        if (getItemViewType(position) == VIEW_TYPE_CONVERSATION) {
            ((ViewHolderConversation) holder).configure(conversationsList.get(position).getId());
        }
    }

    @Override
    public int getItemCount() {
        return conversationsList != null ? conversationsList.size() : 0;
    }

    /**
     * Listeners are registered when the first row is attached and removed when the last attached
     * row is detached, which stops updates until another row is attached.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only the 0-to-1 transition registers. For example, three attached rows give a count of
        // 3, and only the detach that brings it back to 0 unregisters.
        if (attachedViewCount++ == 0) {
            mMessagingHelper.getLayerClient()
                    .registerAuthenticationListener(this)
                    .registerEventListener(this);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (--attachedViewCount == 0) {
            mMessagingHelper.getLayerClient()
                    .unregisterAuthenticationListener(this)
                    .unregisterEventListener(this);
            // Stopping the pending load here keeps its results from reaching the list while no
            // rows are on screen.
            cancelAsyncTaskLoadConversations();
        }
    }

    public void getAndShowAllConversations() {
        // A running load is cancelled first, so rapid change events leave only the latest load
        // alive.
        cancelAsyncTaskLoadConversations();

        asyncTaskLoadConversations = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (listener != null) {
                    listener.onItemLoadStart();
                }
            }

            // Written on the background thread and read in onPostExecute, which runs after
            // doInBackground has returned.
            private List<Conversation> loadedConversations = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs off the main thread and builds a local list; the adapter's lists are only
                // set on the main thread in onPostExecute.
                List<Conversation> conversations = new ArrayList<>();

                if (!mMessagingHelper.getLayerClient().isAuthenticated()) {
                    //make an empty list
                    loadedConversations = conversations;
                } else {
                    // With a positive GUIDE_ID only conversations whose metadata lists that guide
                    // are kept; otherwise the client's own list is used.
                    if (GlobalsUtil.GUIDE_ID > 0) {
                        // Metadata guide ids are strings, so GUIDE_ID is turned into its decimal
                        // string before the contains check.
                        for (Conversation conversation : mMessagingHelper.getLayerClient().getConversations()) {
                            if (ConversationMetadataUtil.retrieveConversationData(conversation).getGuideIds().contains(String.valueOf(GlobalsUtil.GUIDE_ID))) {
                                conversations.add(conversation);
                            }
                        }
                    } else {
                        conversations = mMessagingHelper.getLayerClient().getConversations();
                    }

                    // newest last message first
                    Collections.sort(conversations, new Comparator<Conversation>() {
                                @Override
                                public int compare(Conversation conversation1, Conversation conversation2) {
                                    // A conversation with no last message or no sent time counts
                                    // as time 0, so it sorts after every dated one.
                                    long t1 = 0l;
                                    Message lastMessage1 = conversation1.getLastMessage();
                                    if (lastMessage1 != null && lastMessage1.getSentAt() != null) {
                                        t1 = lastMessage1.getSentAt().getTime();
                                    }
                                    long t2 = 0l;
                                    Message lastMessage2 = conversation2.getLastMessage();
                                    if (lastMessage2 != null && lastMessage2.getSentAt() != null) {
                                        t2 = lastMessage2.getSentAt().getTime();
                                    }

                                    // Returning the sign instead of casting the long difference to
                                    // int avoids overflow. Example: t1 = 1000 and t2 = 5000 give
                                    // 4000, so 1 is returned and conversation2 comes first.
                                    long difference = t2 - t1;
                                    if (difference == 0) {
                                        return 0;
                                    }
                                    return difference < 0 ? -1 : 1;
                                }
                            }
                    );
                    loadedConversations = conversations;
                }

                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                onFinishedSettingAllItems();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                conversationsAll = loadedConversations;
                // The shown list is a fresh copy, so adding the placeholder to it later leaves
                // conversationsAll unchanged.
                conversationsList = new ArrayList<>(conversationsAll);
                onFinishedSettingAllItems();
            }
        };

        asyncTaskLoadConversations.execute();
    }


    /**
     * Filtering is posted to a Handler bound to the thread that built the adapter, so it runs
     * there after any messages already queued. The match is a case-insensitive substring of the
     * conversation title; an empty term shows the full list again.
     */
    public void search(final String searchTerm) {
        searchResultHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(searchTerm)) {
                    conversationsList = conversationsAll;
                } else {
                    conversationsListSearchFiltered.clear();
                    for (Conversation conversation : conversationsAll) {
                        String title = mMessagingHelper.getConversationTitle(conversation);
                        if (title != null && title.toLowerCase().contains(searchTerm.toLowerCase())) {
                            conversationsListSearchFiltered.add(conversation);
                        }
                    }
                    conversationsList = conversationsListSearchFiltered;
                }
                onFinishedSettingAllItems();
            }
        });
    }

    /**
     * Example: a search that matches nothing leaves a list of size 0, which becomes [null];
     * shouldShowEmptyView then turns that one row into the empty view. The listener is told the
     * load finished after the RecyclerView is notified.
     */
    public void onFinishedSettingAllItems() {
        // a single null entry stands for the empty view
        if (conversationsList != null && conversationsList.isEmpty()) {
            conversationsList.add(null);
        }

        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemLoadFinish();
        }
    }


    @Override
    public void onAuthenticated(LayerClient layerClient, String userId) {
    }

    @Override
    public void onDeauthenticated(LayerClient layerClient) {
        // Reloading while signed out takes the unauthenticated branch and shows the empty view.
        getAndShowAllConversations();
    }

    @Override
    public void onAuthenticationChallenge(LayerClient layerClient, String nonce) {
    }

    @Override
    public void onAuthenticationError(LayerClient layerClient, LayerException e) {
    }

    @Override
    public void onChangeEvent(LayerChangeEvent layerChangeEvent) {
        // Any Layer change reloads and re-sorts the whole list, not just the affected
        // conversation.
        getAndShowAllConversations();
    }

    /**
     * Subclasses override this to choose a different empty-state layout.
     */
    protected int getEmptyViewLayoutResource() {
        return R.layout.view_empty_messages;
    }

    protected boolean shouldShowEmptyView() {
        return conversationsList == null || ((conversationsList.size() == 1) && (conversationsList.get(0) == null));
    }

    private void cancelAsyncTaskLoadConversations() {
        if (asyncTaskLoadConversations != null) {
            // Passing true allows the worker thread to be interrupted. onCancelled then runs
            // instead of onPostExecute.
            asyncTaskLoadConversations.cancel(true);
        }
    }

    public void setListener(ConversationsAdapter.ConversationListener listener) {
        this.listener = listener;
    }


    /**
     * Receives row clicks and long clicks, plus a start and finish call around each load or
     * search.
     */
    public interface ConversationListener {
        void onItemClick(Conversation item);

        void onItemLoadStart();

        void onItemLoadFinish();

        void onItemLongClick(Conversation item);

    }
}
