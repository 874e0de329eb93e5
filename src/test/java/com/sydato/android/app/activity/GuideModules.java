package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.home.guide_download.DownloadGuideActivity;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.persistence.SpacesManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * For the start tests of a guide's modules: downloads a guide of the local backend as a user does
 * (its details, then the download screen's button), opens it in ContainerActivity and launches a
 * module of its menu by the menu item's gb:// link, as ContainerView does on a click.
 */
public final class GuideModules {

    /**
     * Only static helpers; no instances.
     */
    private GuideModules() {
    }

    /**
     * Downloads only when GuideSet has no downloaded guide with this id, so a second call in the
     * same test reuses the first download. The container is always built for the current space's
     * uid and the guide id.
     */
    public static ContainerActivity openGuide(int guideId) throws InterruptedException {
        if (GuideSet.get().getDownloadedWithId(guideId) == null) {
            // The details activity is built for the guide and the current space, and the intent it
            // starts is used to build the download screen.
            Intent details = nextStarted(Robolectric.buildActivity(FetchGuideDetailsActivity.class,
                    FetchGuideDetailsActivity.Companion.makeIntent(RuntimeEnvironment.getApplication(), guideId,
                            SpacesManager.get().getCurrentSpace().getUid())).setup().get());
            DownloadGuideActivity download = Robolectric.buildActivity(DownloadGuideActivity.class, details).setup().get();
            download.findViewById(R.id.downloadButton).performClick();
            // Polls up to 200 times at 50 ms, about 10 seconds, until the guide counts as
            // downloaded; after the limit the container is built anyway.
            for (int i = 0; i < 200 && GuideSet.get().getDownloadedWithId(guideId) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        return Robolectric.buildActivity(ContainerActivity.class, ContainerActivity.makeIntent(RuntimeEnvironment.getApplication(),
                new GuideParams(SpacesManager.get().getCurrentSpace().getUid(), guideId))).setup().get();
    }

    /** The intent that the guide's menu item of the module starts with its link. */
    public static Intent launchModule(ContainerActivity guide, String module) throws InterruptedException {
        // The guide id is read back from the container's own intent extras.
        int guideId = new GuideParams(guide.getIntent().getExtras()).getGuideId();
        for (GuideMenuItem item : GuideSet.get().getDownloadedWithId(guideId).getDatabase(guide).getSession()
                .getGuideMenuItemDao().loadAll()) {
            if (item.getUrl().matches("gb://guide/" + guideId + "/" + module + "(\\?.*)?")) {
                UriLauncher.launch(item.getUrl(), guide);
                return nextStarted(guide);
            }
        }
        // Thrown as an AssertionError so the test fails naming the module and guide.
        throw new AssertionError("No " + module + " in the menu of guide " + guideId);
    }
}
