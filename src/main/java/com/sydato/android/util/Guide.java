/*
 * Wraps a downloaded guide's on-disk bundle and its parsed summary. It exposes ids, flags and
 * database paths, returning null, -1 or false when the bundle or summary is null. Identity,
 * ordering and toString all rest on the product identifier, which subclasses may override.
 * Building a Guide with a bundle opens its app_guide.db through the application instance as a side
 * effect. toGuideDetails adapts the guide to GuideDetails by delegating back to these getters.
 */
package com.sydato.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.model.GuideDetails;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.model.ImageSet;
import com.sydato.android.model.Venue;
import com.sydato.android.persistence.AppGuideDatabaseOpenHelperBuilder;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.spaces.Subspace;

import java.util.Date;

public class Guide implements Comparable<Guide> {
    private final GuideBundle bundle;
    private final GuideSummary summary;

    public Guide(GuideBundle bundle, GuideSummary summary) {
        this.bundle = bundle;
        this.summary = summary;

        // This step is skipped when bundle is null, as for GuideDownloading, because there is no
        // file path to open.
        if (bundle != null) {
            createAppDatabase();
        }
    }

    public GuideDatabase getDatabase(Context context) {
        // A new GuideDatabase is built on every call, so callers that query repeatedly each get
        // their own instance.
        return new GuideDatabase(getDatabasePath(), context);
    }

    public String getDatabasePath() {
        return bundle != null ? bundle.getFilePath("guide.db") : null;
    }

    public static String getDatabasePath(GuideBundle bundle) {
        return bundle != null ? bundle.getFilePath("guide.db") : null;
    }

    public String getProductIdentifier() {
        return summary != null ? summary.productIdentifier : null;
    }

    /**
     * Return the guideId or -1 if invalid.
     */
    public int getGuideId() {
        // Example: id "42" returns 42. "abc", or a value beyond int range, is logged to
        // Crashlytics and gives -1, as do a null summary and an empty id.
        if (summary != null && !TextUtils.isEmpty(summary.id)) {
            try {
                return Integer.parseInt(summary.id);
            } catch (NumberFormatException e) {
                Crashlytics.log(e.toString());
            }
        }
        return -1;
    }

    public String getName() {
        return summary != null ? summary.getName() : null;
    }

    public GuideBundle getBundle() {
        return bundle;
    }

    public GuideSummary getSummary() {
        return summary;
    }

    public long getOwnerId() {
        // A non-numeric ownerId throws NumberFormatException to the caller. A null summary or an
        // empty ownerId gives -1.
        return summary != null && !TextUtils.isEmpty(summary.ownerId) ? Long.parseLong(summary.ownerId) : -1;
    }

    public boolean getIsPreview() {
        return summary != null && summary.isPreview;
    }

    public boolean getLoginRequired() {
        return summary != null && summary.loginRequired;
    }

    public boolean getInviteOnly() {
        return summary != null && summary.inviteOnly;
    }

    @Override
    public boolean equals(Object o) {
        // equals, hashCode, compareTo and toString need a non-null product identifier on this
        // guide, and compareTo also needs one on the other guide. Two guides with the same product
        // identifier are equal whatever their bundle or summary.
        return o == this || (o != null && o instanceof Guide && getProductIdentifier().equals(((Guide) o).getProductIdentifier()));
    }

    @Override
    public int hashCode() {
        return getProductIdentifier().hashCode();
    }

    @Override
    public int compareTo(Guide o) {
        return getProductIdentifier().compareTo(o.getProductIdentifier());
    }

    @Override
    public String toString() {
        return getProductIdentifier();
    }

    /**
     * The returned object reads the guide's current summary on each call. The exceptions are the
     * three image sets: each is fetched from the bundle on first request and then reused, and a
     * null result is fetched again the next time. getVenue, the date getters and
     * getDescriptionHtml need a non-null summary, and the image getters need a non-null bundle.
     */
    public GuideDetails toGuideDetails() {
        return new GuideDetails() {

            private ImageSet icon;
            private ImageSet iconRaw;
            private ImageSet cover;

            @Override
            public Long getId() {
                // An invalid id is still -1 after widening to long.
                return (long) Guide.this.getGuideId();
            }

            @Override
            public String getProductIdentifier() {
                return Guide.this.getProductIdentifier();
            }

            @Override
            public String getName() {
                return Guide.this.getName();
            }

            @Override
            public Venue getVenue() {
                return Guide.this.getSummary().location.toVenue();
            }

            @Override
            public Date getStartDate() {
                return Guide.this.getSummary().startDate;
            }

            @Override
            public Date getEndDate() {
                return Guide.this.getSummary().endDate;
            }

            @Override
            public ImageSet getIcon() {
                if (icon == null) {
                    icon = Guide.this.getBundle().getImageSet(Guide.this.getSummary().iconPath);
                }
                return icon;
            }

            @Override
            public ImageSet getIconRaw() {
                if (iconRaw == null) {
                    iconRaw = Guide.this.getBundle().getImageSet(Guide.this.getSummary().iconRawPath);
                }
                return iconRaw;
            }

            @Override
            public ImageSet getCover() {
                if (cover == null) {
                    cover = Guide.this.getBundle().getImageSet(Guide.this.getSummary().coverPath);
                }
                return cover;
            }

            @Override
            public Long getOwnerId() {
                return Guide.this.getOwnerId();
            }

            @Override
            public boolean isInviteOnly() {
                return Guide.this.getInviteOnly();
            }

            @Override
            public boolean isLoginRequired() {
                return Guide.this.getLoginRequired();
            }

            @Override
            public boolean isPreview() {
                return Guide.this.getIsPreview();
            }

            @Override
            public String getDescriptionHtml() {
                return Guide.this.getSummary().description;
            }

            @Override
            public Subspace getSpace() {
                return null;
            }
        };
    }

    /**
     * getWritableDatabase is called on the built helper at once, and no reference to the helper is
     * kept. Only the effect of opening the file at app_guide.db remains.
     */
    private void createAppDatabase() {
        new AppGuideDatabaseOpenHelperBuilder()
                .setContext(GuidebookApplication.INSTANCE)
                .setLocation(getAppDatabasePath())
                .build()
                .getWritableDatabase();
    }

    public String getAppDatabasePath() {
        return bundle != null ? bundle.getFilePath("app_guide.db") : null;
    }
}
