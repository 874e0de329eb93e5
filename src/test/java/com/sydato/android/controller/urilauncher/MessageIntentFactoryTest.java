/*
 * Feeds MessageIntentFactory guide links for guide 101 with different path segments. It checks
 * which activity the returned intent targets and that the guide id travels in the intent's extras,
 * read back through GuideParams.
 */
package com.sydato.android.controller.urilauncher;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sydato.android.admin.notifications.activity.AdminNotificationActivity;
import com.sydato.android.app.activity.InboxActivity;
import com.sydato.android.model.GuideParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A guide's "messages" link opens its inbox, or under "admin" the admin notifications; either screen gets the guide. */
@RunWith(RobolectricTestRunner.class)
public class MessageIntentFactoryTest {

    /**
     * The link has no space and empty parameters, so the segments alone decide the target. The
     * last constructor argument is only the raw link text.
     */
    private Intent open(GuideUri.Segment... modules) {
        return new MessageIntentFactory().createBaseIntent(
                new GuideUri(null, 101, modules, new GuideUri.Parameters(), "gb://guide/101/..."), RuntimeEnvironment.getApplication());
    }

    @Test
    public void messagesOpenTheInboxAndUnderAdminTheNotificationsOfTheGuide() {
        Intent inbox = open(new GuideUri.Segment("messages"));
        assertEquals(InboxActivity.class.getName(), inbox.getComponent().getClassName());
        assertEquals(101, new GuideParams(inbox.getExtras()).getGuideId());

        // A leading admin segment in front of messages switches the target activity, while the
        // guide id in the extras stays 101.
        Intent admin = open(new GuideUri.Segment("admin"), new GuideUri.Segment("messages"));
        assertEquals(AdminNotificationActivity.class.getName(), admin.getComponent().getClassName());
        assertEquals(101, new GuideParams(admin.getExtras()).getGuideId());
    }
}
