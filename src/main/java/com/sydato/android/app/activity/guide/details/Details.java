/*
 * Read-only contract shared by the detail screen's item models; callers branch on getType to tell
 * a session from a point of interest.
 */
package com.sydato.android.app.activity.guide.details;

/**
 * A guide item that has a details screen: a session (type 1) or a point of interest (type 2).
 */
public interface Details {

    Long getId();

    Integer getGuideId();

    String getImportId();

    String getName();

    String getDescription();

    String getImageString();

    Boolean getAllowRating();

    Boolean getAllowAdd();

    Boolean getDeleted();

    String getLastUpdatedString();

    String getLocationString();

    String getLinkString();

    String getLabel();

    int getType();
}
