/*
 * Exercises guide bundle storage on a Robolectric app. GuideBundles.save builds a bundle on disk
 * from a guide id, key and name, and the tests then read it through GuideBundle,
 * GuideBundleFactory, greenDAO, BundlePersistence and GlobalsUtil. The tests cover unpacking and
 * opening guide.db, InvalidGuideBundle for unknown keys, screen-density fallback for image paths,
 * deletion, empty and path-escaping zips, empty and malformed manifests, and a failed move of
 * guides from the SD card back to internal storage.
 */
package com.sydato.android.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.sydato.android.guide.DaoMaster;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideMenuItemDao;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideBundleFactoryTest {

    /**
     * Every bundle path in these tests is resolved from this application context, so all bundles
     * live under its storage folders.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void downloadedZipIsUnpackedAndItsGuideDatabaseOpens() throws Exception {
        // Guide id 5, key "gb5" and name "Expo" are the values read back from guide.db below.
        GuideBundle bundle = GuideBundles.save(context, 5, "gb5", "Expo");

        assertTrue(bundle.exists());
        assertTrue(bundle.getFile("images/logo@2x.png").exists());
        // After unpacking, no downloaded .zip file is left among the bundle's files.
        for (File file : bundle.getFiles()) {
            assertFalse(file.getName().endsWith(".zip"));
        }

        // Opened the way GuideDatabase opens a bundle's guide.db.
        SQLiteDatabase db = new GuideDatabaseOpenHelperBuilder()
                .setContext(context)
                .setLocation(bundle.getFilePath("guide.db"))
                .build()
                .getWritableDatabase();
        // With IdentityScopeType.None greenDAO keeps no entity cache, so each load below reads the
        // row from the database.
        DaoSession session = new DaoMaster(db).newSession(IdentityScopeType.None);
        assertEquals("Expo", session.getGuideDao().load(5L).getName());
        assertEquals("Keynote", session.getGuideEventDao().load(42L).getName());
        assertEquals("Agenda", session.getGuideMenuItemDao().queryBuilder()
                .where(GuideMenuItemDao.Properties.Purpose.eq("Schedule")).unique().getName());
        assertEquals("Austin", session.getGuideVenueDao().loadAll().get(0).getCity());
        db.close();
    }

    @Test
    public void missingBundlesAreInvalidAndDensitiesFallBack() throws Exception {
        // "gb7" is never saved, so both lookups give an InvalidGuideBundle, and its stream for any
        // file is empty: the first read returns -1.
        assertTrue(GuideBundleFactory.get("gb7", context) instanceof InvalidGuideBundle);
        assertTrue(GuideBundleFactory.createFromAssets("gb7", context) instanceof InvalidGuideBundle);
        assertEquals(-1, GuideBundleFactory.get("gb7", context).getInputStream("guide.db").read());

        GuideBundle bundle = GuideBundles.save(context, 5, "gb5", "Expo");
        // No @mdpi file: a medium-density screen takes the @2x one before the plain name.
        assertEquals(bundle.getFilePath("images/logo@2x.png"), bundle.makeScaledBitmapPath("images/logo.png"));
        // No density variant of missing.png exists, so the lookup returns the FILE_NOT_FOUND
        // sentinel instead of a path.
        assertEquals(GuideBundle.FILE_NOT_FOUND, bundle.makeScaledBitmapPath("images/missing.png"));

        // deleteGuide reports success with true, and a later lookup of the same key gives a bundle
        // that no longer exists.
        assertTrue(GuideBundle.deleteGuide("gb5", context));
        assertFalse(GuideBundleFactory.get("gb5", context).exists());
    }

    @Test
    public void aZipThatExtractsNothingLeavesNoBundle() throws Exception {
        ByteArrayOutputStream empty = new ByteArrayOutputStream();
        // Closing a ZipOutputStream that had no entries still writes a valid archive with only its
        // end record, so extraction runs but yields no files.
        new ZipOutputStream(empty).close();
        GuideBundleFactory.createFromZipFile(new ByteArrayInputStream(empty.toByteArray()), "gb6", context);
        assertTrue(GuideBundleFactory.get("gb6", context) instanceof InvalidGuideBundle);
    }

    @Test
    public void aGuideWhoseManifestIsEmptyStillOpens() throws Exception {
        final GuideBundle bundle = GuideBundles.save(context, 8, "gb8", "Expo");
        // Overwrites the saved manifest with empty text.
        FileUtils.writeStringToFile(bundle.getFile("manifest.json"), "", "UTF-8");
        // Built without the bundle, as the app database needs the whole app.
        GlobalsUtil.setGuide(new Guide(null, new GuideSummary("gb8", context)) {
            @Override
            public GuideBundle getBundle() {
                return bundle;
            }
        });
        assertEquals(8, GlobalsUtil.GUIDE_ID);
    }

    @Test
    public void aMalformedManifestFindsNoBundleImage() throws Exception {
        GuideBundle bundle = GuideBundles.save(context, 10, "gb10", "Expo");
        // The value after the colon is missing, so this manifest is not valid JSON; the lookup is
        // expected to return null instead of throwing.
        FileUtils.writeStringToFile(bundle.getFile("manifest.json"), "{\"files\": {\"images/logo@2x.png\": }}", "UTF-8");
        BundlePersistence bundlePersistence = new BundlePersistence(new BundleLocationPersistence(context), context.getResources());
        assertNull(bundlePersistence.getImageAsFile("gb10", "images/logo"));
    }

    @Test
    public void aFailedMoveBackToInternalStorageKeepsTheGuidesOnTheSDCard() throws Exception {
        // External storage reads as mounted, which lets the first move to the SD card succeed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GuideStorageOptions options = new GuideStorageOptions(context);
        assertEquals("moved", move(options, true));
        // Adds a "gb11" bundle folder on the SD card so the move back has something to carry.
        FileUtils.forceMkdir(new File(GuideBundle.getExternalGuideBundlesDirectory(context), "gb11"));
        // A file in place of the internal guides folder: the bundles cannot be moved into it.
        File internal = GuideBundle.getInternalGuideBundlesDirectory(context);
        FileUtils.deleteDirectory(internal);
        assertTrue(internal.createNewFile());

        // The move back must fail, and the setting must still report the guides as saved to the SD
        // card.
        assertTrue(move(options, false).startsWith("failed"));
        assertTrue(options.isGuidesSavedToSDCard());
    }

    /**
     * Starts a move and pumps the main looper until a listener fires or 10 seconds pass. It
     * returns "moved", "failed: " plus the message, or "null" when neither listener ran, because
     * String.valueOf gets a null reference.
     */
    private String move(GuideStorageOptions options, boolean toSDCard) throws InterruptedException {
        // A one-element array lets the anonymous listener store its outcome.
        final String[] result = {null};
        options.setGuidesSavedToSDCard(toSDCard, new GuideStorageOptions.MoveGuidesListener() {
            @Override public void onMoveSuccessful() {
                result[0] = "moved";
            }
            @Override public void onMoveFailed(String message) {
                result[0] = "failed: " + message;
            }
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < deadline) {
            // idle runs the tasks posted to the main thread, and the short sleep gives background
            // work time to post its result.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return String.valueOf(result[0]);
    }

    @Test
    public void aZipEntryCannotWriteOutsideItsGuideFolder() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // The entry name climbs one level above the folder of "gb9".
        zip.putNextEntry(new ZipEntry("../gb9-escaped.txt"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        zip.close();
        GuideBundleFactory.createFromZipFile(new ByteArrayInputStream(bytes.toByteArray()), "gb9", context);
        // An escaped entry would land beside the gb9 folder, in its parent directory, so that is
        // where the test looks for it.
        assertFalse(new File(new File(GuideBundle.getGuideBundleRootPath("gb9", context)).getParentFile(), "gb9-escaped.txt").exists());
    }
}
