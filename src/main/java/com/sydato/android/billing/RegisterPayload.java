/*
 * Gson-serialized device description sent to register and inherited by every ping body. Each field
 * maps to the JSON name in its annotation, and RegisterPayloadFactory fills all of them through
 * the setters.
 */
package com.sydato.android.billing;

import com.google.gson.annotations.SerializedName;

public class RegisterPayload {
    @SerializedName("app_uid") private String appUid;
    @SerializedName("application_version") private String applicationVersion;
    /**
     * Kept as a preformatted string from the timestamp provider rather than as a date type.
     */
    @SerializedName("client_timestamp") private String clientTimestamp;
    /**
     * Holds Locale.getDefault().toString(), for example en_US.
     */
    @SerializedName("current_device_locale") private String currentDeviceLocale;
    /**
     * Filled with the push registration id.
     */
    @SerializedName("device_token") private String deviceToken;
    /**
     * Filled from ApiUtils.getUUID, not from the push service.
     */
    @SerializedName("device_id") private String deviceId;
    @SerializedName("user_agent") private String userAgent;
    /**
     * Screen sizes are raw pixel counts taken from the display metrics.
     */
    @SerializedName("screen_height") private int screenHeight;
    @SerializedName("screen_width") private int screenWidth;
    @SerializedName("manufacturer") private String manufacturer;
    @SerializedName("brand") private String brand;
    @SerializedName("device_model") private String deviceModel;
    @SerializedName("os_version") private String osVersion;
    /**
     * Defaults to Android, and populate sets the same value again.
     */
    @SerializedName("os_system") private String osSystem = "Android";
    /**
     * An integer read from an app resource.
     */
    @SerializedName("gb_version") private int gbVersion;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setCurrentDeviceLocale(String currentDeviceLocale) {
        this.currentDeviceLocale = currentDeviceLocale;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    public void setClientTimestamp(String clientTimestamp) {
        this.clientTimestamp = clientTimestamp;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setOsSystem(String osSystem) {
        this.osSystem = osSystem;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setGbVersion(int gbVersion) {
        this.gbVersion = gbVersion;
    }
}
