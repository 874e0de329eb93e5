/*
 * Drives a full download-then-remove flow under Robolectric against a local backend that is
 * started before the application. It fetches guide details through the app's REST API and
 * downloads two guides with RxDownloader. It then confirms the removal dialog for the first guide
 * and polls the space's GuideSet until that guide is gone. Downloads and removal finish away from
 * the test's flow, so every check goes through waitFor, which also drains the main looper so that
 * work posted there can run.
 */
package com.sydato.android.home.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.sydato.android.home.GuideApi;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.network.GuideDownloadTask;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.rxdownloader.RxDownloader;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.LocalBackend;

/**
 * From the app's start: removing a downloaded guide (RemoveGuideDialogBuilder, from a long press on a guide of the home
 * feed): the guide, downloaded from the local backend into the space, leaves the space's guides
 * once the user confirms.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class RemoveGuideStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Polls up to 200 times, sleeping 25 ms and idling the main looper each round, so it gives up
     * after about five seconds without failing itself. A timeout is reported only by the assertion
     * that follows the wait.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aDownloadedGuideIsRemovedFromTheSpace() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // execute() makes the call synchronously on the test thread, and body() is the parsed
        // guide that the download task is built from.
        HomeGuide guide = RetrofitProvider.newBuilderApi(GuideApi.class).getGuideDetails(101, "sydatodemo").execute().body();
        RxDownloader.getInstance().builder().addTask(new GuideDownloadTask(RuntimeEnvironment.getApplication(), guide,
                new DownloadExtras.Builder().build(), "sydatodemo", null)).build().subscribe();
        // subscribe() starts the download and returns at once, so the downloaded record has to be
        // polled for before any assertion.
        waitFor(() -> GuideSet.forSpace("sydatodemo").getDownloadedWithId(101) != null);
        assertTrue(GuideSet.forSpace("sydatodemo").contains(101));
        // A second guide downloaded into the space leaves the first in it.
        HomeGuide second = RetrofitProvider.newBuilderApi(GuideApi.class).getGuideDetails(102, "sydatodemo").execute().body();
        RxDownloader.getInstance().builder().addTask(new GuideDownloadTask(RuntimeEnvironment.getApplication(), second,
                new DownloadExtras.Builder().build(), "sydatodemo", null)).build().subscribe();
        waitFor(() -> GuideSet.forSpace("sydatodemo").getDownloadedWithId(102) != null);
        assertTrue(GuideSet.forSpace("sydatodemo").contains(101));

        RemoveGuideDialogBuilder.showDialog(activity, "sydatodemo", guide);
        // The cast assumes showDialog put up an AlertDialog; any other dialog kind would throw
        // ClassCastException here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The guide is removed only after the positive button is clicked, and the removal may
        // complete later, hence the wait before asserting.
        waitFor(() -> !GuideSet.forSpace("sydatodemo").contains(101));
        assertFalse(GuideSet.forSpace("sydatodemo").contains(101));
    }
}
