/*
 * Holds a rating count and sum, filled either by Gson through the SerializedName keys or by
 * fromJson using org.json, and derives the mean from them.
 */
package com.sydato.android.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Ratings {

    @SerializedName("num_ratings")
    public final int numRatings;
    @SerializedName("sum")
    public final int ratingsSum;

    public static Ratings fromJson(JSONObject json) throws JSONException {
        // Both keys are required, and getInt throws JSONException if either is missing or not
        // numeric.
        int numRatings = json.getInt("num_ratings");
        int ratingsSum = json.getInt("sum");
        return new Ratings(numRatings, ratingsSum);
    }

    public Ratings(int numRatings, int ratingsSum) {
        this.numRatings = numRatings;
        this.ratingsSum = ratingsSum;
    }

    public float getAverageRating() {
        // Zero ratings give 0 instead of a division by zero. For example, 3 ratings summing to 11
        // give 3.6666667.
        return numRatings == 0 ? 0 : (float)ratingsSum/numRatings;
    }

}
