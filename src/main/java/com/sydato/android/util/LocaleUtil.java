/*
 * Formats and orders people's names with awareness of Hangul, kana and CJK ideographs, and
 * switches the app's locale. The script checks look for any character from the matched Unicode
 * blocks. When either name has one, names are joined family-name first without a space and the
 * first/last accessors swap fields. The two sort comparators build on those accessors and a
 * LocalAlphabetComparator. Locale changes start from a language key of Settings.bcp47Map, either
 * passed in or read from the "locale" preferences.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class LocaleUtil {
    /**
     * Each \p{In...} class matches one character of that Unicode block, so find() is true as soon
     * as a single such character appears anywhere; a Latin name holding one Hangul syllable counts
     * as Korean.
     */
    private static final String koreanRegex = "\\p{InHANGUL_JAMO}|\\p{InHANGUL_JAMO_EXTENDED_A}|\\p{InHANGUL_JAMO_EXTENDED_B}|\\p{InHANGUL_COMPATIBILITY_JAMO}|\\p{InHANGUL_SYLLABLES}";
    /**
     * CJK unified ideographs are in this set too, so every string isChinese accepts is also
     * accepted by isJapanese.
     */
    private static final String japaneseRegex = "\\p{InHIRAGANA}|\\p{InKATAKANA}|\\p{InCJK_UNIFIED_IDEOGRAPHS}";
    private static final String chineseRegex = "\\p{InCJK_UNIFIED_IDEOGRAPHS}";
    private static final Pattern koreanPattern = Pattern.compile(koreanRegex);
    private static final Pattern japanesePattern = Pattern.compile(japaneseRegex);
    private static final Pattern chinesePattern = Pattern.compile(chineseRegex);

    public static String getName(Context context, String firstName, String lastName) {
        if (TextUtils.isEmpty(firstName)) {
            firstName = "";
        }
        if (TextUtils.isEmpty(lastName)) {
            lastName = "";
        }

        // Only reached when both names were null or empty (both now ""), so the anonymous-user
        // text stands in as the first name.
        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName)) {
            firstName = context.getString(R.string.ANONYMOUS_USER);
        }

        // For example "Ada" and "Lovelace" give "Ada Lovelace", but if either part holds a Hangul,
        // kana or ideograph character the result is lastName directly followed by firstName with
        // no separator.
        if (isKoreanOrJapaneseOrChinese(firstName) ||
            isKoreanOrJapaneseOrChinese(lastName)) {
            return lastName + firstName;
        } else {
            return firstName + " " + lastName;
        }
    }

    /**
     * For CJK-script names the stored fields are swapped: this returns the stored last name and
     * getLastName the stored first name, so the comparators below, which sort on getLastName
     * first, order such users by their stored first name.
     */
    public static String getFirstName(User user) {
        if (isKoreanOrJapaneseOrChinese(user.getFirstName()) ||
            isKoreanOrJapaneseOrChinese(user.getLastName())) {
            return user.getLastName();
        } else {
            return user.getFirstName();
        }
    }

    public static String getLastName(User user) {
        if (isKoreanOrJapaneseOrChinese(user.getFirstName()) ||
            isKoreanOrJapaneseOrChinese(user.getLastName())) {
            return user.getFirstName();
        } else {
            return user.getLastName();
        }
    }

    public static boolean isEnglish(Context context) {
        final String currentLocale = context.getResources().getConfiguration().locale.getLanguage();
        // Only the language part of the current configuration locale is compared, so any region of
        // the language mapped under "English" matches.
        return currentLocale.equals(Settings.bcp47Map.get("English").languageCode);
    }

    public static boolean isKoreanOrJapanese(Context context) {
        final String currentLocale = context != null ? context.getResources().getConfiguration().locale.getLanguage() : "";
        return !TextUtils.isEmpty(currentLocale) && currentLocale.equals(Settings.bcp47Map.get("Korean").languageCode) ||
            currentLocale.equals(Settings.bcp47Map.get("Japanese").languageCode);
    }

    public static boolean isKoreanOrJapaneseOrChinese(Context context) {
        final String currentLocale = context.getResources().getConfiguration().locale.getLanguage();
        return isKoreanOrJapanese(context) ||
            currentLocale.equals(Settings.bcp47Map.get("Chinese Simplified").languageCode);
    }

    public static boolean isKoreanOrJapaneseOrChinese(String string) {
        return isKorean(string) || isJapanese(string) || isChinese(string);
    }

    public static boolean isKorean(String string) {
        return !TextUtils.isEmpty(string) && koreanPattern.matcher(string).find();

    }

    public static boolean isJapanese(String string) {
        return !TextUtils.isEmpty(string) && japanesePattern.matcher(string).find();
    }

    public static boolean isChinese(String string) {
        return !TextUtils.isEmpty(string) && chinesePattern.matcher(string).find();
    }

    /*
     * Override the locale at application and system level.
     */
    public static void setLocale(Context context, String lang, String country) {
        // Application level
        Configuration conf = context.getResources().getConfiguration();
        // The new Locale goes into the app's resource configuration, the system resources
        // configuration and the JVM default, so resource lookups and Locale.getDefault() callers
        // such as LocationUtil's Geocoder all see it afterwards.
        Locale locale = new Locale(lang, country);
        conf.locale = locale;
        context.getResources().updateConfiguration(conf, null);

        // Also override the locale at system level
        Configuration systemConfiguration = Resources.getSystem().getConfiguration();
        systemConfiguration.locale = locale;
        Resources.getSystem().updateConfiguration(systemConfiguration, Resources.getSystem().getDisplayMetrics());
        Locale.setDefault(locale);
    }

    public static void setLocale(Context context, String language) {
        // language is a key of Settings.bcp47Map such as "English", not a language code; a key
        // missing from the map leaves the locale unchanged.
        if (Settings.bcp47Map.containsKey(language)) {
            setLocale(context, Settings.bcp47Map.get(language).languageCode, Settings.bcp47Map.get(language).countryCode);
        }
    }

    public static void setLocaleFromPref(Context context) {
        // The value stored under "locale" in the private "locale" preferences file is used as a
        // bcp47Map key; when nothing is stored the current locale is kept.
        SharedPreferences prefs = context.getSharedPreferences("locale", Context.MODE_PRIVATE);
        String localeCode = prefs.getString("locale", null);
        if (localeCode != null) {
            setLocale(context, localeCode);
        }
    }

    /**
     * Sort a list of connection by attendee name
     *
     * @param list
     */
    public static <T extends Connection> void sortConnectionList(final Context context, List<T> list) {
        if (context == null || list == null) {
            return;
        }
        final LocalAlphabetComparator comparator = new LocalAlphabetComparator();
        Collections.sort(list, new Comparator<Connection>() {
            public int compare(Connection o1, Connection o2) {
                int nullCount = 0;
                boolean o1Missing = false;

                // A connection counts as missing when it is null, has no user, or lacks either
                // name. Missing entries sort after complete ones and tie with each other, so the
                // stable Collections.sort keeps their original order.
                if (o1 == null || o1.getConnectionUser() == null ||
                        TextUtils.isEmpty(o1.getConnectionUser().getLastName()) ||
                        TextUtils.isEmpty(o1.getConnectionUser().getFirstName())) {
                    o1Missing = true;
                    nullCount++;
                }
                if (o2 == null || o2.getConnectionUser() == null ||
                        TextUtils.isEmpty(o2.getConnectionUser().getLastName()) ||
                        TextUtils.isEmpty(o2.getConnectionUser().getFirstName())) {
                    nullCount++;
                }

                if (nullCount == 0) {
                    // Complete entries compare by last name and, on a tie, by first name, both
                    // through the locale-aware collator.
                    int ret = comparator.compare(getLastName(o1.getConnectionUser()), getLastName(o2.getConnectionUser()));
                    if (ret == 0) {
                        ret = comparator.compare(getFirstName(o1.getConnectionUser()), getFirstName(o2.getConnectionUser()));
                    }

                    return ret;
                } else if (nullCount == 1) {
                    return o1Missing ? 1 : -1;
                } else {
                    return 0;
                }
            }
        });
    }

    /**
     * Sort a list of users
     *
     * @param list
     */
    public static <T extends User> void sortUserList(final Context context, List<T> list) {
        if (context == null || list == null) {
            return;
        }

        Collections.sort(list, getUserComparator(context));
    }

    /**
     * Get comparator for Users
     *
     * @param context
     *
     * @return Comparator
     */
    public static Comparator<User> getUserComparator(final Context context) {
        // Here a user counts as missing only when null or when both names are empty, so a one-name
        // user still sorts among the rest. Its empty part sorts first, so a user with only first
        // name "Ann" precedes one whose last name is "Baker".
        final LocalAlphabetComparator comparator = new LocalAlphabetComparator();
        return new Comparator<User>() {
            public int compare(User o1, User o2) {
                int nullCount = 0;
                boolean o1Missing = false;

                if (o1 == null || (TextUtils.isEmpty(o1.getLastName()) &&
                        TextUtils.isEmpty(o1.getFirstName()))) {
                    o1Missing = true;
                    nullCount++;
                }
                if (o2 == null || (TextUtils.isEmpty(o2.getLastName()) &&
                        TextUtils.isEmpty(o2.getFirstName()))) {
                    nullCount++;
                }

                if (nullCount == 0) {
                    int ret = comparator.compare(getLastName(o1), getLastName(o2));
                    if (ret == 0) {
                        ret = comparator.compare(getFirstName(o1), getFirstName(o2));
                    }

                    return ret;
                } else if (nullCount == 1) {
                    return o1Missing ? 1 : -1;
                } else {
                    return 0;
                }
            }
        };
    }
}
