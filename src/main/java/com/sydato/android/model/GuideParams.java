/*
 * Passes a guide's space uid and id between components through a Bundle. toBundle and the Bundle
 * constructor use the same two keys, so the values survive a round trip. getGuide then looks the
 * guide up among downloaded guides.
 */
package com.sydato.android.model;

import android.os.Bundle;

import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Guide;
import com.sydato.android.util.Params;

public class GuideParams extends Params {
    public Guide getGuide() {
        // A null space uid picks the global guide set; otherwise the set for that space is
        // searched.
        return spaceUid == null ?
            GuideSet.get().getDownloadedWithId(guideId) :
            GuideSet.forSpace(spaceUid).getDownloadedWithId(guideId);
    }

    public String getSpaceUid() {
        return spaceUid;
    }

    public int getGuideId() {
        return guideId;
    }

    @Override
    public Bundle toBundle() {
        Bundle result = new Bundle();
        result.putString(PARAM_SPACE_UID, spaceUid);
        result.putInt(PARAM_GUIDE_ID, guideId);

        return result;
    }

    public GuideParams(String spaceUid, int guideId) {
        this.spaceUid = spaceUid;
        this.guideId = guideId;
    }

    public GuideParams(String spaceUid, long guideId) {
       // The long id is narrowed to int, so values above Integer.MAX_VALUE wrap; for example,
       // 2147483648 becomes -2147483648.
       this(spaceUid, (int) guideId);
    }

    public GuideParams(long guideId) {
        this(null, (int) guideId);
    }

    public GuideParams(Bundle table) {
        // When the keys are missing, the uid becomes null and the id becomes 0.
        this.spaceUid = table.getString(PARAM_SPACE_UID, null);
        this.guideId = table.getInt(PARAM_GUIDE_ID);
    }

    private final String spaceUid;
    private final int guideId;

    public static final String
        PARAM_GUIDE_ID = "guideId",
        PARAM_SPACE_UID = "spaceUid";
}
