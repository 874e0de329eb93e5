/*
 * Drives the global search end to end against the stub backend. The home screen's find-a-guide row
 * starts GlobalSearchActivity, a query is submitted through the keyboard's search action, and the
 * result pages are read back as the texts of their views. A second query finds a space with single
 * sign-on. The test then carries each started intent and each activity result by hand through the
 * switch, splash, sign-on and download screens, because Robolectric starts none of them itself.
 * Two tree walkers, find and texts, serve every lookup; find is public and shared.
 */
package com.sydato.android.spaces.search;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.app.activity.SsoLoginStartTest;
import com.sydato.android.app.activity.SwitchSpaceActivity;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.spaces.DownloadSpaceActivity;
import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.android.spaces.Subspace;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.spaces.view.FindGuideView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;
import java.util.ArrayList;

import stubserver.LocalBackend;

/**
 * The space drawer's "find a guide" row opens the global search, whose query finds spaces and
 * guides of every space on the backend; a space with single sign-on found there is switched to
 * through the organisation's login.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class GlobalSearchStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aSearchFindsSpacesAndGuides() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.makeIntent(app, "sydatodemo")).setup().get();
        // find returns the first FindGuideView in the home screen's tree. The click only records
        // an intent, which is read on the next line.
        find(home.getWindow().getDecorView(), FindGuideView.class).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(GlobalSearchActivity.class.getName(), search.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(GlobalSearchActivity.class, search).setup().get();
        EditText field = screen.findViewById(R.id.searchField);
        field.setText("museum");
        // onEditorAction with IME_ACTION_SEARCH submits the query the way the keyboard's search
        // key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = screen.findViewById(R.id.viewPager);
        // The progress view is visible while the search runs. The loop stops when it hides or
        // after about 10 s.
        for (int i = 0; i < 200 && screen.findViewById(R.id.searchProgress).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The pager is measured and laid out by hand at 2000 by 2000 pixels. A ViewPager adds its
        // pages' views during measure and layout, and nothing else triggers those passes here.
        results.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 2000, 2000);
        List<String> texts = new ArrayList<>();
        texts(results, texts);
        // One expected text is a space's name and the other a guide's title, so a single query
        // must reach both kinds. The failure message lists every text found.
        assertTrue(texts.toString(), texts.contains("City Museums"));
        assertTrue(texts.toString(), texts.contains("Museum Late: Deep Sea"));

        // A later page of spaces goes under the first page, which stays.
        GlobalSearchSpacesView spaces = find(results, GlobalSearchSpacesView.class);
        // The items are copied, because the adapter's own list grows on the next line.
        List<Subspace> firstPage = new ArrayList<>(spaces.getAdapter().getItems());
        // Loading the same items again as a later page must append them: the item count doubles,
        // so 3 rows become 6.
        spaces.getPresenter().onPageLoaded(firstPage, false);
        assertEquals(2 * firstPage.size(), spaces.getAdapter().getItemCount());

        // A space with single sign-on: its row switches to it through the organisation's login,
        // and the switch screen closes on the new space. The last query's rows stay until the
        // new answer comes, so the wait is for Riverside's own row.
        field.setText("riverside");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SubspaceItemView row = null;
        List<String> rowTexts = new ArrayList<>();
        // Each round re-measures and lays out the pager, because its rows change only during
        // layout. It then takes the first SubspaceItemView and reads that row's texts until they
        // hold the new space's name.
        for (int i = 0; i < 200 && !rowTexts.contains("Riverside University"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            results.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            results.layout(0, 0, 2000, 2000);
            row = find(results, SubspaceItemView.class);
            rowTexts.clear();
            if (row != null) texts(row, rowTexts);
            if (!rowTexts.contains("Riverside University")) Thread.sleep(50);
        }
        row.performClick();
        // Each screen's started intent is read from the activity that started it, and the next
        // screen is built from that intent by hand.
        Intent switchIntent = nextStarted(screen);
        assertEquals(SwitchSpaceActivity.class.getName(), switchIntent.getComponent().getClassName());
        SwitchSpaceActivity switching = Robolectric.buildActivity(SwitchSpaceActivity.class, switchIntent).setup().get();
        // The switch screen goes straight to the sign-on splash for this space.
        Intent splashIntent = nextStarted(switching);
        assertEquals(SSOLoginSplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        SSOLoginSplashActivity splash = Robolectric.buildActivity(SSOLoginSplashActivity.class, splashIntent).setup().get();
        splash.findViewById(R.id.ssoLoginButton).performClick();
        Intent ssoIntent = nextStarted(splash);
        SSOLoginActivity sso = Robolectric.buildActivity(SSOLoginActivity.class, ssoIntent).setup().get();
        // SsoLoginStartTest.signIn fills in the organisation's login form. Its result code and
        // intent are then handed back to the splash screen, as the system would do on return.
        SsoLoginStartTest.signIn(sso, "mtanaka", "Campus-Kelp-3");
        shadowOf(splash).receiveResult(ssoIntent, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
        // After the login result, the splash starts the space download.
        Intent downloadIntent = nextStarted(splash);
        DownloadSpaceActivity download = Robolectric.buildActivity(DownloadSpaceActivity.class, downloadIntent).setup().get();
        // The same wait as for any download: at most 200 idles, 50 ms apart, until the activity
        // finishes.
        for (int i = 0; i < 200 && !download.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Results travel back up the chain in reverse order: from the download to the splash, then
        // from the splash to the switch screen. The switch screen must then finish with RESULT_OK
        // and the new space current.
        shadowOf(splash).receiveResult(downloadIntent, shadowOf(download).getResultCode(), shadowOf(download).getResultIntent());
        shadowOf(switching).receiveResult(splashIntent, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
        assertTrue(switching.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(switching).getResultCode());
        assertEquals("riversideuniversity", SpacesManager.get().getCurrentSpace().getUid());
    }

    /**
     * Walks depth-first and returns the first view of the type, the root included, or null when
     * there is none. The loop condition stops at leaves without needing a cast.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Collects the text of every TextView in tree order, across all of the pager's laid-out pages.
     */
    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
