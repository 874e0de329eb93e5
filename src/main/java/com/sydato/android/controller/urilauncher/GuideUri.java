/*
 * Holds one parsed app link as an immutable, parcelable value: an optional space uid, a guide id,
 * ordered module segments that may carry numeric ids, query parameters in a Bundle, and the
 * original string. GuideUriParser creates instances through the protected constructor. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them, and the nested Segment
 * and Parameters classes each supply their own CREATOR for that round trip. equals compares all
 * five parts, and Parameters are compared through Util.bundlesEqual.
 */
package com.sydato.android.controller.urilauncher;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sydato.android.util.Util;

import java.util.Arrays;
import java.util.Set;

public class GuideUri implements Parcelable {

    /**
     * Null when the link had no space part; hasSpaceUid tests only for null, so an empty string
     * counts as present.
     */
    public final String spaceUid;
    /**
     * -1 marks a missing id; hasGuideId treats any non-negative value, including 0, as present.
     */
    public final int guideId;
    /**
     * The parser sets an empty array when there is no module path, and keeps path order;
     * IdIntentFactory reads the last element.
     */
    public final Segment[] modules;
    public final Parameters parameters;
    /**
     * The full unparsed link, passed on as the launch URI in the invite flow.
     */
    public final String guideUri;

    public boolean hasSpaceUid() {
        return spaceUid != null;
    }

    public boolean hasGuideId() {
        return guideId >= 0;
    }

    public boolean hasModules() {
        return modules.length > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spaceUid);
        dest.writeInt(guideId);
        // The order of these writes must match the reads in GuideUri(Parcel); changing one side
        // alone shifts every later field.
        dest.writeTypedArray(modules, 0);
        dest.writeParcelable(parameters, 0);
        dest.writeString(guideUri);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            if (o == this) {
                return true;
            } else if (o instanceof GuideUri) {
                GuideUri other = (GuideUri) o;
                // spaceUid is compared null-safely, but parameters and guideUri are dereferenced,
                // so both must be non-null on this object.
                return TextUtils.equals(spaceUid, other.spaceUid) && guideId == other.guideId && parameters.equals(other.parameters) && guideUri.equals(other.guideUri) && Arrays.equals(modules, other.modules);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return toString(" | ");
    }

    /**
     * guideUri is left out of the output, and a null spaceUid prints as "null" through
     * String.format.
     */
    public String toString(String separator) {
        return Util.joinArray(separator, new String[]{
                String.format("%s", spaceUid),
                String.format("%d", guideId),
                String.format("[%s]", Util.joinArray("][", modules)),
                parameters.toString()
        });
    }

    protected GuideUri(String spaceUid, int guideId, Segment[] modules, Parameters parameters, String guideUri) {
        this.spaceUid = spaceUid;
        this.guideId = guideId;
        this.modules = modules;
        this.parameters = parameters;
        this.guideUri = guideUri;
    }

    private GuideUri(Parcel in) {
        this.spaceUid = in.readString();
        this.guideId = in.readInt();
        this.modules = in.createTypedArray(Segment.CREATOR);
        // The Parameters class loader is passed so that readParcelable can find its CREATOR.
        this.parameters = in.readParcelable(Parameters.class.getClassLoader());
        this.guideUri = in.readString();
    }

    public static final Creator<GuideUri> CREATOR = new Creator<GuideUri>() {
        @Override
        public GuideUri createFromParcel(Parcel in) {
            return new GuideUri(in);
        }

        @Override
        public GuideUri[] newArray(int size) {
            return new GuideUri[size];
        }
    };

    /**
     * One element of the module path: a name plus an optional numeric id, where -1 means no id.
     */
    public static class Segment implements Parcelable {

        private final String name;
        private final int id;

        public String getName() {
            return this.name;
        }

        /**
         * Throws only for -1, yet hasId is true only for ids above zero, so callers should check
         * hasId before calling this.
         */
        public int getId() {
            if (this.id == -1) {
                throw new RuntimeException("Segment '" + this.name + "' does not have an id.");
            } else {
                return this.id;
            }
        }

        public boolean hasId() {
            return this.id > 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.name);
            parcel.writeInt(this.id);
        }

        public Segment(String name) {
            this.name = name;
            this.id = -1;
        }

        public Segment(String name, int id) {
            this.name = name;
            this.id = id;
        }

        @Override
        public boolean equals(Object o) {
            if (o != null) {
                if (o == this) {
                    return true;
                } else if (o instanceof Segment) {
                    Segment other = (Segment) o;
                    return this.id == other.id && (this.name != null || other.name == null) && this.name.equals(other.name);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            // For example, Segment("session", 42) prints "42:session" and Segment("schedule")
            // prints "schedule".
            return hasId() ? this.id + ":" + this.name : this.name;
        }

        private Segment(Parcel in) {
            this.name = in.readString();
            this.id = in.readInt();
        }

        public static final Creator<Segment> CREATOR = new Creator<Segment>() {
            @Override
            public Segment createFromParcel(Parcel parcel) {
                return new Segment(parcel);
            }

            @Override
            public Segment[] newArray(int size) {
                return new Segment[size];
            }
        };
    }

    /**
     * Query parameters kept as string values in a Bundle; put is package-private, so only code in
     * this package fills it.
     */
    public static class Parameters implements Parcelable {

        private final Bundle parameters;

        public boolean hasKey(String key) {
            return parameters.containsKey(key);
        }

        /**
         * Throws for a missing key instead of returning null, so check hasKey first; a key stored
         * with a null value returns null.
         */
        public String get(String key) {
            if (hasKey(key)) {
                return parameters.getString(key);
            } else {
                throw new RuntimeException("Parameter does not exist: " + key);
            }
        }

        public Set<String> getKeys() {
            return parameters.keySet();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeBundle(parameters);
        }

        public Parameters() {
            this.parameters = new Bundle();
        }

        /**
         * Rejecting null here means hasKey and get never run against a missing bundle.
         */
        public Parameters(Bundle parameters) {
            if (parameters != null) {
                this.parameters = parameters;
            } else {
                throw new NullPointerException();
            }
        }

        void put(String key, String value) {
            parameters.putString(key, value);
        }

        @Override
        public boolean equals(Object o) {
            if (o != null) {
                if (o == this) {
                    return true;
                } else if (o instanceof Parameters) {
                    Parameters other = (Parameters) o;
                    return Util.bundlesEqual(this.parameters, other.parameters);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Produces text such as "[tab:2][q:x]", in whatever order the Bundle's key set yields.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = parameters.keySet();
            for (String key : keys) {
                sb.append(String.format("[%s:%s]", key, parameters.get(key)));
            }
            return sb.toString();
        }

        private Parameters(Parcel in) {
            this.parameters = in.readBundle();
        }

        public static final Creator<Parameters> CREATOR = new Creator<Parameters>() {
            @Override
            public Parameters createFromParcel(Parcel in) {
                return new Parameters(in);
            }

            @Override
            public Parameters[] newArray(int size) {
                return new Parameters[size];
            }
        };
    }


}
