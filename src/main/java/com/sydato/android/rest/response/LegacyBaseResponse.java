/*
 * Base for legacy responses; it holds the status code and server time that subclasses inherit from
 * the "code" and "server_time" keys.
 */
package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;

public class LegacyBaseResponse {

    @SerializedName("code")
    int mCode;

    @SerializedName("server_time")
    long mServerTime;

    /**
     * Package-private, so only classes in this package can extend it.
     */
    LegacyBaseResponse() {}

    public long getServerTime() {
        return mServerTime;
    }

    public void setServerTime(long serverTime) {
        mServerTime = serverTime;
    }

    public int getCode() {
        return mCode;
    }
    public void setCode(int code) {
        mCode = code;
    }

}
