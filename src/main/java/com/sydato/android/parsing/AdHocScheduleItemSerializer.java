/*
 * Converts AdHocScheduleItem to and from a flat Gson JSON object keyed by the constants below.
 * Deserializing copies each present key onto a new item and parses the two times with a fixed
 * pattern. It unpacks a location that arrives as a JSON string through
 * AdHocScheduleLocationSerializer, then looks up a stored item with the same guide and client id
 * to reuse its id. Serializing writes only non-null fields, packs the location back into a JSON
 * string the same way, and always writes hidden. Deserializing reads the GuideSet singleton and
 * GuidebookApplication.INSTANCE, so both must be ready before it runs.
 */
package com.sydato.android.parsing;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.feature.schedule.adhoc.Location;
import com.sydato.android.feature.schedule.util.AdHocScheduleItemUtil;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.ScheduleUtil;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AdHocScheduleItemSerializer implements JsonDeserializer<AdHocScheduleItem>, JsonSerializer<AdHocScheduleItem> {
    public static final String ID = "id";
    public static final String GUIDE_ID = "guide";
    public static final String CLIENT_ID = "client_id";
    public static final String EDITED = "edited";
    public static final String RECEIVED = "received";
    public static final String PRODUCT_IDENTIFIER = "product_identifier";
    public static final String ALL_DAY = "all_day";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String USER = "user";
    public static final String NAME = "name";
    public static final String DESCRIPTION = "description";
    public static final String LOCATION = "location";
    public static final String REMINDER_MINUTES_BEFORE = "prior";
    public static final String HIDDEN = "hidden";

    @Override
    public AdHocScheduleItem deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        AdHocScheduleItem adHocScheduleItem = new AdHocScheduleItem();
        // Received starts at 0 so it has a value even when the key is missing or its text does not
        // parse to a date.
        adHocScheduleItem.setReceived(0L);

        // The id key is required: JsonObject.get returns null for a missing key, so getAsInt then
        // throws a NullPointerException. It fills the builder id, not the local id set at the end.
        adHocScheduleItem.setBuilderId(jsonObject.get(ID).getAsInt());
        if (jsonObject.has(GUIDE_ID)) {
            adHocScheduleItem.setGuideId(jsonObject.get(GUIDE_ID).getAsInt());
        }
        if (jsonObject.has(CLIENT_ID)) {
            adHocScheduleItem.setClientId(jsonObject.get(CLIENT_ID).getAsString());
        }
        if (jsonObject.has(EDITED)) {
            adHocScheduleItem.setEdited(jsonObject.get(EDITED).getAsLong());
        }
        if (jsonObject.has(RECEIVED)) {
            Date receivedDate = DateUtil.iso8601WithT_ToDate(jsonObject.get(RECEIVED).getAsString());
            if (receivedDate != null) {
                adHocScheduleItem.setReceived(receivedDate.getTime());
            }
        }
        if (jsonObject.has(PRODUCT_IDENTIFIER)) {
            adHocScheduleItem.setProductIdentifier(jsonObject.get(PRODUCT_IDENTIFIER).getAsString());
        } else if (GuideSet.get().getDownloadedWithId(adHocScheduleItem.getGuideId()) != null) {
            adHocScheduleItem.setProductIdentifier(GuideSet.get().getDownloadedWithId(adHocScheduleItem.getGuideId()).getProductIdentifier());
        }
        if (jsonObject.has(ALL_DAY)) {
            adHocScheduleItem.setAllDay(jsonObject.get(ALL_DAY).getAsBoolean());
        }
        // The literal offset means the text must end in +0000 exactly, and the default time zone,
        // not UTC, is applied to the parsed fields; fraction digits beyond milliseconds are
        // dropped before parsing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS+0000");
        sdf.setTimeZone(TimeZone.getDefault());
        Date date;
        if (jsonObject.has(START_TIME)) {
            Calendar cal = Calendar.getInstance();
            try {
                // Truncating first matters because the fraction field reads every digit as
                // milliseconds: .123456 would add 123456 ms, just over two minutes, while the
                // truncated .123 adds 123 ms.
                date = sdf.parse(toMillisPrecision(jsonObject.get(START_TIME).getAsString()));
                cal.setTime(date);
                // The Calendar hands back the parsed instant unchanged; what gets stored is that
                // instant after DateUtil formats it as ISO-8601 text and parses it again.
                adHocScheduleItem.setStartTime(DateUtil.iso8601ToDate(DateUtil.iso8601ToString(cal.getTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has(END_TIME)) {
            Calendar cal = Calendar.getInstance();
            try {
                date = sdf.parse(toMillisPrecision(jsonObject.get(END_TIME).getAsString()));
                cal.setTime(date);
                adHocScheduleItem.setEndTime(DateUtil.iso8601ToDate(DateUtil.iso8601ToString(cal.getTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (jsonObject.has(USER)) {
            adHocScheduleItem.setUserId(jsonObject.get(USER).getAsInt());
        }
        if (jsonObject.has(NAME)) {
            adHocScheduleItem.setTitle(jsonObject.get(NAME).getAsString());
        }
        if (jsonObject.has(DESCRIPTION)) {
            adHocScheduleItem.setDescription(jsonObject.get(DESCRIPTION).getAsString());
        }
        if (jsonObject.has(LOCATION)) {
            // The location is sent as a JSON string nested inside the item
            String value = jsonObject.get(LOCATION).getAsString();
            Gson gson = new Gson();
            // The string is parsed into a tree with a plain Gson and handed straight to a new
            // AdHocScheduleLocationSerializer, reusing this call's context; AdHocScheduleItemUtil
            // then applies the resulting Location to the item.
            JsonElement json = gson.fromJson(value, JsonElement.class);
            AdHocScheduleItemUtil.setAdHocScheduleLocationWithAddress(adHocScheduleItem, new AdHocScheduleLocationSerializer().deserialize(json, Location.class, context));
        }
        if (jsonObject.has(REMINDER_MINUTES_BEFORE)) {
           adHocScheduleItem.setReminderMinutesBefore(jsonObject.get(REMINDER_MINUTES_BEFORE).getAsInt());
        }
        if (jsonObject.has(HIDDEN)) {
            adHocScheduleItem.setHidden(jsonObject.get(HIDDEN).getAsBoolean());
        }

        // Matching on guide and client id links this parsed item to a record already held locally:
        // when one exists its id is copied over, otherwise the id stays unset.
        AdHocScheduleItem existingItem = ScheduleUtil.getAdHocScheduleItemWithClientId(GuidebookApplication.INSTANCE,
            adHocScheduleItem.getGuideId(), adHocScheduleItem.getClientId());

        if (existingItem != null) {
            adHocScheduleItem.setId(existingItem.getId());
        }

        return adHocScheduleItem;
    }

    @Override
    public JsonElement serialize(AdHocScheduleItem adHocScheduleItem, Type type, JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        if (adHocScheduleItem.getGuideId() != null) {
            json.addProperty(GUIDE_ID, adHocScheduleItem.getGuideId());
        }
        if (!TextUtils.isEmpty(adHocScheduleItem.getClientId())) {
            json.addProperty(CLIENT_ID, adHocScheduleItem.getClientId());
        }
        if (adHocScheduleItem.getEdited() != null) {
            json.addProperty(EDITED, adHocScheduleItem.getEdited());
        }
        if (adHocScheduleItem.getProductIdentifier() != null) {
            json.addProperty(PRODUCT_IDENTIFIER, adHocScheduleItem.getProductIdentifier());
        }
        if (adHocScheduleItem.getReminderMinutesBefore() != null) {
            json.addProperty(REMINDER_MINUTES_BEFORE, adHocScheduleItem.getReminderMinutesBefore());
        }
        if (adHocScheduleItem.getAllDay() != null) {
            json.addProperty(ALL_DAY, adHocScheduleItem.getAllDay());
        }
        if (adHocScheduleItem.getStartTime() != null) {
            // Times are written with DateUtil's shared formatter, not the fixed pattern
            // deserialize parses with.
            json.addProperty(START_TIME, DateUtil.iso8601WithT_Formatter.format(adHocScheduleItem.getStartTime()));
        }
        if (adHocScheduleItem.getEndTime() != null) {
            json.addProperty(END_TIME, DateUtil.iso8601WithT_Formatter.format(adHocScheduleItem.getEndTime()));
        }
        if (adHocScheduleItem.getUserId() != null) {
            json.addProperty(USER, adHocScheduleItem.getUserId());
        }
        if (adHocScheduleItem.getTitle() != null) {
            json.addProperty(NAME, adHocScheduleItem.getTitle());
        }
        if (adHocScheduleItem.getDescription() != null) {
            json.addProperty(DESCRIPTION, adHocScheduleItem.getDescription());
        }
        // The location is written as a JSON string holding an object of location_* keys, the form
        // deserialize expects; constructLocationFromAdHocScheduleItem runs twice, once for the
        // check and once for the value.
        if (AdHocScheduleItemUtil.constructLocationFromAdHocScheduleItem(adHocScheduleItem) != null) {
            json.addProperty(LOCATION, new GsonBuilder()
                .registerTypeAdapter(Location.class, new AdHocScheduleLocationSerializer())
                .create()
                .toJson(AdHocScheduleItemUtil.constructLocationFromAdHocScheduleItem(adHocScheduleItem)));
        }
        // Hidden is always present; a null flag is sent as false.
        json.addProperty(HIDDEN, adHocScheduleItem.getHidden() != null ? adHocScheduleItem.getHidden() : false);
        return json;
    }

    /**
     * Keeps the first dot and three digits and drops the digits after them in the first such run:
     * .1234567 becomes .123, while .12 or .123 stay as they are.
     */
    private static String toMillisPrecision(String value) {
        return value.replaceFirst("(\\.\\d{3})\\d+", "$1");
    }
}
