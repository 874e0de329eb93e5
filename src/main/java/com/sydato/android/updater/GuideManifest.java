/*
 * Holds a guide bundle manifest that Gson reads from JSON, with each field mapped to its JSON key
 * by SerializedName. ManifestDiffHelper uses the files map, which maps file names to version
 * numbers, to work out which files to fetch or delete.
 */
package com.sydato.android.updater;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GuideManifest {

    @SerializedName("bundleVersion")
    private int bundleVersion;

    /**
     * The value comes from the JSON key manifest.json and is read as a number.
     */
    @SerializedName("manifest.json")
    private double manifestVersion;

    @SerializedName("minAppVersion-android")
    private int minAppVersion;

    @SerializedName("guideVersion")
    private int guideVersion;

    /**
     * This is null when the JSON has no files key, because Gson leaves missing fields at their
     * default value.
     */
    @SerializedName("files")
    private Map<String, Double> files;

    public int getBundleVersion() {
        return bundleVersion;
    }

    public double getManifestVersion() {
        return manifestVersion;
    }

    public int getMinAppVersion() {
        return minAppVersion;
    }

    public int getGuideVersion() {
        return guideVersion;
    }

    public Map<String, Double> getFiles() {
        return files;
    }

    /**
     * manifestVersion is taken here as an int and widened to the double field.
     */
    public GuideManifest(int bundleVersion,
                         int manifestVersion,
                         int minAppVersion,
                         int guideVersion,
                         Map<String, Double> files) {
        this.bundleVersion = bundleVersion;
        this.manifestVersion = manifestVersion;
        this.minAppVersion = minAppVersion;
        this.guideVersion = guideVersion;
        this.files = files;
    }
}
