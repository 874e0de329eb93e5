/*
 * Holds shared string keys, HTTP header names with their default values, numeric object-type
 * codes, validation patterns and limits, and two converters between type codes and type names. The
 * header names near the top pair with the *_HEADER_VALUE defaults further down.
 */
package com.sydato.android.util;

public class Constants {

    public static final String APP_HOME = "app_home";
    public static final String APP_NOT_FIRST_LAUNCH = "app_not_first_launch";
    public static final String ACCEPT_HEADER = "Accept";
    public static final String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
    public static final String CONNECTION_HEADER = "Connection";
    public static final String USER_AGENT_HEADER = "User-Agent";
    public static final String API_AUTHORIZATION_HEADER = "Authorization";
    public static final String API_CLIENT_HEADER = "api-client";
    public static final String API_GB_APPID_HEADER = "x-gb-appid";
    public static final String API_GB_APP_UID_HEADER = "GB-APPUID";
    public static final String API_GB_SDID = "GB-SDID";
    public static final String API_GB_SUID_HEADER = "X-GB-SUID";
    public static final String API_GB_UID_HEADER = "X-GB-UID";
    public static final String API_GB_VERSION_CODE_HEADER = "GBVersionCode";
    public static final String API_GB_PAYLOAD_SIGN = "GB-PAYLOAD-SIGN";

    /**
     * Type codes run from 1 to 4, but the converters below only tell TYPE_EVENT and TYPE_POI
     * apart.
     */
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_POI = 2;
    public static final int TYPE_CUSTOM = 3;
    public static final int TYPE_LIMITED_EVENT = 4;

    public static final String GUIDE_ID = "guide_id";
    public static final String GUIDE_OWNER_ID = "guide_owner_id";
    public static final String LOCALE = "locale";

    public static final String FEMALE = "female";
    public static final String MALE = "male";
    public static final String UNSPECIFIED = "unspecified";
    public static final String NOT_SPECIFIED = "not_specified";

    public static final String ACCEPT_HEADER_VALUE = "*/*";
    public static final String ACCEPT_LANGUAGE_HEADER_VALUE = "en-us";
    public static final String CONNECTION_HEADER_VALUE = "close";
    public static final String MOBILE_APP = "GuidebookMobileApp";
    public static final String BUILDER_BASE_URL = "https://builder.sydato.com/";

    public static final String TERMS_AND_PRIVACY_PREF = "terms_privacy_pref";
    public static final String TERMS_AND_PRIVACY_LAST_VERSION_SHOWN = "terms_privacy_last_version_shown";
    public static final String TERMS_AND_PRIVACY_SHOW_COUNT = "terms_privacy_show_count";
    public static final String TERMS_AND_PRIVACY_VIEWED = "terms_privacy_viewed";
    public static final String ATTENDEE_ALERT_BANNER_SHOWN = "attendee_alert_banner_shown";
    public static final String PASSWORD_CLEARED = "password_cleared";
    public static final int TERMS_AND_PRIVACY_NUM_TIMES_TO_SHOW = 2;
    public static final String PRODUCT_IDENTIFIER_KEY = "productIdentifier";

    public static final String SPLASH_PREF = "splash";
    public static final String AGREED = "agreed";

    public static final String LAST_TIME_VERSION_CHECKED = "last_time_version_checked";

    public static final String LEAK_CANARY = "leak_canary";

    public static final int MAX_NAME_LENGTH = 50;

    /**
     * The whole input must be 4 to 20 characters drawn only from digits, parentheses, hyphen, plus
     * and space, e.g. "+1 (555) 010" passes while "555.010" fails on the dot.
     */
    public static final String PHONE_NUMBER_REGEX = "^[0-9\\(\\)\\-\\+ ]{4,20}$";
    /**
     * There are two alternatives: a dot-separated run of unquoted atoms, or a double-quoted
     * string. Letters appear only as A-Z, so lowercase input matches only when the pattern is
     * compiled case-insensitively.
     */
    public static final String EMAIL_USERNAME_REGEX = "^[-!#$%&'*+/=?^_`{}|~0-9A-Z]+(\\.[-!#$%&'*+/=?^_`{}|~0-9A-Z]+)*$"
            + "|^\"([\\001-\\010\\013\\014\\016-\\037!#-\\\\[\\\\]-\\0177])*\"$";
    /**
     * Matches one or more labels that each end in a dot and are 1 to 63 characters without a
     * leading or trailing hyphen. A final label of 2 to 63 characters that may not end in a hyphen
     * follows, and the pattern is anchored only at the end by \Z.
     */
    public static final String EMAIL_DOMAIN_REGEX = "((?:[A-Z0-9](?:[A-Z0-9-]{0,61}[A-Z0-9])?\\.)+)"
            + "(?:[A-Z0-9-]{2,63}(?<!-))\\Z";
    /**
     * Requires at least 8 characters, no whitespace, at least one letter and at least one
     * character that is neither a letter nor whitespace, e.g. "password1" passes and "password"
     * fails.
     */
    public static final String PASSWORD_REGEX = "^(?=.*[^a-zA-Z\\s])(?=.*[a-zA-Z])(?!.*\\s).{8,}$";

    public static final String PREF_TEXTURE = "PREF_TEXTURE";
    public static final String PREF_TEXTURE_GL_MAX_TEXTURE_SIZE = "GL_MAX_TEXTURE_SIZE";
    public static final String PREF_MY_GUIDES = "PREF_MY_GUIDES";
    public static final String PREF_MY_GUIDES_SHOW_HEADER = "PREF_MY_GUIDES_SHOW_HEADER";
    public static final int TRUE_TIME_INIT_TIMEOUT = 3000;

    public static final String EXPERIMENT_1_KEY = "experiment_1";

    public static final String KEY_PASSPHRASE_USED = "passphrase_used";
    public static final String KEY_USE_APP_HOME = "use_app_home";
    public static final String RECOMMENDED_GUIDES_LOCATION_PERMISSION_DIALOG_SEEN
            = "recommended_guides_location_permission_dialog_seen";

    /**
     * Matching is case-insensitive, so "POI" and "poi" both give TYPE_POI; any other text throws
     * RuntimeException, and null throws NullPointerException.
     */
    public static int stringToIntType(String strType) {
        if (strType.equalsIgnoreCase("poi")) {
            return TYPE_POI;
        } else if (strType.equalsIgnoreCase("event")) {
            return TYPE_EVENT;
        }
        throw new RuntimeException("Cannot convert type: " + strType);
    }

    /**
     * This is not the inverse of stringToIntType: TYPE_CUSTOM, TYPE_LIMITED_EVENT and any unknown
     * code all give "Custom", and passing "Custom" back there would throw.
     */
    public static String intTypeToString(int intType) {
        return (intType == TYPE_EVENT) ? "Event" : ((intType == TYPE_POI) ? "POI" : "Custom");
    }
}
