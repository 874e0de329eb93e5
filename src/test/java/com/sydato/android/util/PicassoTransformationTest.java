/*
 * Loads generated PNG files through ViewUtils.setImage and ImageUtil, which use Picasso, and
 * checks the results. It checks the size of the circle and blur transformations, the visibility of
 * the view after a load and after an empty URL, and that a shared image reaches its listener once
 * as a saved file. Robolectric's main looper is driven in 100 ms steps while background decoding
 * runs on real time.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PicassoTransformationTest {

    private Bitmap loadInto(ImageView view, File image, com.squareup.picasso.Transformation transformation) throws Exception {
        ViewUtils.setImage(null, view, "file://" + image.getAbsolutePath(), false, true, transformation);
        long end = System.currentTimeMillis() + 10000;
        while (view.getDrawable() == null && System.currentTimeMillis() < end) {
            // Picasso's dispatcher batches results for 200 ms of the (frozen) test clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real-time sleep gives Picasso's background threads time to decode before the
            // next looper step.
            Thread.sleep(20);
        }
        assertNotNull("Picasso delivered no image", view.getDrawable());
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private File png(int width, int height) throws Exception {
        // Writes a blank, transparent ARGB image of the given size to a new temporary PNG file.
        File file = File.createTempFile("picture", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
        return file;
    }

    @Test
    public void anAvatarIsLoadedThroughPicassoAndCroppedToItsCentredSquare() throws Exception {
        ImageView avatar = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap shown = loadInto(avatar, png(40, 20), new CircleTransformation());

        // A 40×20 source gives a square whose side is the shorter edge, 20, for a 20×20 result.
        assertEquals(20, shown.getWidth());
        assertEquals(20, shown.getHeight());
        assertEquals(View.VISIBLE, avatar.getVisibility());
    }

    @Test
    public void aBlurredCoverTakesTheAskedSizeAndAMissingImageHidesTheView() throws Exception {
        ImageView cover = new ImageView(RuntimeEnvironment.getApplication());
        Bitmap shown = loadInto(cover, png(100, 50),
                new BlurTransformation(RuntimeEnvironment.getApplication(), 60, 30));
        // The 60 and 30 given to BlurTransformation set the output to 60×30, even though the
        // source is 100×50.
        assertEquals(60, shown.getWidth());
        assertEquals(30, shown.getHeight());

        // With an empty URL, the view is hidden and cleared right after the call, with no looper
        // pumping.
        ViewUtils.setImage(null, cover, "", false, true, new CircleTransformation());
        assertEquals(View.GONE, cover.getVisibility());
        assertTrue(cover.getDrawable() == null);
    }

    @Test
    public void aSharedImageReachesItsListenerOnceAsTheSavedFile() throws Exception {
        final List<Uri> results = new ArrayList<>();
        ImageUtil.loadUriFromImageUrl(RuntimeEnvironment.getApplication(), "file://" + png(30, 20).getAbsolutePath(),
                new ImageUtil.ImageUriListener() {
                    @Override
                    public void onFinished(Uri uri) {
                        results.add(uri);
                    }
                });
        // Pumps up to 200 rounds, each a 100 ms looper step plus a 20 ms sleep, and stops once the
        // latest recorded URI is non-null.
        for (int i = 0; i < 200 && (results.isEmpty() || results.get(results.size() - 1) == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        // Exactly one callback must have arrived, and its URI path must name an existing file.
        assertEquals(1, results.size());
        assertTrue(new File(results.get(0).getPath()).isFile());
    }
}
