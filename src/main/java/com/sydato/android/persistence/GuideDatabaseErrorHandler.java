/*
 * Reacts to a corrupted guide database file. It finds the guide bundle that holds the file, zeroes
 * the version fields in that bundle's manifest.json, and asks for a forced re-download of the
 * guide on the main looper. newInstance picks an inner subclass by API level, and both subclasses
 * share the outer logic. resolveCorruption stores the product identifier in a field. onCorruption
 * then registers with the default EventBus, so that onEventMainThread can unregister on a matching
 * GuideCorruptedUpdateFinished and reinitialise GuideSet if the guide is missing from it.
 * isCorrupted runs SQLite's quick check on its own and changes no state.
 */
package com.sydato.android.persistence;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.messaging.GuideActivityUpdater;
import com.sydato.android.messaging.GuideCorruptedUpdateFinished;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.updater.UpdateController;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.Guide;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GuideDatabaseErrorHandler implements DatabaseErrorHandler {

    /**
     * The outer instance created here serves only as the enclosing instance of the inner subclass.
     * The returned object carries its own inherited productIdentifier field, and that field is the
     * one used later.
     */
    public static GuideDatabaseErrorHandler newInstance() {
        if (ApiLevel.aboveEq(ApiLevel.HONEY)) {
            return new GuideDatabaseErrorHandler().new ModernDatabaseErrorHandler();
        } else {
            return new GuideDatabaseErrorHandler().new LegacyDatabaseErrorHandler();
        }
    }

    /**
     * Set by every resolveCorruption call, even one that returns false, and read when the
     * update-finished event arrives. A second corruption before that event replaces the value.
     */
    private String productIdentifier;

    private GuideDatabaseErrorHandler() {
    }

    public void onCorruption(SQLiteDatabase sqLiteDatabase) {
        onCorruption(sqLiteDatabase.getPath());
    }

    /**
     * Logs a new corruption exception, then tries to schedule the repair. Registration is checked
     * first because EventBus throws when the same subscriber is registered twice.
     */
    public void onCorruption(String databaseFilePath) {
        Crashlytics.logException(new SQLiteDatabaseCorruptException());
        if (resolveCorruption(databaseFilePath)) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called by EventBus on the main thread. It unregisters on any finished event, matching or
     * not, and resets the guide set only when the event matches the stored product identifier.
     */
    public void onEventMainThread(GuideCorruptedUpdateFinished event) {
        EventBus.getDefault().unregister(this);
        if (event.matches(productIdentifier)) {
            resetGuideSet(productIdentifier);
        }
    }

    public boolean resolveCorruption(SQLiteDatabase sqLiteDatabase) {
        return resolveCorruption(sqLiteDatabase.getPath());
    }

    /**
     * greenDAO databases other than StandardDatabase give no SQLiteDatabase path here, so they are
     * reported as not resolved.
     */
    public boolean resolveCorruption(Database sqlDatabase) {
        if (sqlDatabase instanceof StandardDatabase) {
            String databaseFilePath = ((StandardDatabase) sqlDatabase).getSQLiteDatabase().getPath();
            return resolveCorruption(databaseFilePath);
        } else {
            return false;
        }
    }

    /**
     * The path is taken as bundle directory plus file. BundleLocator keeps the parent directory as
     * the bundle path and that directory's name as the identifier. For example,
     * /x/bundles/abc/guide.db gives bundle path /x/bundles/abc and identifier abc.
     */
    public boolean resolveCorruption(String databaseFilePath) {
        BundleLocator locator = new BundleLocator(databaseFilePath);
        productIdentifier = locator.getProductIdentifier();
        String bundlePath = locator.getBundlePath();
        // An empty identifier or bundle path, or a guide already being updated, stops here. The
        // false result tells onCorruption not to wait for a finished event.
        if (TextUtils.isEmpty(productIdentifier) || TextUtils.isEmpty(bundlePath) || UpdateController.isGuideUpdating(productIdentifier)) {
            return false;
        }

        // Manifest versions are zeroed synchronously. The update request is posted to the main
        // looper and runs later.
        new ManifestUpdater(bundlePath).updateManifest();
        new GuideUpdater(productIdentifier).forceGuideUpdate();

        return true;
    }

    /**
     * Precondition: sqlDatabase must be a StandardDatabase, or the cast throws ClassCastException.
     */
    public boolean isCorrupted(Database sqlDatabase) {
        return isCorrupted(((StandardDatabase) sqlDatabase).getSQLiteDatabase());
    }

    public boolean isCorrupted(SQLiteDatabase db) {
        Cursor result = db.rawQuery("PRAGMA quick_check", null);
        result.moveToNext();
        String toStatus = result.getString(0);
        result.close();
        return !"ok".equalsIgnoreCase(toStatus);
    }

    //reinitializes GuideSet when it no longer contains the guide.
    private void resetGuideSet(String prodId) {
        // When GuideSet was never initialised, get() returns null and nothing is reinitialised.
        GuideSet guideSet = GuideSet.get();
        if (guideSet != null && guideSet.get(prodId) == null) {
            GuideSet.initialize(GuidebookApplication.INSTANCE);
        }
    }

    /**
     * Overrides onCorruption only to forward to the shared implementation. SuppressLint silences
     * the NewApi check for this class, which newInstance returns only from HONEY up.
     */
    @SuppressLint("NewApi")
    private class ModernDatabaseErrorHandler extends GuideDatabaseErrorHandler implements DatabaseErrorHandler {
        @Override
        public void onCorruption(SQLiteDatabase sqLiteDatabase) {
            super.onCorruption(sqLiteDatabase);
        }
    }

    /**
     * Adds nothing; newInstance returns it below HONEY.
     */
    private class LegacyDatabaseErrorHandler extends GuideDatabaseErrorHandler {
    }

    /**
     * Builds a Guide from the bundle's summary.xml with both versions forced to 0 and asks for an
     * implicit update. It does nothing when the summary cannot be read.
     */
    private class GuideUpdater {
        private final String prodId;

        public GuideUpdater(String prodId) {
            this.prodId = prodId;
        }

        public void forceGuideUpdate() {
            final Guide guide = makeGuideObject();
            if (guide != null) {
                requestGuideUpdate(guide);
            }
        }

        private Guide makeGuideObject() {
            // Uses the bundle already present for the identifier, or one created from the app's
            // assets.
            GuideBundle bundle = GuideBundleFactory.getExistingOrCreateFromAssets(prodId, GuidebookApplication.INSTANCE);
            GuideSummary summary = makeGuideSummary(bundle.getRootPath());
            return summary == null ? null : new Guide(bundle, summary);
        }

        private GuideSummary makeGuideSummary(String bundleRoot) {
            try {
                // Parses summary.xml in the bundle root as UTF-8. A missing file or bad XML is
                // printed and yields null, so no update is requested.
                File summary = new File(bundleRoot + File.separator + "summary.xml");
                XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
                xpp.setInput(FileUtils.openInputStream(summary), "utf-8");
                GuideSummary guideSummary = new GuideSummary(xpp);
                modifyGuideSummary(guideSummary);
                return guideSummary;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        private void modifyGuideSummary(GuideSummary guideSummary) {
            if (guideSummary != null) {
                // Matches the zeroing that ManifestUpdater applies to guideVersion and
                // bundleVersion in the manifest.
                guideSummary.guideVersion = 0;
                guideSummary.bundleVersion = 0;
            }
        }

        private void requestGuideUpdate(final Guide guide) {
            // Posting keeps the update out of the caller's stack. When the caller is on the main
            // thread, it runs only after onCorruption has registered for the finished event. The
            // corrupted-update flag is set before the update starts.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    UpdateController.setNeedUpdateCorrupted(true);
                    new GuideActivityUpdater(GuidebookApplication.INSTANCE, guide, SpacesManager.get().getCurrentSpace()).updateImplicit();
                }
            });
        }
    }

    /**
     * Zeroes files.guide.db, guideVersion and bundleVersion in the bundle's manifest.json. It
     * writes the file back only when all three keys were present.
     */
    private class ManifestUpdater {
        public ManifestUpdater(String path) {
            this.path = path;
        }

        private final String path;
        private final String GUIDE_DB = "guide.db";
        private final String GUIDE_VERSION = "guideVersion";
        private final String BUNDLE_VERSION = "bundleVersion";
        private final String FILES = "files";

        public void updateManifest() {
            // A missing manifest, an unreadable file or invalid JSON leaves the file untouched.
            // Either findManifest returns null, or createJsonFrom returns null and
            // changeManifestProperties then returns false.
            File manifest = findManifest();
            if (manifest != null) {
                JSONObject json = createJsonFrom(manifest);
                if (changeManifestProperties(json)) {
                    writeToManifest(manifest, json);
                }
            }
        }

        private File findManifest() {
            File manifest = new File(path + File.separator + "manifest.json");
            return !manifest.exists() ? null : manifest;
        }

        private JSONObject createJsonFrom(File manifest) {
            JSONObject json = null;
            try {
                String manifestJson = FileUtils.readFileToString(manifest, "utf-8");
                json = new JSONObject(manifestJson);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        private void writeToManifest(File manifest, JSONObject json) {
            try {
                // Replaces the whole file with the serialized JSON in UTF-8. A write failure is
                // only printed, and resolveCorruption still requests the update.
                FileUtils.writeByteArrayToFile(manifest, json.toString().getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * All three keys change together or none do. For example, {files:{guide.db:7},
         * guideVersion:3, bundleVersion:5} becomes {files:{guide.db:0}, guideVersion:0,
         * bundleVersion:0}. If files is not an object, getJSONObject throws, the error is printed
         * and false is returned.
         */
        private boolean changeManifestProperties(JSONObject json) {
            boolean changed = false;
            if (json != null && json.has(FILES)) {
                try {
                    JSONObject files = json.getJSONObject(FILES);
                    if (files.has(GUIDE_DB) && json.has(GUIDE_VERSION) && json.has(BUNDLE_VERSION)) {
                        changeProperty(files, GUIDE_DB, 0);
                        changeProperty(json, GUIDE_VERSION, 0);
                        changeProperty(json, BUNDLE_VERSION, 0);
                        changed = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return changed;
        }

        private void changeProperty(JSONObject json, String property, int replaceWith) throws JSONException {
            json.put(property, replaceWith);
        }
    }

    private class BundleLocator {
        private final String bundlePath;
        private final String prodId;

        /**
         * The argument is the database file's own path. The bundle path is its parent directory,
         * and the product identifier is that directory's name.
         */
        public BundleLocator(String bundlePath) {
            this.bundlePath = new File(bundlePath).getParent();
            this.prodId = new File(this.bundlePath).getName();
        }

        public String getProductIdentifier() {
            return prodId;
        }

        public String getBundlePath() {
            return bundlePath;
        }
    }
}
