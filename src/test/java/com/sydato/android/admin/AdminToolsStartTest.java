/*
 * End-to-end Robolectric test against a local stub backend. openAdminTools, which other tests
 * share, signs in, opens guide 101, follows its first menu item and waits until AdminActivity
 * shows the published status. The test then seeds a notification on the backend, opens the
 * Notifications list, rebinds a row, and sends a new notification from the editor. Each step is
 * checked by text on screen or by a query to the backend.
 */
package com.sydato.android.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.activity.AdminEditNotificationActivity;
import com.sydato.android.admin.notifications.activity.AdminNotificationActivity;
import com.sydato.android.admin.notifications.ui.NotificationListItemView;
import com.sydato.android.admin.notifications.util.Notification;
import com.sydato.android.admin.util.AdminMenuItem;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.fragment.PoisStartTest;
import com.sydato.android.app.activity.registration.LoginStartTest;
import com.sydato.android.billing.BillingPingStartTest;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;

import org.joda.time.DateTime;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Collections;

import stubserver.LocalBackend;

/**
 * The admin tools from the app's start: an organiser of guide 101 signs in, opens the guide, whose
 * menu starts with "Admin Tools"; its link opens AdminActivity, which reads the guide's publish
 * status from the local backend; its Notifications row lists the notifications
 * sent to the guide, and its editor sends a new one.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class AdminToolsStartTest {

    /**
     * LazyApplication delays creating the application until first use, so this rule can prepare
     * the backend before the application starts.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void anOrganiserOpensTheAdminToolsFromTheGuideMenu() throws Exception {
        AdminActivity tools = openAdminTools();

        // A notification the organiser sent earlier, then the tools' Notifications row.
        JsonObject sent = new JsonObject();
        sent.addProperty("guide", 101);
        sent.addProperty("title", "Keynote moved");
        sent.addProperty("is_push_notification", true);
        // The post goes straight to the backend, authorised with the stored session data. Its
        // response is closed at once because only the stored message matters.
        backend.call("POST", backend.server().getBaseUrl() + "/api/messages/", sent.toString(),
                Collections.singletonMap("Authorization", SessionState.getInstance(tools).getData())).close();
        View row = null;
        // The last row whose texts include the Notifications label is kept; if none matches, row
        // stays null and the click throws, failing the test.
        for (View candidate : rows(tools.findViewById(R.id.guideActionLayout))) {
            if (PoisStartTest.texts(candidate).contains(tools.getString(R.string.NOTIFICATIONS))) row = candidate;
        }
        row.performClick();
        Intent notifications = BillingPingStartTest.nextPassingRestarts(tools);
        assertEquals(AdminNotificationActivity.class.getName(), notifications.getComponent().getClassName());
        AdminNotificationActivity list = Robolectric.buildActivity(AdminNotificationActivity.class, notifications).setup().get();
        // The list fills only once the backend answers. The loop idles the main looper to run
        // posted work and sleeps 50 ms between tries, and 200 tries cap the sleeping at about ten
        // seconds.
        for (int i = 0; i < 200 && !PoisStartTest.texts(list.findViewById(R.id.recyclerView)).contains("Keynote moved"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The loop also ends on timeout, so the text is asserted again here.
        assertTrue(PoisStartTest.texts(list.findViewById(R.id.recyclerView)).contains("Keynote moved"));

        // Its row (sent, no message, so no subtitle) bound again to a scheduled one shows the send time.
        NotificationListItemView item = null;
        for (View candidate : rows(list.findViewById(R.id.recyclerView))) {
            if (candidate instanceof NotificationListItemView && PoisStartTest.texts(candidate).contains("Keynote moved")) item = (NotificationListItemView) candidate;
        }
        // A notification built locally, with a send time one day ahead as an ISO string from
        // DateTime, is bound over the same row view to check that a scheduled one gets a visible
        // subtitle.
        Notification scheduled = new Notification();
        scheduled.setTitle("Raffle");
        scheduled.setScheduledSendTime(DateTime.now().plusDays(1).toString());
        item.bindObject(scheduled);
        assertEquals(View.VISIBLE, item.findViewById(R.id.subtitle).getVisibility());

        // The list's new-notification button opens the editor, which sends a new one.
        list.findViewById(R.id.action).performClick();
        Intent edit = BillingPingStartTest.nextPassingRestarts(list);
        assertEquals(AdminEditNotificationActivity.class.getName(), edit.getComponent().getClassName());
        AdminEditNotificationActivity editor = Robolectric.buildActivity(AdminEditNotificationActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.title)).setText("Doors open at nine");
        ((TextView) editor.findViewById(R.id.message)).setText("The hall opens half an hour early.");
        // The admin action menu item sends the form; the loop below waits until the editor is
        // finishing, for up to about ten seconds.
        shadowOf(editor).clickMenuItem(R.id.adminAction);
        for (int i = 0; i < 200 && !editor.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The backend's message list for guide 101 must now contain the new title, which shows the
        // send reached the backend and did not just close the editor.
        assertTrue(backend.call("GET", backend.server().getBaseUrl() + "/api/messages/?guide=101", null,
                Collections.singletonMap("Authorization", SessionState.getInstance(tools).getData())).body().string()
                .contains("Doors open at nine"));
    }

    /** Signs in as an organiser of guide 101, opens the guide and its Admin Tools; waits for its publish status. */
    public static AdminActivity openAdminTools() throws Exception {
        // Signs in through LoginActivity with an organiser account known to the local backend.
        LoginStartTest.signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                "ada.okafor@example.org", "Quayside-2024");

        ContainerActivity guide = BillingPingStartTest.openGuide();
        GuideMenuItem first = Persistence.MENU_ITEMS_PERSISTENCE.get(101L).getRootMenuItems().get(0);
        // For an organiser, guide 101's first root menu item must be the admin entry, whose url is
        // launched next.
        assertTrue(first instanceof AdminMenuItem);

        Intent admin = BillingPingStartTest.launch(guide, first.getUrl());
        assertEquals(AdminActivity.class.getName(), admin.getComponent().getClassName());
        AdminActivity tools = Robolectric.buildActivity(AdminActivity.class, admin).setup().get();
        TextView title = tools.findViewById(R.id.title);
        // The title is empty until the publish status arrives. The same bounded idle-and-sleep
        // wait applies, and afterwards the text must be the Published string.
        for (int i = 0; i < 200 && title.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(tools.getString(R.string.PUBLISHED), title.getText().toString());
        return tools;
    }

    /**
     * Returns the direct children in order, or an empty list for an empty layout; nested groups
     * are not searched.
     */
    static java.util.List<View> rows(ViewGroup layout) {
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) rows.add(layout.getChildAt(i));
        return rows;
    }
}
