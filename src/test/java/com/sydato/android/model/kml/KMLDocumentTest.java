/*
 * Parses a small KML string with Android's pull parser and checks what KMLDocument builds from it.
 * It looks at folders with their placemarks, top-level placemarks, point and line geometries, and
 * styles found through a placemark's styleUrl.
 */
package com.sydato.android.model.kml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class KMLDocumentTest {

    /**
     * The Point sits inside a Folder, while the LineString is in a top-level Placemark, so the two
     * are reached through different lists.
     */
    private static final String KML = "<kml><Document id=\"d\"><name>Harbour</name>"
            + "<Style id=\"route\"><LineStyle><color>ff0000ff</color><width>4</width></LineStyle>"
            + "<IconStyle><scale>1.5</scale><heading>90</heading></IconStyle></Style>"
            + "<Folder><name>Stops</name><Placemark><name>Crane</name><Point><coordinates>-2.5969,51.4503,0</coordinates></Point></Placemark></Folder>"
            + "<Placemark><name>Walk</name><styleUrl>#route</styleUrl><LineString><coordinates>-2.5985,51.4491,0\n"
            + " -2.5981,51.4493,0 -2.5978,\n51.4495,0 -2.5975,51.4497</coordinates></LineString></Placemark>"
            + "</Document></kml>";

    @Test
    public void folderPointsLinesAndStylesAreRead() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(KML));
        while (!"Document".equals(parser.getName())) parser.next();
        // The loop above advances the parser until it stands on the Document start tag, which is
        // where the KMLDocument constructor expects to begin.
        KMLDocument document = new KMLDocument(parser);

        KMLPoint crane = (KMLPoint) document.getFolders().get(0).getPlacemarks().get(0).getGeometries().get(0);
        // Coordinates are held as strings, so the latitude is compared as text.
        assertEquals("51.4503", crane.getCoordinates().getLat());

        KMLPlacemark walk = document.getPlacemarks().get(0);
        // Triples split across lines still count, and so does the final pair without an altitude.
        KMLLineString line = (KMLLineString) walk.getGeometries().get(0);
        assertEquals(4, line.getCoordinates().size());
        // The third entry is the triple broken by a newline after its longitude.
        assertEquals("-2.5978", line.getCoordinates().get(2).getLon());

        // getStyle takes the styleUrl as written, with its leading #, and returns null for an
        // unknown id, as checked below.
        KMLStyle style = document.getStyle(walk.getStyleUrl());
        // KML's ff0000ff is alpha, blue, green, red: opaque red.
        assertEquals(0xffff0000, style.lineStyle.color);
        assertEquals(4f, style.lineStyle.width, 0);
        // A fractional scale is read, and so is the heading.
        assertEquals(1.5f, style.iconStyle.scale, 0);
        assertEquals(90f, style.iconStyle.heading, 0);
        assertNull(document.getStyle("#none"));
        // The one Folder has no nested folders, so its list is empty rather than null.
        assertTrue(document.getFolders().get(0).getFolders().isEmpty());
    }
}
