/*
 * Drives single sign-on from launch to the home screen, with the test acting as the browser engine
 * that Robolectric's WebView lacks. pageFinished gives the app's WebViewClient its finished-page
 * callback and then answers the JavaScript evaluation the app started, using the JSON found in the
 * page body. signIn fetches the sign-in page over real HTTP, posts the form to the same URL with
 * format=json, and waits for SSOLoginActivity to finish. The test then passes each result back up
 * the chain by hand: from the SSO screen to the splash, and from the splash to the launch screen.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.dialog.SSOAuthDialogCreator;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowWebView;

import stubserver.LocalBackend;

/**
 * Single sign-on from the app's start: the space signs in at its organisation's page (the
 * space's sso_url). The launch shows the sign-in splash, whose button opens SSOLoginActivity's web
 * view on that page; the user posts the organisation's form there, the app reads the JWT of the
 * answer page, fetches the profile with it, and the launch goes on to the home screen signed in.
 * Robolectric's WebView has no engine, so the test plays its part: it loads the pages and runs the
 * page script the app evaluates (the first "{...}" of the body).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class SsoLoginStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /** The browser's side of a finished page load: the client's callbacks and the app's script on the page's body. */
    private static void pageFinished(WebView view, String url, String html) {
        ShadowWebView web = shadowOf(view);
        web.getWebViewClient().onPageFinished(view, url);
        // The replaceAll drops everything up to and including <body> and everything from </body>
        // on. Without DOTALL the greedy match spans from the first "{" to the last "}" on one
        // line, so a body of <p>ok</p>{"a":1} yields {"a":1}.
        Matcher json = Pattern.compile("(\\{.*\\})").matcher(html.replaceAll("(?s).*<body>|</body>.*", ""));
        // Gson turns the matched text into a quoted JSON string, the form in which a script's
        // string result comes back; with no match the callback gets "null", as it would for an
        // undefined result.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(json.find() ? new Gson().toJson(json.group(1)) : "null");
    }

    /** Posts the organisation's form on SSOLoginActivity's page with a user's login; answers once the screen closes. */
    public static void signIn(SSOLoginActivity sso, String username, String password) throws Exception {
        // The page is whatever URL the activity last loaded into its web view, that is, the
        // organisation's sign-in page.
        WebView view = sso.findViewById(R.id.webView);
        String page = shadowOf(view).getLastLoadedUrl();
        OkHttpClient browser = new OkHttpClient();
        // The first pass only delivers the page itself; no login is sent yet.
        pageFinished(view, page, browser.newCall(new Request.Builder().url(page).build()).execute().body().string());
        String answer = page + "?format=json";
        // The form goes to the same page with ?format=json; the answer body carries the JSON that
        // the app's script reads.
        pageFinished(view, answer, browser.newCall(new Request.Builder().url(answer).post(new FormBody.Builder()
                .add("username", username).add("password", password).build()).build()).execute().body().string());
        // The loop waits at most 200 × 50 ms for the app to fetch the profile and close the
        // screen; a timeout surfaces in the caller's assertions.
        for (int i = 0; i < 200 && !sso.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void theOrganisationsSignInPageSignsInAndOpensHome() throws Exception {
        // Giving the space a relative sso_url is what makes the launch go to the SSO splash
        // instead of the usual start.
        JsonObject changes = new JsonObject();
        changes.addProperty("sso_url", "/sso/riversideuniversity/");
        backend.store().updateSpace("sydatodemo", changes);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent splashIntent = nextStarted(launch);
        assertEquals(SSOLoginSplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        SSOLoginSplashActivity splash = Robolectric.buildActivity(SSOLoginSplashActivity.class, splashIntent).setup().get();
        splash.findViewById(R.id.ssoLoginButton).performClick();
        Intent ssoIntent = nextStarted(splash);
        SSOLoginActivity sso = Robolectric.buildActivity(SSOLoginActivity.class, ssoIntent).setup().get();

        // The relative path is resolved against the backend's base URL before it is loaded.
        assertEquals(backend.server().getBaseUrl() + "/sso/riversideuniversity/",
                shadowOf((WebView) sso.findViewById(R.id.webView)).getLastLoadedUrl());
        // A page's HTTP sign-in dialog, cancelled, answers with a cancel and sends no login.
        final List<String> heard = new ArrayList<>();
        // The dialog is created on its own with a listener that only records which callback fired.
        AlertDialog auth = SSOAuthDialogCreator.create(sso, new SSOAuthDialogCreator.Listener() {
            @Override public void onSubmit(String username, String password) { heard.add("submit"); }
            @Override public void onCancel() { heard.add("cancel"); }
        });
        auth.show();
        auth.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel must report exactly one "cancel" and never "submit".
        assertEquals(Collections.singletonList("cancel"), heard);

        signIn(sso, "mtanaka", "Campus-Kelp-3");
        // The SSO screen's result is OK, the session is logged in, and the current user is the
        // profile fetched with the JWT.
        assertEquals(Activity.RESULT_OK, shadowOf(sso).getResultCode());
        assertTrue(SessionState.getInstance(sso).isUserLoggedIn());
        assertEquals("mei.tanaka@example.org", GlobalsUtil.CURRENT_USER.getEmail());

        // The SSO result is passed to the splash, which then finishes, and its own result is
        // forwarded to the launch screen. The launch screen only starts home once it receives that
        // result.
        shadowOf(splash).receiveResult(ssoIntent, Activity.RESULT_OK, shadowOf(sso).getResultIntent());
        assertTrue(splash.isFinishing());
        shadowOf(launch).receiveResult(splashIntent, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
        Intent home = nextStarted(launch);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }
}
