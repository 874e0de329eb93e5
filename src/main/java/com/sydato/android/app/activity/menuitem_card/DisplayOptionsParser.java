/*
 * Reads a menu item's display-options JSON and its level_of_detail value, whose expected values
 * the constants name. Neither method throws: failures print a stack trace and fall back.
 */
package com.sydato.android.app.activity.menuitem_card;

import android.text.TextUtils;

import com.sydato.android.guide.GuideMenuItem;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayOptionsParser {

    public static final String HIGH = "high";
    public static final String MEDIUM = "medium";
    public static final String LOW = "low";
    public static final String NONE = "none";

    /**
     * Returns null for a null item, a null or empty options string, or text that is not a JSON
     * object.
     */
    protected JSONObject parseDisplayOptions(GuideMenuItem item) {
        JSONObject jo = null;

        if (item != null) {
            String displayOptions = item.getDisplayOptions();

            if (!TextUtils.isEmpty(displayOptions)) {
                try {
                    jo = new JSONObject(displayOptions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return jo;
    }

    /**
     * Returns "" for null options or a missing key.
     */
    protected String getLevelOfDetail(JSONObject displayOptions) {
        String levelOfDetail = "";

        if (displayOptions != null) {
            try {
                levelOfDetail = displayOptions.getString("level_of_detail");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return levelOfDetail;
    }
}
