/*
 * Gson fills each field from the JSON key in its @SerializedName, and the getters only hand those
 * values back; nothing in this class sets them.
 */
package com.sydato.android.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list the server hands out in pages: the total count, the URLs of the next and
 * previous pages (null at either end) and this page's results.
 */
public class PaginatedResponse<T> {

    /**
     * A missing key leaves mCount at 0 and the other fields null, so getResults can return null
     * when the body has no results key.
     */
    @SerializedName("count")    private int mCount;
    @SerializedName("next")     private String mNext;
    @SerializedName("previous") private String mPrevious;
    @SerializedName("results")  private List<T> mResults;

    public int getCount() {
        return mCount;
    }

    public String getNext() {
        return mNext;
    }

    public String getPrevious() {
        return mPrevious;
    }

    public List<T> getResults() {
        return mResults;
    }
}
