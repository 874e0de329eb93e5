/*
 * Collects the links attached to a guide region and decides how to open them. The constructor
 * takes the region's location, loads its metadata rows and turns them into RegionLinks, and the
 * other methods open, name or group those links. The whole object is Serializable so it can be
 * handed to MultipleLinksActivity as an intent extra.
 */
package com.sydato.android.model;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;

import com.sydato.android.app.activity.MultipleLinksActivity;
import com.sydato.android.controller.RegionLink;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideLocationMetadata;
import com.sydato.android.guide.GuideLocationMetadataDao;
import com.sydato.android.guide.GuideRegion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RegionSelection implements Serializable {

    public final GuideLocation location;
    public final ArrayList<RegionLink> links;

    public RegionSelection(GuideRegion region, DaoSession session, Context context) {
        this.location = region.getGuideLocation();
        List<GuideLocationMetadata> metadatas = getMetadata(location, session.getGuideLocationMetadataDao());
        this.links = RegionLink.get(metadatas, session, context);
    }

    /**
     * Returns the metadata rows whose LocationId equals this location's id. A SQLiteException, for
     * example when the table is absent, yields an empty list, so the region simply has no links.
     */
    private List<GuideLocationMetadata> getMetadata(GuideLocation location, GuideLocationMetadataDao dao) {
        List<GuideLocationMetadata> metadata;
        try {
            metadata = dao
                .queryBuilder()
                .where(GuideLocationMetadataDao.Properties.LocationId.eq(location.getId()))
                .list();
        } catch (SQLiteException e) {
            metadata = Collections.emptyList();
        }
        return metadata;
    }

    public void open(int guideId, Context context) {
        // One link opens directly. Several links open a chooser activity that receives this
        // selection under the "selection" extra, and no links do nothing.
        if (links.size() == 1) {
            links.get(0).open(guideId, context);
        } else if (links.size() > 1) {
            Intent intent = new Intent(context, MultipleLinksActivity.class);
            new GuideParams(guideId).setAsExtras(intent);
            intent.putExtra("selection", this);
            context.startActivity(intent);
        }
    }

    /**
     * Collects the titles of the first limit links into a set, so duplicate titles collapse and
     * the result can be smaller than limit. The check comes after the add, so a limit of 0 or less
     * still returns the first title. For example, with titles A, A, B and a limit of 2, the result
     * is {A}.
     */
    public Set<String> getNames(int limit) {
        Set<String> names = new HashSet<>();
        int added = 0;
        for (RegionLink link : links) {
            names.add(link.getTitle());
            added++;
            if (added >= limit) {
                break;
            }
        }
        return names;
    }

    /**
     * Groups links by each header they report. A link with two headers appears under both, and
     * each header is cast to String when its list is created.
     */
    public Map<String, List<RegionLink>> getLinkMap(Context context) {
        Map<String, List<RegionLink>> linkMap = new HashMap<>();
        for (RegionLink link : links) {
            for (Object header : link.getHeaders(context)) {
                if (!linkMap.containsKey(header)) {
                    linkMap.put((String) header, new ArrayList<RegionLink>());
                }
                linkMap.get(header).add(link);
            }
        }
        return linkMap;
    }

    public String getSingleName() {
        if (links.isEmpty()) {
            // Callers must only use this when at least one link exists.
            throw new RuntimeException("No metadata for this region.");
        }
        return links.get(0).getTitle();
    }

}
