/*
 * Converts between guide models: util Guide objects become HomeGuide for the home feed, and a
 * HomeGuide becomes a GuideDetails view. Downloading guides become HomeGuideDownloading with only
 * size, product id, name, ids and images. Other guides also take dates, venue, images, access
 * flags and time zone from their summary and bundle. toGuideDetails wraps the HomeGuide instead of
 * copying it, so its getters read the guide at each call.
 */
package com.sydato.android.home.feed.view;

import android.text.TextUtils;

import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.home.model.HomeGuideDownloading;
import com.sydato.android.home.util.VenueFactory;
import com.sydato.android.model.GuideDetails;
import com.sydato.android.model.ImageSet;
import com.sydato.android.model.Venue;
import com.sydato.android.spaces.SpaceResolver;
import com.sydato.android.spaces.Subspace;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideDownloading;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class HomeGuideFactory {

    /**
     * Keeps input order and returns a new list; an empty iterable gives an empty list.
     */
    public static List<HomeGuide> utilGuidesToHomeGuides(Iterable<Guide> guides) {
        List<HomeGuide> homeGuides = new ArrayList<>();
        for (Guide guide : guides) {
            homeGuides.add(utilGuideToHomeGuide(guide));
        }

        return homeGuides;
    }

    public static HomeGuide utilGuideToHomeGuide(Guide guide) {
        HomeGuide homeGuide;

        // Downloading guides take their images directly from the guide rather than from a summary
        // and bundle.
        if (guide instanceof GuideDownloading) {
            GuideDownloading guideDownloading = (GuideDownloading) guide;
            homeGuide = new HomeGuideDownloading();
            ((HomeGuideDownloading) homeGuide).setSize(guideDownloading.getSize());
            homeGuide.setProductIdentifier(guideDownloading.getProductIdentifier());
            homeGuide.setIcon(guideDownloading.getIcon());
            homeGuide.setIconRaw(guideDownloading.getIconRaw());
            homeGuide.setCover(guideDownloading.getCover());
        } else {
            homeGuide = new HomeGuide();
        }

        // Name, id and owner id are set for both kinds of guide; the owner id is narrowed to int.
        homeGuide.setName(guide.getName());

        homeGuide.setId(guide.getGuideId());
        homeGuide.setOwnerId((int) guide.getOwnerId());

        // Everything below reads getSummary and getBundle, and only non-downloading guides reach
        // it.
        if (!(homeGuide instanceof HomeGuideDownloading)) {
            // A guide with no end date counts as evergreen and gets no start or end strings.
            homeGuide.setEvergreen(!guide.getSummary().hasEndDate());

            if (!homeGuide.isEvergreen()) {
                // Both dates are formatted through DateUtil from the summary's raw dates;
                // toGuideDetails parses them back using the guide's time zone.
                String timeString = DateUtil.dateTimeToBuilderTimeString(new DateTime(guide.getSummary().startDate));
                String endTimeString = DateUtil.dateTimeToBuilderTimeString(new DateTime(guide.getSummary().endDate));
                homeGuide.setStartDate(timeString);
                homeGuide.setEndDate(endTimeString);
            }

            homeGuide.setVenue(VenueFactory.fromLocation(guide.getSummary().location));

            // A non-empty raw icon path wins and only iconRaw is set; otherwise only icon is set,
            // from iconPath.
            if (!TextUtils.isEmpty(guide.getSummary().iconRawPath)) {
                homeGuide.setIconRaw(guide.getBundle()
                        .getImageSet(guide.getSummary().iconRawPath));
            } else {
                homeGuide.setIcon(guide.getBundle()
                                      .getImageSet(guide.getSummary().iconPath));
            }

            homeGuide.setCover(guide.getBundle()
                                       .getImageSet(guide.getSummary().getCoverPath()));

            homeGuide.setInviteOnly(guide.getInviteOnly());
            homeGuide.setLoginRequired(guide.getLoginRequired());

            homeGuide.setPreview(guide.getIsPreview());

            homeGuide.setProductIdentifier(guide.getProductIdentifier());
            // The time zone is stored as its id string, the form toGuideDetails passes back to
            // DateUtil.
            homeGuide.setTimezone(guide.getSummary().timeZone.getID());
        }

        return homeGuide;
    }

    public static GuideDetails toGuideDetails(final HomeGuide guide) {
        return toGuideDetails(guide, null);
    }

    /**
     * The subspace is resolved once, here, so later space changes do not affect getSpace; subspace
     * may be null, as the one-argument overload passes.
     */
    public static GuideDetails toGuideDetails(final HomeGuide guide, String subspace) {
        final Subspace optimalSpace = new SpaceResolver(SpacesManager.get())
                .resolveOptimalSpace(guide, subspace);

        return new GuideDetails() {
            @Override
            public Long getId() {
                // Ids are widened to long for the GuideDetails interface.
                return (long) guide.getId();
            }

            @Override
            public String getProductIdentifier() {
                return guide.getProductIdentifier();
            }


            @Override
            public String getName() {
                return guide.getName();
            }

            @Override
            public Venue getVenue() {
                return VenueFactory.toUtilVenue(guide.getVenue());
            }

            @Override
            public Date getStartDate() {
                // Dates are parsed on every call from the stored strings; for an evergreen guide
                // the factory set no start or end string.
                return DateUtil.builderTimeToDate(guide.getStartDate(), guide.getTimezone());
            }

            @Override
            public Date getEndDate() {
                return DateUtil.builderTimeToDate(guide.getEndDate(), guide.getTimezone());
            }

            @Override
            public ImageSet getIcon() {
                return guide.getIcon();
            }

            @Override
            public ImageSet getIconRaw() {
                return guide.getIconRaw();
            }

            @Override
            public ImageSet getCover() {
                return guide.getCover();
            }

            @Override
            public Long getOwnerId() {
                return (long) guide.getOwnerId();
            }

            @Override
            public boolean isInviteOnly() {
                return guide.isInviteOnly();
            }

            @Override
            public boolean isLoginRequired() {
                return guide.isLoginRequired();
            }

            @Override
            public boolean isPreview() {
                return guide.isPreview();
            }

            @Override
            public String getDescriptionHtml() {
                return guide.getDescriptionHtml();
            }

            @Override
            public Subspace getSpace() {
                return optimalSpace;
            }
        };
    }
}
