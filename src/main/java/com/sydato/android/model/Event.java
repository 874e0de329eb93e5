/*
 * Represents one scheduled event, built either from a row of the guidebook_event SQLite table or
 * from the plain strings of a search result. Both constructors turn ISO 8601 start and end strings
 * into Dates, using the given time zone or the device default when it is null. The shared name,
 * type, location and id fields come from GBObject and are set directly.
 */
package com.sydato.android.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sydato.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class Event extends GBObject {
    public int id;
    public int guide_id;
    public String description;
    public String image;
    public String startTime;
    public Date startDate;
    public Date endDate;
    public boolean addToSchedule;
    public ArrayList<String> tracks = new ArrayList<String>();
    public boolean allDay = false;

    public static final int NO_ALERT = 0;
    public static final int NOT_ATTENDING = -1;
    /**
     * Neither constructor assigns alert, so it stays -1 until a caller changes it. tracks likewise
     * stays empty.
     */
    public int alert = NOT_ATTENDING;

	/**
	 * eventId is bound to the "?" placeholder. If no row matches, every field keeps its default,
	 * for example id 0 and type null.
	 */
	public Event(SQLiteDatabase db, TimeZone timeZone, String eventId) {
		// retrieve event data from SQLite given an id
        Cursor cursor = db.query("guidebook_event",
            new String[] {"id", "guide_id", "name", "description", "image", "startTime", "endTime", "locations", "addToSchedule", "allowRating", "allday"},
            "id = ?",
            new String[] { eventId },
            null, null, null);

        // The cursor starts before its first row, so it has to be moved before any column can be
        // read. The count check then covers the empty result.
        cursor.moveToFirst();

		if (cursor.getCount() != 0) {
	        this.type = "event";
			// The id is read as text and parsed, so a non-numeric value throws
			// NumberFormatException. idString keeps the same number as a string.
			this.id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("id")));
            this.idString = "" + this.id;
			Log.d("Guidebook", "Event id: " + this.id);

	        this.guide_id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("guide_id")));

	        this.name = cursor.getString(cursor.getColumnIndex("name"));
	        this.description = cursor.getString(cursor.getColumnIndex("description"));
	        this.image = cursor.getString(cursor.getColumnIndex("image"));
	        this.startTime = cursor.getString(cursor.getColumnIndex("startTime"));
            // A null zone falls back to the device default, so the same stored string can give
            // different Dates on devices in different zones.
            if (timeZone != null) {
	        this.startDate = DateUtil.iso8601ToDate(this.startTime, timeZone);
            } else {
                this.startDate = DateUtil.iso8601ToDate(this.startTime, TimeZone.getDefault());
            }
	        String endTime = cursor.getString(cursor.getColumnIndex("endTime"));
            if (timeZone != null) {
	        this.endDate = DateUtil.iso8601ToDate(endTime, timeZone);
            } else {
                this.endDate = DateUtil.iso8601ToDate(endTime, TimeZone.getDefault());
            }

	        this.locationId = cursor.getString(cursor.getColumnIndex("locations"));

	        // The flags are stored as text. Only "1" counts as true; any other string is false,
	        // and a null column value throws NullPointerException.
	        this.addToSchedule = (cursor.getString(cursor.getColumnIndex("addToSchedule")).equals("1")) ? true : false;
	        this.allowRating = (cursor.getString(cursor.getColumnIndex("allowRating")).equals("1")) ? true : false;
	        this.allDay = (cursor.getString(cursor.getColumnIndex("allday")).equals("1")) ? true : false;

	        cursor.close();
		}
	}

	/**
	 * Only idString is set, so the numeric id stays 0 and guide_id is never filled. No database is
	 * read.
	 */
	public Event(String name, String snippet, String id, String category, String location, String startTime, String endTime, TimeZone timeZone) {
    	this.type = "event";
		this.name = name;
		this.snippet = snippet;
		this.idString = id;
		this.catTrack = category;
		this.location = location;
		this.startTime = startTime;

        if (timeZone != null) {
        this.startDate = DateUtil.iso8601ToDate(startTime, timeZone);
        } else {
            this.startDate = DateUtil.iso8601ToDate(startTime, TimeZone.getDefault());
            // When the zone is null this error is logged twice, once for each date.
            Log.e("Guidebook", "no time zone provided while creating events for searchAdapter");
        }

        if (timeZone != null) {
        this.endDate = DateUtil.iso8601ToDate(endTime, timeZone);
        } else {
            this.endDate = DateUtil.iso8601ToDate(endTime, TimeZone.getDefault());
            Log.e("Guidebook", "no time zone provided while creating events for searchAdapter");
        }
	}
}
