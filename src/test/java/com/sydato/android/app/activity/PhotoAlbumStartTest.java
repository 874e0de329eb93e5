package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.registration.LoginStartTest;
import com.sydato.android.cache.AlbumPhotoCache;
import com.sydato.android.feature.photos.album.AlbumActivity;
import com.sydato.android.feature.photos.gallery.GalleryActivity;
import com.sydato.android.feature.photos.gallery.GalleryAdapter;
import com.sydato.android.feature.photos.gallery.GalleryPhotoView;
import com.sydato.android.feature.photos.util.OnPhotoOverFlowSelectedListener;
import com.sydato.android.feed.CreatePostActivity;
import com.sydato.android.feed.PostDetailActivity;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.util.PhotoAlbumUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import stubserver.LocalBackend;

/**
 * A guide's photo album: its menu item opens AlbumActivity, which shows the album's photos from
 * the backend; the upload button asks a signed-out user to log in, then picks a photo, and the
 * post screen sends it (PhotoCompressionTask, PhotoUploadTask); the backend keeps it in the album,
 * which then shows it too. In the gallery its author deletes it, and reports and comments on
 * another's photo.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAlbumStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    private static void awaitCount(RecyclerView grid, int count) throws InterruptedException {
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() != count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private String album() throws Exception {
        return backend.call("GET", backend.server().getBaseUrl() + "/service/v2/guides/harbour-tech-summit/photos/?album=1",
                null, Collections.<String, String>emptyMap()).body().string();
    }

    /** Opens the grid's first photo in the gallery and picks the given option of its menu, confirmed. */
    private static GalleryActivity choose(AlbumActivity album, RecyclerView grid, int option) throws Exception {
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent galleryIntent = nextStarted(album);
        assertEquals(GalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
        View menu = gallery.findViewById(R.id.photoOverflowMenuIcon);
        for (int i = 0; i < 200 && !menu.hasOnClickListeners(); i++) {
            // The menu works once the photo is loaded; Picasso hands its results on 200 ms apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        // The gallery opened from the album pages through all of the album's photos.
        assertEquals(grid.getAdapter().getItemCount(),
                ((ViewPager) gallery.findViewById(R.id.photo_gallery_view_pager)).getAdapter().getCount());
        menu.performClick();
        ListView options = (ListView) shadowOf(gallery.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(gallery.getString(option), options.getItemAtPosition(0));
        options.performItemClick(null, 0, 0);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return gallery;
    }

    @Test
    public void theAlbumShowsTheGuidesPhotosAndAnUploadedOne() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        // A name that no album of the menu has gives the not-found id.
        assertEquals(-1, PhotoAlbumUtil.getPhotoAlbumId(guide, "No such album"));
        Intent albumIntent = GuideModules.launchModule(guide, "photos");
        assertEquals(AlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        RecyclerView grid = album.findViewById(R.id.photos_recycler_view);
        awaitCount(grid, 2);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Uploading asks a signed-out user to log in first, then for a photo.
        album.findViewById(R.id.photo_upload_fab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = nextStarted(album);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginStartTest.signIn(login, "ada.okafor@example.org", "Quayside-2024");
        shadowOf(album).receiveResult(login, Activity.RESULT_OK, null);
        File picked = new File(album.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF1E6FD9);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(album).receiveResult(nextStarted(album), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent post = nextStarted(album);
        assertEquals(CreatePostActivity.class.getName(), post.getComponent().getClassName());
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, post).setup().get();
        ((TextView) create.findViewById(R.id.postText)).setText("Our stand");
        shadowOf(create).clickMenuItem(R.id.createPostSend);
        awaitCount(grid, 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(album(), album().contains("\"machine_readable_text\":\"Our stand\"") && album().contains("\"width\":40"));

        // Its author deletes it in the gallery; someone else's photo is reported.
        GalleryActivity gallery = choose(album, grid, R.string.DELETE_PHOTO);
        awaitCount(grid, 2);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(gallery.isFinishing());
        assertFalse(album().contains("Our stand"));
        gallery = choose(album, grid, R.string.REPORT_PHOTO);
        for (int i = 0; i < 200 && !album.getString(R.string.REPORTED_SUCCESSFULLY).equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(album.getString(R.string.REPORTED_SUCCESSFULLY), ShadowToast.getTextOfLatestToast());

        // A comment on the photo, from its comment button.
        gallery.findViewById(R.id.photoComment).performClick();
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, nextStarted(gallery)).setup().get();
        ((TextView) detail.findViewById(R.id.commentText)).setText("Lovely light");
        detail.findViewById(R.id.sendComment).performClick();
        String discussion = "";
        for (int i = 0; i < 200 && !discussion.contains("Lovely light"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            discussion = backend.call("GET", backend.server().getBaseUrl() + "/api/comment-discussions/harbour-tech-summit/photo/2/",
                    null, Collections.<String, String>emptyMap()).body().string();
        }
        assertTrue(discussion, discussion.contains("Lovely light"));

        // A page shown again with a photo that fails to load leaves the earlier bitmap usable.
        GalleryPhotoView page = new GalleryPhotoView(gallery.getLayoutInflater().inflate(R.layout.view_gallery_photo, null), 1);
        GalleryAdapter pages = (GalleryAdapter) ((ViewPager) gallery.findViewById(R.id.photo_gallery_view_pager)).getAdapter();
        page.showPhoto(pages.getItem(0).getPhoto(), true);
        for (int i = 0; i < 200 && page.getBitmap() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        Bitmap earlier = page.getBitmap();
        AlbumPhoto missing = pages.getItem(1).getPhoto();
        missing.setUrl(backend.server().getBaseUrl() + "/no-such-photo.jpg");
        page.showPhoto(missing, true);
        for (int i = 0; i < 200 && page.getBitmap() != null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
        assertFalse(earlier.isRecycled());

        // The menu of a page with no photo offers no Share, whose link names the photo.
        new OnPhotoOverFlowSelectedListener(gallery, null, 0, 0, null, false, true).onClick(gallery.findViewById(R.id.photoOverflowMenuIcon));
        ListView noPhoto = (ListView) shadowOf(gallery.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(gallery.getString(R.string.DOWNLOAD_PHOTO), noPhoto.getItemAtPosition(0));

        // Cached photos 1 and 12: each is found and deleted by its own id.
        AlbumPhotoCache cache = new AlbumPhotoCache(album, 7);
        for (int id : new int[]{1, 12}) {
            AlbumPhoto photo = new AlbumPhoto();
            photo.setId(id);
            cache.write(photo);
        }
        assertEquals(1, cache.getPhoto(1).getId());
        assertTrue(cache.delete(cache.getPhoto(1)));
        assertEquals(12, cache.getPhotos().get(0).getId());
    }
}
