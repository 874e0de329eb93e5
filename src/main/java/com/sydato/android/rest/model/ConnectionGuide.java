/*
 * Gson model read from the "id" and "name" keys. Two guides are equal when both id and name match.
 * hashCode uses the id alone, which stays consistent because equal guides share an id. Guides with
 * the same id but different names share a hash yet are not equal.
 */
package com.sydato.android.rest.model;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;

/**
 * The guide that a connection or an invitation belongs to.
 */
public class ConnectionGuide {

    @SerializedName(value = "id")
    private String mId;

    @SerializedName(value = "name")
    private String mName;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ConnectionGuide)) {
            return false;
        }
        ConnectionGuide guide = (ConnectionGuide) object;
        return ComparisonUtil.equals(getId(), guide.getId()) && ComparisonUtil.equals(getName(), guide.getName());
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }
}
