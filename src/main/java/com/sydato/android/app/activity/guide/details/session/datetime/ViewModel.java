/*
 * Implemented by row models such as NoEndTime and SameDay; the bold and plain slots let each half
 * mix emphasised and regular text.
 */
package com.sydato.android.app.activity.guide.details.session.datetime;

import android.support.annotation.Nullable;

/**
 * What DatetimeView shows: four text slots (a null or empty one is hidden) and whether the
 * divider between the left and right halves shows.
 */
public interface ViewModel {

    @Nullable
    String getBoldLeft();

    @Nullable
    String getLeft();

    @Nullable
    String getBoldRight();

    @Nullable
    String getRight();

    boolean getShowDivider();
}
