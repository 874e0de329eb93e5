/*
 * Types a passphrase, submits it, and hands each started intent on to the next activity by hand.
 * The submit's intent builds FetchGuideDetailsActivity, whose answer arrives asynchronously and is
 * awaited with GuideDownloadStartTest.nextStarted. The guide carried in the download screen's
 * intent is then read back to check which guide the passphrase unlocked.
 */
package com.sydato.android.home.passphrase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.home.guide_download.DownloadGuideActivity;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.home.guide_download.GuideDownloadStartTest;
import com.sydato.android.home.model.HomeGuide;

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
 * A passphrase typed in HomeEnterPassphraseActivity is redeemed by FetchGuideDetailsActivity with
 * the local backend, which opens the download screen of the guide behind it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class PassphraseStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aPassphraseOpensTheGuideItUnlocks() throws Exception {
        HomeEnterPassphraseActivity enter = Robolectric.buildActivity(HomeEnterPassphraseActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.passphrase)).setText("openday24");
        enter.findViewById(R.id.submit).performClick();
        // The submit starts its activity without waiting on the network, so the intent can be read
        // straight away.
        Intent redeem = shadowOf(enter).getNextStartedActivity();

        FetchGuideDetailsActivity fetch = Robolectric.buildActivity(FetchGuideDetailsActivity.class, redeem).setup().get();
        Intent details = GuideDownloadStartTest.nextStarted(fetch);
        assertEquals(DownloadGuideActivity.class.getName(), details.getComponent().getClassName());
        // The key comes from DownloadGuideActivity's companion, so the test reads the same extra
        // that the screen is given.
        HomeGuide guide = details.getParcelableExtra(DownloadGuideActivity.Companion.getGuideKey());
        assertEquals("Campus Open Day", guide.getName());
    }
}
