/*
 * Walks the attendees module as a user would, on the full application against the local backend.
 * After launch and sign-in, GuideModules opens guide 101 and builds the module's intent, and the
 * list activity is then driven by clicks. Every click ends in an asynchronous request, so await
 * polls both the views and the backend's stored attendance. One adapter is watched through
 * check-in, check-out and the profile step. The token read after sign-in is reused to query the
 * backend's invitations directly.
 */
package com.sydato.android.app.activity.attendees;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static com.sydato.android.rest.SignedInCallsStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.GuideModules;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.registration.LoginStartTest;
import com.sydato.android.persistence.SessionState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.LocalBackend;

/**
 * The attendees module from the app's start: a signed-in user opens "Attendees" from the guide's
 * menu, sees the people the backend has checked in, checks in and out with the list's button,
 * opens an attendee's public profile and asks to connect, which (checked out) checks in first; the
 * backend records each check-in and the invitation.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class AttendeesStartTest {

    /**
     * The signed-in user's email, used for sign-in and to read that user's attendance from the
     * backend's store.
     */
    private static final String ADA = "ada.okafor@example.org";

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void attendeesAreListedAndTheUserChecksInAndConnects() throws Exception {
        // Seeded before the app starts, so the list has one other attendee to show and later open.
        backend.store().getSocial().setAttending(101, "tomas.lind@example.org", true);
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        LoginStartTest.signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), ADA, "Quayside-2024");
        String token = SessionState.getInstance(RuntimeEnvironment.getApplication()).getData();

        ContainerActivity guide = GuideModules.openGuide(101);
        Intent attendeesIntent = GuideModules.launchModule(guide, "attendees");
        assertEquals(AttendeesActivity.class.getName(), attendeesIntent.getComponent().getClassName());
        AttendeesActivity attendees = Robolectric.buildActivity(AttendeesActivity.class, attendeesIntent).setup().visible().get();
        RecyclerView list = attendees.findViewById(R.id.attendeesList);
        // The adapter is attached and filled asynchronously, so both are awaited before it is cast
        // and read.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        AttendeesAdapter adapter = (AttendeesAdapter) list.getAdapter();
        // The seeded attendee is expected in the last row.
        assertEquals("Tomas", adapter.getItem(adapter.getItemCount() - 1).getFirstName());

        // The list's button checks in, and again out.
        View checkIn = attendees.findViewById(R.id.checkInButton);
        checkIn.performClick();
        // Also waiting on isEnabled keeps the second click from landing while the button is still
        // busy with the first request.
        await(() -> backend.store().getSocial().isAttending(101, ADA) && checkIn.isEnabled());
        assertTrue(backend.store().getSocial().isAttending(101, ADA));
        checkIn.performClick();
        await(() -> !backend.store().getSocial().isAttending(101, ADA));
        assertFalse(backend.store().getSocial().isAttending(101, ADA));

        // An attendee's public profile; asking to connect while checked out asks to check in first.
        await(() -> adapter.getItemCount() == 1);
        // After check-out only the seeded attendee is listed. The list is measured and laid out at
        // 480 by 800 by hand, so the RecyclerView creates a child view that can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(list.getChildCount() - 1).performClick();
        // The row's click starts the public profile; nextStarted hands back that intent.
        Intent profileIntent = nextStarted(attendees);
        assertEquals(PublicProfileActivity.class.getName(), profileIntent.getComponent().getClassName());
        PublicProfileActivity profile = Robolectric.buildActivity(PublicProfileActivity.class, profileIntent).setup().visible().get();
        // The opaque loading overlay turning GONE marks the profile as loaded.
        await(() -> profile.findViewById(R.id.loadingOverlayPublicProfileViewOpaque).getVisibility() == View.GONE);
        assertEquals("Tomas Lind", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        // Connecting while checked out first raises a dialog; idling the main looper lets it show
        // before its positive button is pressed.
        profile.findViewById(R.id.connectAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the last response body for the failure message,
        // since a lambda cannot assign a local variable.
        String[] invitations = {""};
        await(() -> (invitations[0] = backend.call("GET", backend.server().getBaseUrl() + "/api/connection-invitations/", null,
                Collections.singletonMap("Authorization", token)).body().string()).contains("9002"));
        // The invitation to legacy id 9002 and the restored attendance together show that
        // confirming the dialog checked in and then sent the request.
        assertTrue(invitations[0], invitations[0].contains("9002"));
        assertTrue(backend.store().getSocial().isAttending(101, ADA));
    }
}
