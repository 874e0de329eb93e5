/*
 * Checks that RatingPreferences stores a rating under both the content type and the id, that a new
 * instance can read it, and that an unrated pair reads as 0.
 */
package com.sydato.android.persistence;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RatingPreferencesTest {

    @Test
    public void ratingIsKeptPerContentTypeAndIdAndSurvivesANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        new RatingPreferences(context).setUserRating("poi", 17, 4);

        RatingPreferences reopened = new RatingPreferences(context);
        assertEquals(4, reopened.getUserRating("poi", 17));
        // A different type or a different id finds no rating and gives 0.
        assertEquals(0, reopened.getUserRating("event", 17));
        assertEquals(0, reopened.getUserRating("poi", 18));
    }
}
