package com.sydato.android.admin.util;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model for the status of a guide. Does mapping between the server's JSON representation and needed form in the app
 */
public class PublishStatus {

    public static int NOT_PUBLISHED = 1;
    public static int PUBLISHED = 2;
    public static int UPDATES_PENDING = 3;
    public static int PENDING_APPROVAL = 4;
    public static int IN_PUBLISHING_QUEUE = 5;

    @SerializedName("status")
    @Expose
    private String publishStatus;
    /**
     * -1 means not yet mapped; the mapped value is cached after the first call.
     */
    private int publishStatusInt = -1;


    public PublishStatus() {

    }

    /**
     * Maps the server string representation to an int we can work in the app
     */
    public int getStatus() {
        // A null status string throws here, and an unknown string stays -1, so it is mapped again
        // on every call.
        if (publishStatusInt == -1) {
            if(publishStatus.equals("Not Published")){
                publishStatusInt = NOT_PUBLISHED;
            } else if (publishStatus.equals("Published")) {
                publishStatusInt = PUBLISHED;
            } else if (publishStatus.equals("Updates Pending")) {
                publishStatusInt = UPDATES_PENDING;
            } else if (publishStatus.equals("Pending Approval")) {
                publishStatusInt = PENDING_APPROVAL;
            } else if (publishStatus.equals("In Publishing Queue")) {
                publishStatusInt = IN_PUBLISHING_QUEUE;
            }
        }
        return publishStatusInt;
    }

}
