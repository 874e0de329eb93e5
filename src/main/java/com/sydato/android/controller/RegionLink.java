/*
 * Turns guide location metadata records into list items for a region, one subclass per object
 * type. The static get factory picks the subclass from the metadata's object type and loads POI
 * and event rows through the DaoSession at creation, so headers, subtitles and sort keys are ready
 * without later lookups. Each link supplies section headers for grouping, a title from the
 * metadata name, an optional subtitle, and an open method that starts the matching screen, map
 * viewer or URL launcher. The self-typed parameter makes each subclass compare only with its own
 * kind.
 */
package com.sydato.android.controller;

import static android.text.format.DateUtils.FORMAT_ABBREV_MONTH;
import static android.text.format.DateUtils.FORMAT_ABBREV_WEEKDAY;
import static android.text.format.DateUtils.FORMAT_SHOW_DATE;
import static android.text.format.DateUtils.FORMAT_SHOW_TIME;
import static android.text.format.DateUtils.FORMAT_SHOW_WEEKDAY;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.feature.schedule.EventDetailsActivity;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventDao;
import com.sydato.android.guide.GuideLocationMetadata;
import com.sydato.android.guide.GuidePoi;
import com.sydato.android.guide.GuidePoiCategory;
import com.sydato.android.guide.GuidePoiCategoryDao;
import com.sydato.android.guide.GuidePoiDao;
import com.sydato.android.model.GuideParams;
import com.sydato.android.model.MapParams;
import com.sydato.android.ui.view.MultipleChoiceView;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * For example PoiLink implements Comparable<PoiLink>, so compareTo takes another PoiLink.
 */
public abstract class RegionLink<T extends RegionLink> implements MultipleChoiceView.Item, Serializable, Comparable<T> {

    protected final GuideLocationMetadata metadata;

    /**
     * guideId is forwarded to whatever is opened so it shows content from the same guide.
     */
    public abstract void open(int guideId, Context context);

    /**
     * Headers name the sections a link is listed under; a POI can return several, one per
     * category.
     */
    public abstract List<String> getHeaders(Context context);

