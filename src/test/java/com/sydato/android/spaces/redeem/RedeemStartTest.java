/*
 * Checks that the two ways of entering a passphrase end in the same request: the passphrase
 * screen's continue button, and an external ACTION_VIEW link handled by ExternalIntentReceiver.
 * Neither intent is followed. After each action the test reads the next started intent, then
 * compares the two intents' targets and redeemCode extras.
 */
package com.sydato.android.spaces.redeem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.receiver.ExternalIntentReceiver;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubserver.LocalBackend;

/**
 * A passphrase typed in the spaces' passphrase screen and one in a redeem link both go to the
 * redemption of the passphrase with the backend (FetchGuideDetailsActivity, which opens the guide
 * it unlocks: PassphraseStartTest).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class RedeemStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aTypedOrLinkedPassphraseOpensItsGuide() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity enter = Robolectric.buildActivity(EnterPassphraseActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.passphrase)).setText("openday24");
        // The started intent is taken off Robolectric's record straight away, so the next read
        // returns the link's intent and not this one again.
        enter.findViewById(R.id.continueButton).performClick();
        Intent typed = shadowOf(app).getNextStartedActivity();

        // The link's code parameter carries the same passphrase as the typed text, so equal extras
        // show that both paths pass it on unchanged.
        Robolectric.buildActivity(ExternalIntentReceiver.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("sydatoevents://redeem?code=openday24"))).setup();
        Intent linked = shadowOf(app).getNextStartedActivity();
        assertEquals(FetchGuideDetailsActivity.class.getName(), typed.getComponent().getClassName());
        // Comparing whole components, not only class names, also pins the package.
        assertEquals(typed.getComponent(), linked.getComponent());
        assertEquals("openday24", typed.getStringExtra("redeemCode"));
        assertEquals("openday24", linked.getStringExtra("redeemCode"));
    }
}
