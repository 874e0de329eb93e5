/*
 * Carries six nullable strings that never change after construction. Instances are built through
 * Builder, and buildUpon copies them into a fresh Builder when a value must change; the type
 * crosses between components as a Parcelable. Only the launch link is ever parsed: getUtmUri turns
 * it into a Uri, getUtmParameters filters that Uri's query names, and hasUtmInfo tests whether
 * that filter found anything.
 */
package com.sydato.android.home.guide_download;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * How a guide download came about, for its analytics event and for what happens after it: how
 * the guide was found (download method, method type, category), how it was let in (gating
 * method), the space it should land in and the link to open once it is downloaded. The link's
 * utm_ parameters travel with the download event.
 */
public class DownloadExtras implements Parcelable {

    private final String downloadMethod;
    private final String gatingMethod;
    private final String methodType;
    private final String categoryName;
    private final String preferredSpace;
    /**
     * Raw link text, parsed afresh on every getUtmUri call rather than cached.
     */
    private final String launchUri;

    private DownloadExtras(Builder builder) {
        this.downloadMethod = builder.downloadMethod;
        this.gatingMethod = builder.gatingMethod;
        this.methodType = builder.methodType;
        this.categoryName = builder.categoryName;
        this.preferredSpace = builder.preferredSpace;
        this.launchUri = builder.launchUri;
    }

    public String getDownloadMethod() {
        return downloadMethod;
    }

    public String getGatingMethod() {
        return gatingMethod;
    }

    public String getMethodType() {
        return methodType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPreferredSpace() {
        return preferredSpace;
    }

    public String getLaunchUri() {
        return launchUri;
    }

    public Uri getUtmUri() {
        // A null or empty link gives null rather than an empty Uri, and getUtmParameters treats
        // that as no parameters.
        return TextUtils.isEmpty(launchUri) ? null : Uri.parse(launchUri);
    }

    /**
     * The launch link's query parameters named utm_*, in the link's order.
     */
    public List<String> getUtmParameters() {
        List<String> keys = new ArrayList<>();
        Uri uri = getUtmUri();
        // The hierarchical check matters because Uri.getQueryParameterNames throws on opaque links
        // such as mailto: ones. A query of utm_source=a&ref=b&utm_medium=c yields [utm_source,
        // utm_medium].
        if (uri != null && uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                // The prefix test is case-sensitive, so a key like UTM_SOURCE is not counted.
                if (key.startsWith("utm_")) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    public boolean hasUtmInfo() {
        return !getUtmParameters().isEmpty();
    }

    public Builder buildUpon() {
        // Copies every field, so a caller can change one value and build a new instance while this
        // one stays as it was.
        return new Builder()
                .downloadMethod(downloadMethod)
                .gatingMethod(gatingMethod)
                .methodType(methodType)
                .categoryName(categoryName)
                .preferredSpace(preferredSpace)
                .launchUri(launchUri);
    }

    /**
     * All fields start null, and each setter returns the builder for chaining. Calling a setter
     * again replaces the earlier value, and each call to build makes a new instance from the
     * current values.
     */
    public static class Builder {
        private String downloadMethod;
        private String gatingMethod;
        private String methodType;
        private String categoryName;
        private String preferredSpace;
        private String launchUri;

        public Builder downloadMethod(String downloadMethod) {
            this.downloadMethod = downloadMethod;
            return this;
        }

        public Builder gatingMethod(String gatingMethod) {
            this.gatingMethod = gatingMethod;
            return this;
        }

        public Builder methodType(String methodType) {
            this.methodType = methodType;
            return this;
        }

        public Builder categoryName(String categoryName) {
            this.categoryName = categoryName;
            return this;
        }

        public Builder preferredSpace(String preferredSpace) {
            this.preferredSpace = preferredSpace;
            return this;
        }

        public Builder launchUri(String launchUri) {
            this.launchUri = launchUri;
            return this;
        }

        public DownloadExtras build() {
            return new DownloadExtras(this);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field means changing both together, or values land in the wrong fields.
     */
    protected DownloadExtras(Parcel in) {
        downloadMethod = in.readString();
        gatingMethod = in.readString();
        methodType = in.readString();
        categoryName = in.readString();
        preferredSpace = in.readString();
        launchUri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so unset fields come back as null after the round trip.
        dest.writeString(downloadMethod);
        dest.writeString(gatingMethod);
        dest.writeString(methodType);
        dest.writeString(categoryName);
        dest.writeString(preferredSpace);
        dest.writeString(launchUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadExtras> CREATOR = new Creator<DownloadExtras>() {
        @Override
        public DownloadExtras createFromParcel(Parcel in) {
            return new DownloadExtras(in);
        }

        @Override
        public DownloadExtras[] newArray(int size) {
            return new DownloadExtras[size];
        }
    };
}
