package com.sydato.android.admin.util;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Model for the subscription level of a guide. Does mapping between the server's JSON representation and needed form in the app
 */
public class ServiceLevel {

    public final static int STANDARD = 0;
    public final static int PLUS = 1;
    public final static int PREMIUM = 2;
    public final static int BRANDED = 3;
    public final static int ENTERPRISE = 4;

    @SerializedName("service_level")
    @Expose
    private String serviceLevel;

    /**
     * -1 means unmapped; it is also returned for a null, empty or unknown level.
     */
    private int serviceLevelInt = -1;


    public ServiceLevel() {

    }

    /**
     * Maps the server string representation to an int we can work in the app
     */
    public int getLevel() {
        // Empty or null levels are skipped, so the switch never receives null.
        if (serviceLevelInt == -1 && !TextUtils.isEmpty(serviceLevel)) {
            switch (serviceLevel) {
                case "Standard":
                    serviceLevelInt = STANDARD;
                    break;
                case "Plus":
                    serviceLevelInt = PLUS;
                    break;
                case "Premium":
                    serviceLevelInt = PREMIUM;
                    break;
                case "Branded":
                    serviceLevelInt = BRANDED;
                    break;
                case "Enterprise":
                    serviceLevelInt = ENTERPRISE;
                    break;
            }
        }
        return serviceLevelInt;
    }

}
