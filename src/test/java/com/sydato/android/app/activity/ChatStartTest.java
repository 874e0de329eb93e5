package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.registration.LoginStartTest;
import com.sydato.android.app.activity.registration.SignUpForkActivity;
import com.sydato.android.app.fragment.PoisStartTest;
import com.sydato.android.feature.messaging.activity.ChatActivity;
import com.sydato.android.feature.messaging.activity.MessagingActivity;
import com.sydato.android.feature.messaging.ui.fragment.ConversationActionsDialogFragment;
import com.sydato.android.feature.user.search.UserMessagingSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.LocalBackend;

/**
 * Chatting with another attendee from the guide's "chat" module: signed out, the module sends the
 * user to sign up; the signed-in user opens the conversation list, whose new-message button lists
 * the guide's attendees; picking one opens the chat, where the message written is sent, and the
 * conversation list shows it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class ChatStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void aMessageToAnotherAttendeeShowsInTheConversationList() throws Exception {
        // The other attendee has checked in to the guide on their own device.
        assertEquals(200, backend.call("POST", backend.server().getBaseUrl() + "/ua/v1/attendance/101/?attending=true", "{}",
                Collections.singletonMap("Authorization", backend.store().openSession("tomas.lind@example.org"))).code());
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent chatModule = GuideModules.launchModule(guide, "chat");
        assertEquals(MessagingActivity.class.getName(), chatModule.getComponent().getClassName());
        // Signed out, the chat sends the user to sign up.
        MessagingActivity signedOut = Robolectric.buildActivity(MessagingActivity.class, chatModule).setup().get();
        Intent started = nextStarted(signedOut);
        while (started != null && !started.getComponent().getClassName().equals(SignUpForkActivity.class.getName())) {
            started = nextStarted(signedOut); // the guide's own start, once downloaded
        }
        assertNotNull(started);

        LoginStartTest.signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "ada.okafor@example.org", "Quayside-2024");
        ActivityController<MessagingActivity> messaging = Robolectric.buildActivity(MessagingActivity.class, chatModule).setup();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(messaging.get()).getNextStartedActivity() != null) continue; // the guide's own start, once downloaded
        messaging.get().findViewById(R.id.newMessageFabButton).performClick();
        Intent search = nextStarted(messaging.get());
        assertEquals(UserMessagingSearchActivity.class.getName(), search.getComponent().getClassName());

        UserMessagingSearchActivity users = Robolectric.buildActivity(UserMessagingSearchActivity.class, search).setup().get();
        final RecyclerView list = users.findViewById(R.id.attendeesList);
        View tomas = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (PoisStartTest.texts(list.getChildAt(i)).toString().contains("Tomas")) tomas = list.getChildAt(i);
        }
        tomas.performClick();
        // Not checked in yet: the app asks to check in first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent chatIntent = nextStarted(users);
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());

        final ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        final TextView field = chat.findViewById(R.id.messageField);
        // Send is enabled by typing once the chat has loaded its conversation.
        await(() -> {
            field.setText("See you at the harbour stand?");
            return chat.findViewById(R.id.actionSend).isEnabled();
        });
        chat.findViewById(R.id.actionSend).performClick();

        // The chat module, opened again, lists the conversation with its last message.
        ActivityController<MessagingActivity> reopening = Robolectric.buildActivity(MessagingActivity.class, GuideModules.launchModule(guide, "chat")).setup();
        MessagingActivity reopened = reopening.get();
        final View conversations = reopened.findViewById(R.id.conversations_list);
        await(() -> PoisStartTest.texts(conversations).toString().contains("See you at the harbour stand?"));
        assertTrue(PoisStartTest.texts(conversations).toString(), PoisStartTest.texts(conversations).contains("See you at the harbour stand?"));
        assertTrue(PoisStartTest.texts(conversations).contains("Tomas Lind"));

        // Its actions dialog, made again by the system after the app's process was killed, has no
        // conversation to act on and closes.
        ((RecyclerView) conversations).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(reopened.getFragmentManager().findFragmentByTag(ConversationActionsDialogFragment.TAG));
        Bundle state = new Bundle();
        reopening.saveInstanceState(state);
        MessagingActivity restored = Robolectric.buildActivity(MessagingActivity.class, reopened.getIntent()).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(restored.getFragmentManager().findFragmentByTag(ConversationActionsDialogFragment.TAG));
    }
}