    @Override
    public String getTitle() {
        return metadata.getName();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean hasSubtitle() {
        return false;
    }

    protected RegionLink(GuideLocationMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * A recognised object type wins even when a URL is set; only other types with a non-empty URL
     * become a GbLink, and the rest an UnsupportedLink. A "poi" type returns null when no POI row
     * has that id.
     */
    public static RegionLink get(GuideLocationMetadata metadata, DaoSession session,
                                 Context context) {
        RegionLink link;
        String type = metadata.getObjectType();

        if ("poi".equals(type)) {
            link = getPoiLink(metadata, session);
        } else if ("event".equals(type)) {
            EventLink eventLink = new EventLink(metadata, session);
            // The event time text needs a Context, so it is built here rather than in the
            // constructor.
            eventLink.setEventTimeString(context);
            link = eventLink;
        } else if ("map".equals(type)) {
            link = new MapLink(metadata);
        } else if (!TextUtils.isEmpty(metadata.getUrl())) {
            link = new GbLink(metadata);
        } else {
            link = new UnsupportedLink(metadata);
        }

        return link;
    }

    /**
     * Keeps the input order and drops null links, so POI metadata without a stored POI is left
     * out.
     */
    public static ArrayList<RegionLink> get(List<GuideLocationMetadata> metadatas,
                                            DaoSession session, Context context) {
        ArrayList<RegionLink> result = new ArrayList<>();

        for (GuideLocationMetadata metadata : metadatas) {
            RegionLink link = RegionLink.get(metadata, session, context);

            if (link != null) {
                result.add(link);
            }
        }

        return result;
    }

    private static PoiLink getPoiLink(GuideLocationMetadata metadata, DaoSession session) {
        PoiLink pLink = null;
        GuidePoiDao poiDao = session.getGuidePoiDao();
        GuidePoi poi = poiDao.load(metadata.getObjectId());

        if (poi != null) {
            pLink = new PoiLink(metadata, session, poi);
        }

        return pLink;
    }

    private static class UnsupportedLink extends RegionLink<UnsupportedLink> {

        private UnsupportedLink(GuideLocationMetadata metadata) {
            super(metadata);
        }

        @Override
        public void open(int guideId, Context context) {
            // Opening an unsupported link only shows a toast with text from
            // Build.getStringLinkUnsupported.
            Toast.makeText(context, Build.getStringLinkUnsupported(context), Toast.LENGTH_LONG)
                 .show();
        }

        @Override
        public List<String> getHeaders(Context context) {
            return Collections.emptyList();
        }

        @Override
        public int compareTo(UnsupportedLink rhs) {
            return this.getTitle().compareTo(rhs.getTitle());
        }
    }

    private static class GbLink extends RegionLink<GbLink> {

        private GbLink(GuideLocationMetadata metadata) {
            super(metadata);
        }

        @Override
        public void open(int guideId, Context context) {
            UriLauncher.launch(metadata.getUrl(), context);
        }

        @Override
        public List<String> getHeaders(final Context context) {
            // An anonymous subclass with an instance initializer builds a one-element list with
            // the links header.
            return new ArrayList<String>() {
                {add(context.getString(R.string.TITLE_LINKS));}
            };
        }

        @Override
        public int compareTo(GbLink rhs) {
            return this.getTitle().compareTo(rhs.getTitle());
        }
    }

    private static class EventLink extends RegionLink<EventLink> {

        private LocalDateTime endDateTime;
        private LocalDateTime startDateTime;
        /**
         * Stays empty until setEventTimeString finds a start or end time, so events with neither
         * have no subtitle.
         */
        private String eventTime = "";

        private EventLink(GuideLocationMetadata metadata, DaoSession session) {
            super(metadata);
            initDates(session);
        }

        @Override
        public void open(int guideId, Context context) {
            Intent eventDetailsIntent = new Intent(context, EventDetailsActivity.class);

            GuideParams guideParams = new GuideParams(guideId);
            guideParams.setAsExtras(eventDetailsIntent);

            // The event id extra is sent as a string.
            eventDetailsIntent.putExtra("id", "" + metadata.getObjectId());
            context.startActivity(eventDetailsIntent);
        }

        @Override
        public List<String> getHeaders(final Context context) {
            return new ArrayList<String>() {
                {add(context.getString(R.string.TITLE_EVENTS));}
            };
        }

        @Override
        public String getSubtitle() {
            return hasSubtitle() ? eventTime : "";
        }

        @Override
        public boolean hasSubtitle() {
            return !TextUtils.isEmpty(eventTime);
        }

        /**
         * Loads the event by the metadata object id and reads its local start and end times after
         * calling setLocalDates on it.
         */
        private void initDates(DaoSession session) {
            GuideEventDao eventDao = session.getGuideEventDao();
            GuideEvent event = eventDao.load(metadata.getObjectId());
            event.setLocalDates();
            startDateTime = event.getLocalStartTime();
            endDateTime = event.getLocalEndTime();
        }

        /**
         * Both times give a formatted range, one time gives a single date-time, and neither leaves
         * eventTime empty; the flags show time, weekday and date with weekday and month
         * abbreviated.
         */
        private void setEventTimeString(Context context) {
            if (startDateTime != null && endDateTime != null) {
                Date start = startDateTime.toDate();
                Date end = endDateTime.toDate();

                eventTime = DateUtil.formatDateRange(context, start, end,
                    FORMAT_SHOW_TIME | FORMAT_SHOW_WEEKDAY | FORMAT_SHOW_DATE |
                    FORMAT_ABBREV_WEEKDAY | FORMAT_ABBREV_MONTH);

            } else if (startDateTime != null) {
                eventTime = DateUtil.formatDateTime(context, startDateTime.toDate(),
                                                           FORMAT_SHOW_TIME | FORMAT_SHOW_WEEKDAY |
                                                           FORMAT_SHOW_DATE | FORMAT_ABBREV_WEEKDAY |
                                                           FORMAT_ABBREV_MONTH);
            } else if (endDateTime != null) {
                eventTime = DateUtil.formatDateTime(context, endDateTime.toDate(),
                                                           FORMAT_SHOW_TIME | FORMAT_SHOW_WEEKDAY |
                                                           FORMAT_SHOW_DATE | FORMAT_ABBREV_WEEKDAY |
                                                           FORMAT_ABBREV_MONTH);
            }
        }

        @Override
        public int compareTo(EventLink rhs) {
            // Two events that both have start times sort chronologically; if either lacks one, the
            // subtitle strings are compared as text.
            if(startDateTime != null && rhs.startDateTime != null) {
                return startDateTime.compareTo(rhs.startDateTime);
            } else {
                return this.getSubtitle().compareTo(rhs.getSubtitle());
            }
        }
    }

    private static class MapLink extends RegionLink<MapLink> {

        private MapLink(GuideLocationMetadata metadata) {
            super(metadata);
        }

        @Override
        public void open(int guideId, Context context) {
            // The object id is unboxed and cast to int for MapParams.
            int mapId = (int) (long) metadata.getObjectId();

            MapParams mapParams = new MapParams(mapId, guideId);
            // The viewer is chosen per guide by MapViewerFactory.
            MapViewerFactory.getViewer(guideId).viewMap(mapParams, context);
        }

        @Override
        public List<String> getHeaders(final Context context) {
            return new ArrayList<String>() {
                {add(context.getString(R.string.MAP_TITLE));}
            };
        }

        @Override
        public int compareTo(MapLink rhs) {
            return this.getTitle().compareTo(rhs.getTitle());
        }
    }

    private static class PoiLink extends RegionLink<PoiLink> {
        /**
         * Filled once in the constructor and returned as is by getHeaders.
         */
        private final List<String> headers = new ArrayList<>();

        private PoiLink(GuideLocationMetadata metadata, DaoSession session, GuidePoi poi) {
            super(metadata);
            makeHeaders(session, poi);
        }

        @Override
        public void open(int guideId, Context context) {
            long poiId = metadata.getObjectId();

            Intent poiDetailsIntent = new Intent(context, PoiActivity.class);

            GuideParams guideParams = new GuideParams(guideId);
            guideParams.setAsExtras(poiDetailsIntent);

            poiDetailsIntent.putExtra("id", String.valueOf(poiId));
            context.startActivity(poiDetailsIntent);
        }

        @Override
        public List<String> getHeaders(Context context) {
            return headers;
        }

        /**
         * Categories are stored as a pipe-separated id string, so "4|9" yields two header names;
         * empty pieces are skipped, and an id for which Util.parseIdLong returns a negative value
         * adds nothing.
         */
        private void makeHeaders(DaoSession session, GuidePoi poi) {
            GuidePoiCategoryDao poiCategoryDao = session.getGuidePoiCategoryDao();

            for (String category : poi.getCategories().split("\\|")) {
                if (!TextUtils.isEmpty(category)) {
                    long categoryId = Util.parseIdLong(category);
                    if (categoryId >= 0) {
                        GuidePoiCategory categoryFromDao = poiCategoryDao.load(categoryId);
                        headers.add(categoryFromDao.getName());
                    }
                }
            }
        }

        @Override
        public int compareTo(PoiLink rhs) {
            return this.getTitle().compareTo(rhs.getTitle());
        }
    }
}
