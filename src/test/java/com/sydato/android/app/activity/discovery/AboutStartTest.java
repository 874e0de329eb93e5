/*
 * Follows the about screens from the home feed. The home activity for one space is built, and the
 * feed is polled until its last item can be scrolled to and laid out. The footer view found there
 * is then clicked. Each later screen is reached by reading the next started intent from the
 * application's shadow and building that activity by hand, checking first the version line and
 * then the asset loaded by the licences web view.
 */
package com.sydato.android.app.activity.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydato.android.BuildConfig;
import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.AboutActivity;
import com.sydato.android.app.activity.OpenSourceActivity;
import com.sydato.android.home.HomeActivity;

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
 * The about footer below the home feed opens the About screen (name and version), whose licences
 * row shows the open-source licences the app ships.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class AboutStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theHomeFooterOpensAboutAndTheLicences() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.makeIntent(app, "sydatodemo")).setup().get();
        RecyclerView feed = home.findViewById(R.id.homeRecyclerView);
        AboutFooterView footer = null;
        // Polls up to 200 rounds. The footer is the feed's last item, so once the adapter holds
        // more than one item the feed scrolls to the end and is measured and laid out at its own
        // size, which makes that item's view exist to be found.
        for (int i = 0; i < 200 && footer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1) {
                feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
                feed.measure(View.MeasureSpec.makeMeasureSpec(feed.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(feed.getHeight(), View.MeasureSpec.EXACTLY));
                feed.layout(feed.getLeft(), feed.getTop(), feed.getRight(), feed.getBottom());
                footer = find(feed, AboutFooterView.class);
            }
            // Sleeps 50 ms only while the footer is still missing, leaving time for background
            // loads to post to the main looper.
            if (footer == null) Thread.sleep(50);
        }
        assertNotNull(footer);
        footer.performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        Activity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The expected text is built from the app_name resource and BuildConfig.VERSION_NAME, so
        // it holds for any build.
        assertEquals(app.getString(R.string.app_name) + ", version " + BuildConfig.VERSION_NAME,
                ((TextView) aboutScreen.findViewById(R.id.version)).getText().toString());
        aboutScreen.findViewById(R.id.openSourceLicenses).performClick();
        Intent licences = shadowOf(app).getNextStartedActivity();
        Activity licencesScreen = Robolectric.buildActivity(OpenSourceActivity.class, licences).setup().get();
        // Robolectric's WebView records the last URL instead of rendering it, so the next line
        // also opens the asset to show the file is packaged.
        assertEquals("file:///android_asset/licenses.html",
                shadowOf((WebView) licencesScreen.findViewById(R.id.licenseWebView)).getLastLoadedUrl());
        assertNotNull(app.getAssets().open("licenses.html"));
    }

    /**
     * Depth-first search that starts with view itself and returns the first instance of type in
     * child order, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
