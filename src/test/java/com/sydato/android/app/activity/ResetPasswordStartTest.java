/*
 * Checks that ResetPasswordActivity's reset button makes the backend mail a link only to an
 * address that has an account. It does this by counting the messages in the local backend's outbox
 * after each reset. Each reset builds a fresh screen from an intent carrying the address, clicks
 * the button and idles the main looper for a fixed time. The outbox count accumulates through the
 * test: 0, then 1, then 2.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.android.controller.ActivityController;

import stubserver.LocalBackend;

/**
 * Resetting a password from the app's start (ResetPasswordActivity, which the invite screen's
 * "forgot password" starts with the address entered): the reset button sends
 * the address, and the backend mails a reset link to an account's address and to no other.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class ResetPasswordStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Idles for a fixed 40 rounds of 25 ms, about 1 s, with no early exit, so the outbox is read
     * only after the reply has had time to be handled.
     */
    private void reset(String email) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("email", email);
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        activity.findViewById(R.id.resetButton).performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void onlyAnAccountsAddressIsMailedAResetLink() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        reset("nobody.yet@example.org");
        // No account has this address, so nothing is mailed and the outbox stays empty.
        assertEquals(0, backend.store().getAccounts().getOutbox().size());
        reset("tomas.lind@example.org");
        // The count goes from 0 to 1, and the single message's "to" field names the account's
        // address.
        assertEquals(1, backend.store().getAccounts().getOutbox().size());
        assertEquals("tomas.lind@example.org", backend.store().getAccounts().getOutbox().get(0).get("to").getAsString());

        // A screen left before its answer comes closes quietly; the link is still mailed.
        ActivityController<ResetPasswordActivity> left = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class).putExtra("email", "tomas.lind@example.org")).setup();
        left.get().findViewById(R.id.resetButton).performClick();
        // Destroying right after the click, before the looper runs, leaves the reply to arrive
        // after the screen is gone.
        left.pause().stop().destroy();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Two means the earlier message plus this one, so the request still went out although its
        // screen was destroyed.
        assertEquals(2, backend.store().getAccounts().getOutbox().size());
    }
}
