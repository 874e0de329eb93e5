/*
 * Sign-in reply model: the outer object only wraps Data, which carries the token, the user and the
 * password-change flag. Data is Parcelable, so a sign-in result can travel in an Intent or a
 * Bundle. Its public no-arg constructor and setters let it be built empty and filled field by
 * field.
 */
package com.sydato.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sydato.android.rest.model.User;

/**
 * The account server's reply to a sign-in or sign-up: the session token and the user
 * (UserSignInResponseDataDeserializer reads it).
 */
public class UserSignInResponse extends ServerResponseImpl {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Parcelable {
        private String jwt;
        private User user;
        private boolean passwordChangeNeeded;

        public Data() {
        }

        public String getJwt() {
            return jwt;
        }

        public void setJwt(String jwt) {
            this.jwt = jwt;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        /**
         * The account still has a temporary password, to be changed before signing in.
         */
        public boolean isPasswordChangeNeeded() {
            return passwordChangeNeeded;
        }

        public void setPasswordChangeNeeded(boolean passwordChangeNeeded) {
            this.passwordChangeNeeded = passwordChangeNeeded;
        }

        /**
         * Reads the fields in the order writeToParcel writes them: token, then user, then the flag
         * as a byte. The two methods must change together.
         */
        protected Data(Parcel in) {
            jwt = in.readString();
            user = in.readParcelable(User.class.getClassLoader());
            passwordChangeNeeded = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(jwt);
            dest.writeParcelable(user, flags);
            // The boolean is written as one byte, 1 for true and 0 for false; the reader treats
            // any nonzero byte as true.
            dest.writeByte((byte) (passwordChangeNeeded ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Reading a Data from a Parcel goes through this static CREATOR field.
         */
        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
