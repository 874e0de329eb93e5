/*
 * Drives one flow through real activities started against the stub backend. AdminToolsStartTest
 * supplies the open admin tools, and each click's Intent is taken with
 * BillingPingStartTest.nextPassingRestarts. That Intent is built into its activity with
 * Robolectric, and the assertions read its views or, for the mail, the extras of the chooser and
 * the Intent it wraps.
 */
package com.sydato.android.admin.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.admin.AdminActivity;
import com.sydato.android.admin.AdminToolsStartTest;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.fragment.PoisStartTest;
import com.sydato.android.billing.BillingPingStartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubserver.LocalBackend;

/**
 * Contacting support from the app's start: the admin tools' support link opens the support screen
 * of guide 101, which shows the guide's id and when its downloaded bundle was last published; its
 * email row hands a mail to support, naming the guide, to the chooser.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class AdminSupportStartTest {

    /**
     * A new stub backend for each test, ready before the application is first touched;
     * LazyApplication creates the application only on first use.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void anOrganiserMailsSupportAboutTheGuide() throws Exception {
        AdminActivity tools = AdminToolsStartTest.openAdminTools();
        ViewGroup links = tools.findViewById(R.id.helpfulLinksLayout);
        View link = null;
        // Keeps the last helpful link whose texts include the support string; if none matches,
        // link stays null and the click below throws NullPointerException.
        for (int i = 0; i < links.getChildCount(); i++) {
            if (PoisStartTest.texts(links.getChildAt(i)).contains(tools.getString(R.string.GUIDEBOOK_SUPPORT))) link = links.getChildAt(i);
        }
        link.performClick();
        // The Intent that the link's click started, built into the support activity next.
        Intent start = BillingPingStartTest.nextPassingRestarts(tools);
        assertEquals(AdminSupportActivity.class.getName(), start.getComponent().getClassName());
        AdminSupportActivity support = Robolectric.buildActivity(AdminSupportActivity.class, start).setup().get();
        // Runs the tasks queued on the main looper during setup before any text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Guide ID: 101", ((TextView) support.findViewById(R.id.guideIdText)).getText().toString());
        // Only the separator between date and time is checked, not a fixed moment, so the check
        // does not depend on when the bundle was published.
        assertTrue(((TextView) support.findViewById(R.id.lastPublishedTimeText)).getText().toString().contains(" at "));

        support.findViewById(R.id.email).performClick();
        // The email row starts a chooser; the send Intent it offers travels in the chooser's
        // EXTRA_INTENT extra.
        Intent chooser = BillingPingStartTest.nextPassingRestarts(support);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@helpdesk.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The mail's body is the same guide id line the screen shows.
        assertEquals("Guide ID: 101", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
