/*
 * Gson response holding the list of likes found under the "objects" key.
 */
package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.Like;

import java.util.List;

public class GetLikesResponse {
    @SerializedName("objects")
    private List<Like> mLikes;

    public List<Like> getLikes() {
        return mLikes;
    }
}
