/*
 * Exercises FeedUtil's check on text typed for a post, the round trip between a session's title
 * and its tag markup, and the ordering of a likers list. The tag case uses a title containing
 * "$1", which would be read as a group reference if it passed into a regex replacement string
 * unquoted.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import com.sydato.android.feed.model.Tag;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The text rules of a post or comment: some non-blank text of at most 255 characters; a tagged
 * session's title goes out as its tag and reads back as the title.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedUtilTest {

    /**
     * A new char array is all '\0', and each of those is replaced, which gives n copies of c.
     */
    private static String repeat(char c, int n) {
        return new String(new char[n]).replace('\0', c);
    }

    @Test
    public void aPostingHasNonBlankTextOfAtMost255Characters() {
        // Whitespace only counts as blank and is refused.
        assertFalse(FeedUtil.isValidInputText(new SpannableStringBuilder("   ")));
        // 255 is the inclusive limit; 256 fails.
        assertTrue(FeedUtil.isValidInputText(new SpannableStringBuilder(repeat('a', 255))));
        assertFalse(FeedUtil.isValidInputText(new SpannableStringBuilder(repeat('a', 256))));
    }

    @Test
    public void aTaggedTitleGoesOutAsItsTagAndReadsBack() {
        List<Tag> tags = Collections.singletonList(new Tag(NaturalKey.ContentType.SESSION, 1005, "Wayfinding $1"));
        String sent = FeedUtil.replaceTextWithTags("See you at Wayfinding $1!", tags);
        // The tag is built from the session's content type and its id, 1005; the text around the
        // title, including the "!", is kept.
        assertEquals("See you at <@schedule.session:1005>!", sent);
        assertEquals("See you at Wayfinding $1!", FeedUtil.replaceTagsWithText(sent, tags).toString());
    }

    @Test
    public void likersWhoAreConnectionsComeFirstInTheirOwnOrder() {
        User other = user("1"), first = user("2"), second = user("3");
        List<User> likers = new ArrayList<>(Arrays.asList(other, first, second));
        // Sorts in place: connections come first in the order of the connections list, then
        // everyone else.
        FeedUtil.sortUserLikesList(likers, Arrays.asList(first, second));
        assertEquals(Arrays.asList(first, second, other), likers);
    }

    /**
     * Only the legacy id is set, so that id is the only thing that tells the three users apart.
     */
    private static User user(String id) {
        User user = new User();
        user.setIdLegacy(id);
        return user;
    }
}
