/*
 * Follows the RSS module from guide 101's menu through the feed list to an item's page. The feed
 * is loaded in the background, so the list is polled until it fills. The item click starts
 * RssInfoActivity, which is built by hand from the recorded intent. Its web view is checked
 * through Robolectric's record of the last loadDataWithBaseURL call, including how it wraps a page
 * that brings its own XML declaration and how it handles a link with no scheme.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.model.RssItem;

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
 * The "rss" menu item of guide 101 opens RssActivity, which reads the local backend's feed and
 * lists its items; tapping one shows its title and text in RssInfoActivity.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class RssStartTest {

    /**
     * The feed read by RssActivity is this rule's backend.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theFeedIsListedAndAnItemShowsItsText() throws Exception {
        // Launching first sets up the app's start state; the intent LaunchActivity starts is
        // dropped.
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent rssIntent = GuideModules.launchModule(guide, "rss");
        assertEquals(RssActivity.class.getName(), rssIntent.getComponent().getClassName());

        RssActivity rss = Robolectric.buildActivity(RssActivity.class, rssIntent).setup().get();
        ListView list = rss.findViewById(R.id.list);
        // The adapter exists as soon as the activity is set up, and the loop waits at most 200 ×
        // 50 ms for its first rows.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The backend's feed has two items, and the first is the regatta item that is opened
        // below.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Robot regatta moves to the east quay", ((RssItem) list.getAdapter().getItem(0)).getTitle());

        // The click passes a real row view and the adapter's id so the list's item click listener
        // sees what a tap would give it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        // Idling lets the click's startActivity run before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent infoIntent = nextStarted(rss);
        assertEquals(RssInfoActivity.class.getName(), infoIntent.getComponent().getClassName());
        RssInfoActivity info = Robolectric.buildActivity(RssInfoActivity.class, infoIntent).setup().get();
        assertEquals("Robot regatta moves to the east quay", ((TextView) info.findViewById(R.id.rssTitle)).getText().toString());
        // The page is rendered through loadDataWithBaseURL, so that record, not loadData's, holds
        // the HTML that is shown.
        String shown = shadowOf((WebView) info.findViewById(R.id.rssWebView)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("east quay at 15:00"));

        // A page that brings its own XML declaration keeps it whole, before the template; a link
        // without a scheme is swallowed rather than crashing the screen.
        WebView web = info.findViewById(R.id.rssWebView);
        // Calling loadData on this web view produces a loadDataWithBaseURL record, so the view
        // wraps content in its template. The assertion shows that an incoming XML declaration is
        // put first and the template's head follows it.
        web.loadData("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<p>Quay</p>", "text/html", "UTF-8");
        shown = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<head>"));
        // true means the client handles "regatta.html" itself instead of letting the web view
        // navigate to it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "regatta.html"));
    }
}
