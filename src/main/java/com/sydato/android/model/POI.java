/*
 * Models a point of interest on top of GBObject. It is loaded either from one guidebook_poi row
 * looked up by id, or built directly from marker-style strings without touching the database. Both
 * paths set type to "poi".
 */
package com.sydato.android.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class POI extends GBObject {

    public int id;

    public String description;

    public String categories;
    public String image;

    public boolean addToDo;
    public POI(SQLiteDatabase db, String poiId) {
        // The query is limited to the row whose id equals poiId, passed as a bound argument.
        Cursor oCursor = db.query("guidebook_poi", new String[]{
                "id",
                "name",
                "description",
                "label",
                "locations",
                "categories",
                "image",
                "addToDo",
                "allowRating"}, "id = ?", new String[]{poiId}, null, null, null);

        oCursor.moveToFirst();
        // When no row matches, the cursor is closed and every field keeps its default, so the
        // object exists but is empty.
        if (oCursor.getCount() == 0) {
            oCursor.close();
        } else {
            // Columns are looked up by name, so the order of the projection above does not matter
            // here.
            this.id = Integer.parseInt(oCursor.getString(oCursor.getColumnIndex("id")));
            this.idString = "" + id;
            this.type = "poi";

            this.name = oCursor.getString(oCursor.getColumnIndex("name"));
            this.description = oCursor.getString(oCursor.getColumnIndex("description"));
            this.label = oCursor.getString(oCursor.getColumnIndex("label"));
            this.locationId = oCursor.getString(oCursor.getColumnIndex("locations"));
            this.categories = oCursor.getString(oCursor.getColumnIndex("categories"));
            this.image = oCursor.getString(oCursor.getColumnIndex("image"));

            // A flag is true only when the stored text is exactly "1", and any other value gives
            // false. A NULL column would throw on equals.
            this.addToDo = oCursor.getString(oCursor.getColumnIndex("addToDo")).equals("1");
            this.allowRating = oCursor.getString(oCursor.getColumnIndex("allowRating")).equals("1");

            oCursor.close();
        }

    }

    /**
     * Builds a POI from display values alone, for example for a map marker, leaving id,
     * description, categories and image unset.
     */
    public POI(String name, String snippet, String idString, String catTrack, String location, String label){
        this.type = "poi";
        this.name = name;
        this.snippet = snippet;
        this.idString = idString;
        this.catTrack = catTrack;
        this.location = location;
        this.label = label;
    }

}
