package com.layer.atlas.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.layer.atlas.messagetypes.generic.GenericCellFactory;
import com.layer.atlas.messagetypes.text.TextCellFactory;
import com.layer.sdk.LayerClient;
import com.layer.sdk.LayerClientTest;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.query.Predicate;
import com.layer.sdk.query.Query;
import com.layer.sdk.query.SortDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class AtlasMessagesAdapterTest {
    @Test
    public void showsTheConversationsMessagesTellsOfAppendsAndMarksWhatItShowsRead() {
        String appId = "layer:///apps/" + UUID.randomUUID();
        LayerClient alice = LayerClientTest.login(appId, "alice");
        LayerClient bob = LayerClientTest.login(appId, "bob");
        Conversation conversation = alice.newConversation("bob");
        conversation.send(LayerClientTest.text(alice, "first"));

        AtlasMessagesAdapter adapter = new AtlasMessagesAdapter(RuntimeEnvironment.getApplication(), bob, null, null)
                .addCellFactories(new TextCellFactory(), new GenericCellFactory());
        final List<Message> appended = new ArrayList<>();
        adapter.setOnMessageAppendListener(new AtlasMessagesAdapter.OnMessageAppendListener() {
            @Override
            public void onMessageAppend(AtlasMessagesAdapter a, Message message) {
                appended.add(message);
            }
        });
        Conversation bobsConversation = bob.getConversation(conversation.getId());
        adapter.setQuery(Query.builder(Message.class)
                .predicate(new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, bobsConversation))
                .sortDescriptor(new SortDescriptor(Message.Property.POSITION, SortDescriptor.Order.ASCENDING))
                .build()).refresh();
        conversation.send(LayerClientTest.text(alice, "second"));
        adapter.refresh();

        assertEquals(2, adapter.getItemCount());
        assertEquals("second", new String(appended.get(appended.size() - 1).getMessageParts().get(0).getData()));

        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        TextView cell = (TextView) ((LinearLayout) holder.itemView).getChildAt(1);
        assertEquals("second", cell.getText().toString());
        assertEquals(Message.RecipientStatus.READ, alice.getMessages(conversation).get(1).getRecipientStatus("bob"));
        assertTrue(alice.getMessages(conversation).get(0).getRecipientStatus("bob") != Message.RecipientStatus.READ);
    }
}
