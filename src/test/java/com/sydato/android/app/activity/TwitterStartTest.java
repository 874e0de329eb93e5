/*
 * Walks the Twitter module from signed-out to posting: first open, OAuth sign-in, listing,
 * tweeting and reopening. open starts the module the way its menu item does, optionally with
 * another dataSource, and waits through FeedStartTest.await until the list has replaced the
 * loading view. The OAuth step is split between the app and the test: the app loads the
 * authorisation page, the test posts that page's form without following redirects, and the
 * resulting Location is handed to the web view's client as a started page. The posted tweet and
 * the empty search are both checked by opening the module again with open.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.app.activity.FeedStartTest.await;
import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.component.ComponentEmptyState;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LocalBackend;

import twitter4j.Status;

/**
 * The Twitter module from the app's start: guide 101's "Summit tweets" item (dataSource
 * "#HarbourTechSummit") opens TwitterActivity, which offers the sign-in; TwitterLoginActivity runs
 * the OAuth sign-in against the backend's Twitter stand-in, whose authorisation page the test posts
 * as the person's browser would, and hands the callback to the web view. The module then lists the
 * hashtag's tweets and offers the tweet action, whose dialog holds the hashtag; the tweet posted
 * with it is listed when the module opens again, and a search that matches nothing shows no tweets.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class TwitterStartTest {

    /**
     * The authorisation page and the tweets both come from this rule's backend.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /** The module as its menu item opens it (with another dataSource, if given), once its list has loaded. */
    private static TwitterActivity open(ContainerActivity guide, String dataSource) throws Exception {
        Intent intent = GuideModules.launchModule(guide, "twitter");
        assertEquals(TwitterActivity.class.getName(), intent.getComponent().getClassName());
        if (dataSource != null) intent.putExtra("dataSource", dataSource);
        TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, intent).setup().get();
        await(() -> twitter.findViewById(R.id.list).getVisibility() == View.VISIBLE
                && twitter.findViewById(R.id.loadingTwitter).getVisibility() == View.GONE);
        return twitter;
    }

    /**
     * List rows are twitter4j Status objects, so the text is read from the adapter's item.
     */
    private static String text(ListView list, int position) {
        return ((Status) list.getAdapter().getItem(position)).getText();
    }

    @Test
    public void signsInListsTheHashtagAndAPostedTweet() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent intent = GuideModules.launchModule(guide, "twitter");
        // The first open is built by hand rather than through open, because a signed-out module
        // shows the login container and never reveals the list that open waits for.
        TwitterActivity twitter = Robolectric.buildActivity(TwitterActivity.class, intent).setup().get();
        ComponentEmptyState login = twitter.findViewById(R.id.login_container);
        assertEquals(View.VISIBLE, login.getVisibility());
        // Before the sign-in the options menu has no tweet item at all.
        assertNull(shadowOf(twitter).getOptionsMenu().findItem(R.id.tweet));

        login.getButton().performClick();
        Intent loginIntent = nextStarted(twitter);
        assertEquals(TwitterLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        TwitterLoginActivity loginScreen = Robolectric.buildActivity(TwitterLoginActivity.class, loginIntent).setup().get();
        // The login screen's content root has the web view as its first child.
        WebView web = (WebView) ((ViewGroup) loginScreen.findViewById(android.R.id.content)).getChildAt(0);
        // The authorisation URL is loaded only after a request token is fetched, so the test waits
        // for it.
        await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(backend.server().getBaseUrl() + "/twitter/oauth/authenticate?oauth_token="));
        // With redirects off, the form's answer keeps the callback URL in its Location header
        // instead of following it.
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        // The token is everything after "oauth_token=", so ".../authenticate?oauth_token=abc"
        // gives "abc"; this only works while it is the URL's last parameter.
        String token = page.substring(page.indexOf("oauth_token=") + "oauth_token=".length());
        String callback;
        try (Response authorised = browser.newCall(new Request.Builder().url(page).post(new FormBody.Builder()
                .add("oauth_token", token).add("screen_name", "liambyrne").add("password", "Regatta-Liam-6").build()).build()).execute()) {
            callback = authorised.header("Location");
        }
        // Handing the callback to onPageStarted is how the login client sees the redirect; it then
        // finishes the screen, which the next line waits for.
        shadowOf(web).getWebViewClient().onPageStarted(web, callback, null);
        await(loginScreen::isFinishing);
        ListView list = twitter.findViewById(R.id.list);
        // The signed-in TwitterActivity reloads on its own, so the test waits until its list has
        // rows.
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, login.getVisibility());
        // The backend holds two tweets for the hashtag, newest first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Robot regatta on the east quay this afternoon #HarbourTechSummit #robotics", text(list, 0));
        assertEquals("Liam Byrne", ((Status) list.getAdapter().getItem(0)).getUser().getName());

        // The toolbar's tweet action, absent before the sign-in, opens the dialog with the filter.
        MenuItem tweet = shadowOf(twitter).getOptionsMenu().findItem(R.id.tweet);
        assertTrue(tweet != null && tweet.isVisible());
        shadowOf(twitter).getOptionsMenu().performIdentifierAction(R.id.tweet, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(" #HarbourTechSummit", ((EditText) shown.findViewById(R.id.tweetText)).getText().toString());
        ((EditText) shown.findViewById(R.id.tweetText)).getText().insert(0, "Quay demo at 14:00");
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success is reported only by a toast, so the test waits for its text.
        await(() -> "Posted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Posted Successfully", ShadowToast.getTextOfLatestToast());

        // Reopening shows three tweets with the new one first.
        ListView again = open(guide, null).findViewById(R.id.list);
        assertEquals(3, again.getAdapter().getCount());
        assertEquals("Quay demo at 14:00 #HarbourTechSummit", text(again, 0));

        // A hashtag with no tweets gives an empty list, and the login container stays hidden
        // because the user is still signed in.
        TwitterActivity noMatch = open(guide, "#NoSuchTag");
        assertEquals(0, ((ListView) noMatch.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(View.GONE, noMatch.findViewById(R.id.login_container).getVisibility());
    }
}
