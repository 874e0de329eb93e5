/*
 * Checks how a GuideUri built from a space, a guide id, two path segments and a ref parameter
 * prints and compares.
 */
package com.sydato.android.controller.urilauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideUriTest {

    private GuideUri uri(String ref) {
        GuideUri.Parameters parameters = new GuideUri.Parameters();
        parameters.put("ref", ref);
        GuideUri.Segment[] modules = {new GuideUri.Segment("session", 3), new GuideUri.Segment("speaker")};
        // Each call builds a fresh Parameters object, so two uris made with the same ref share no
        // parameter instance.
        return new GuideUri("abc", 12, modules, parameters, "gb://space/abc/guide/12/session/3/speaker?ref=" + ref);
    }

    @Test
    public void aGuideLinkReadsBackAsItsPartsAndComparesByContent() {
        // toString joins space, guide id, segments and parameters with " | ". A segment with an id
        // prints as id:name, one without as just the name, and parameters print as key:value.
        assertEquals("abc | 12 | [3:session][speaker] | [ref:x]", uri("x").toString());
        // Parameters live in separate bundles, so equality rests on their contents.
        assertEquals(uri("x"), uri("x"));
        assertNotEquals(uri("x").parameters, uri("y").parameters);
    }
}
