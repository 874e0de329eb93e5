/*
 * Represents a guide still being downloaded, with no bundle or summary behind it. It copies the
 * name, ids and image sets from a GuideDetails and tracks download progress as a fraction.
 */
package com.sydato.android.util;

import com.sydato.android.model.GuideDetails;
import com.sydato.android.model.ImageSet;

public class GuideDownloading extends Guide {

    private final String productIdentifier;
    private final int guideId;
    private final String name;
    private final ImageSet icon;
    private final ImageSet iconRaw;
    private final ImageSet cover;

    /**
     * Until setSize is called, this very large default keeps the progress fraction close to 0.
     */
    private long size = Long.MAX_VALUE;
    private float downloaded = 0;

    public GuideDownloading(GuideDetails guide) {
        // Passing a null bundle and summary skips app-database creation. Identity still works
        // because getProductIdentifier is overridden.
        super(null, null);

        this.productIdentifier = guide.getProductIdentifier();
        // guide.getId() must be non-null here.
        this.guideId = guide.getId().intValue();
        this.name = guide.getName();
        this.icon = guide.getIcon();
        this.iconRaw = guide.getIconRaw();
        this.cover = guide.getCover();
    }

    @Override
    public String getProductIdentifier() {
        return productIdentifier;
    }

    @Override
    public int getGuideId() {
        return guideId;
    }

    @Override
    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public float getDownloaded() {
        return downloaded;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * This stores the fraction done, not a byte count: 512 downloaded of a size of 2048 gives
     * 0.25.
     */
    public void setDownloaded(int downloaded) {
        this.downloaded = (float) downloaded / size;
    }

    public ImageSet getIcon() {
        return icon;
    }

    public ImageSet getIconRaw() {
        return iconRaw;
    }

    public ImageSet getCover() {
        return cover;
    }
}
