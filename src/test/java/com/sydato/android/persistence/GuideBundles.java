/*
 * Writes a fresh SQLite guide database through greenDAO, with one row each for the guide, a venue,
 * a Schedule menu item, an option and an event. It then packs the database file and a three-byte
 * image into an in-memory zip. save feeds those bytes to GuideBundleFactory.createFromZipFile
 * under the product identifier, so tests get an unpacked bundle in one call. The guide and event
 * ids are the ones passed in or fixed here, and the tests load by them.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.guide.DaoMaster;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.Guide;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideOption;
import com.sydato.android.guide.GuideVenue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/** Makes a guide bundle zip as the server sends it: guide.db with the guide's own tables. */
public class GuideBundles {

    public static byte[] zip(Context context, long guideId, String productIdentifier, String name) throws IOException {
        // The file is named after the product identifier so that different guides do not share a
        // database. It is deleted first, so a second call does not insert fixed ids into rows that
        // already exist.
        File dbFile = new File(context.getCacheDir(), productIdentifier + "-guide.db");
        dbFile.delete();
        SQLiteDatabase sqlite = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
        DaoMaster master = new DaoMaster(sqlite);
        // Two lookup DAOs name the same table, so it is created once.
        DaoMaster.createAllTables(master.getDatabase(), true);
        DaoSession session = master.newSession();
        Guide guide = new Guide(guideId);
        guide.setProductIdentifier(productIdentifier);
        guide.setName(name);
        guide.setTimezone("America/Chicago");
        guide.setStartDate("2030-05-01 09:00:00");
        guide.setGuideVersion(3);
        guide.setBundleVersion(2);
        guide.setOwnerId(11L);
        session.getGuideDao().insert(guide);
        GuideVenue venue = new GuideVenue(1L);
        // The venue and the event store the guide id as an int, so the long id is narrowed.
        venue.setGuideId((int) guideId);
        venue.setName("Hall A");
        venue.setCity("Austin");
        session.getGuideVenueDao().insert(venue);
        GuideMenuItem schedule = new GuideMenuItem(1L);
        schedule.setName("Agenda");
        schedule.setPurpose("Schedule");
        schedule.setUrl("gb://schedule");
        session.getGuideMenuItemDao().insert(schedule);
        // Only a row is needed here, so the option is built with its constructor values.
        session.getGuideOptionDao().insert(new GuideOption(1L, "allowNotes", "1"));
        GuideEvent event = new GuideEvent(42L);
        event.setGuideId((int) guideId);
        event.setName("Keynote");
        event.setLocalStartTimeString("2030-05-01 09:00:00");
        event.setLocalEndTimeString("2030-05-01 10:00:00");
        session.getGuideEventDao().insert(event);
        // The database is closed before its bytes are read, so the copy is a finished file.
        sqlite.close();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("guide.db"));
        zip.write(FileUtils.readFileToByteArray(dbFile));
        zip.closeEntry();
        // Only the @2x variant is packed, which the density fallback test relies on.
        zip.putNextEntry(new ZipEntry("images/logo@2x.png"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    public static GuideBundle save(Context context, long guideId, String productIdentifier, String name) throws IOException {
        return GuideBundleFactory.createFromZipFile(new ByteArrayInputStream(zip(context, guideId, productIdentifier, name)), productIdentifier, context);
    }
}
