/*
 * Gson response for login. It reads the same "code" and "server_time" keys as LegacyBaseResponse
 * without extending it, and adds a "data" object that holds a JWT, a gbst string and the user.
 */
package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.User;

public class LoginResponse  {

    @SerializedName("code")
    private int code;

    @SerializedName("server_time")
    private long serverTime;

    @SerializedName("data")
    private Data data;

    public long getServerTime() { return serverTime; }

    public int getCode() { return this.code; }

    public Data getData() {
        return data;
    }

    /**
     * Has getters only; every value comes from the JSON.
     */
    public class Data {

        @SerializedName("gbst")
        private String gbst;

        @SerializedName("jwt")
        private String jwt;

        @SerializedName("user")
        private User user;

        public String getGbst() {
            return gbst;
        }

        public String getJwt() {
            return jwt;
        }

        public User getUser() {
            return user;
        }
    }
}
