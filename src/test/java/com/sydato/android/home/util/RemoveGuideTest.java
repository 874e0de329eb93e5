package com.sydato.android.home.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.home.GuideApi;
import com.sydato.android.home.HomeTestApplication;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.network.GuideDownloadTask;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.rxdownloader.RxDownloader;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.LocalBackend;

/**
 * Removing a downloaded guide (RemoveGuideDialogBuilder, from a long press on a guide of the home
 * feed): the guide, downloaded from the local backend into the space, leaves the space's guides
 * once the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeTestApplication.class)
public class RemoveGuideTest {

    @Rule public LocalBackend backend = new LocalBackend();

    @Before
    public void pointTheAppAtTheLocalBackend() {
        RetrofitProvider.BASE_URL_DEFAULT = Settings.getAPIHost(RuntimeEnvironment.getApplication()) + "/";
        RetrofitProvider.builderRetrofit = null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aDownloadedGuideIsRemovedFromTheSpace() throws Exception {
        HomeGuide guide = RetrofitProvider.newBuilderApi(GuideApi.class).getGuideDetails(101, "sydato-demo").execute().body();
        RxDownloader.getInstance().builder().addTask(new GuideDownloadTask(RuntimeEnvironment.getApplication(), guide,
                new DownloadExtras.Builder().build(), "sydato-demo", null)).build().subscribe();
        waitFor(() -> GuideSet.forSpace("sydato-demo").getDownloadedWithId(101) != null);
        assertTrue(GuideSet.forSpace("sydato-demo").contains(101));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RemoveGuideDialogBuilder.showDialog(activity, "sydato-demo", guide);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !GuideSet.forSpace("sydato-demo").contains(101));
        assertFalse(GuideSet.forSpace("sydato-demo").contains(101));
    }
}
