/*
 * Resolves which servers the app talks to: a stored "api_environment" preference picks an index
 * into the string arrays for the API, media and metrics hosts. The two local choices are rewritten
 * into http URLs on port 8000, built from the device's local IP or a stored "host_ip" preference.
 * It also holds a fixed table from language display names to language and country codes. Every
 * method is static and reads preferences on each call, so a changed preference is seen by the next
 * call.
 */
package com.sydato.android.app.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sydato.android.BuildConfig;
import com.sydato.android.R;
import com.sydato.android.util.DeviceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Settings {

    // Environment indices into the host value arrays
    private static final int PRODUCTION = 0;
    /**
     * These indices must match the element order of api_host_values, media_host_values and
     * metrics_host_values.
     */
    private static final int BETA = 1;
    private static final int LOCALHOST = 2;
    private static final int EXTERNAL = 3;

    /**
     * Keys are display names, and the map is unmodifiable after static initialization, so put
     * throws UnsupportedOperationException.
     */
    static public final Map<String, Bcp47Tag> bcp47Map;

    static {
        Map<String, Bcp47Tag> map = new HashMap<>();
        map.put("English", new Bcp47Tag("en", "US"));
        map.put("Chinese Simplified", new Bcp47Tag("zh", "CN"));
        map.put("French", new Bcp47Tag("fr", "FR"));
        map.put("German", new Bcp47Tag("de", "DE"));
        map.put("Indonesian", new Bcp47Tag("id", "ID"));
        map.put("Italian", new Bcp47Tag("it", "IT"));
        map.put("Japanese", new Bcp47Tag("ja", "JP"));
        map.put("Korean", new Bcp47Tag("ko", "KR"));
        map.put("Malay (Latin, Malaysia)", new Bcp47Tag("ms", "MY"));
        map.put("Polish", new Bcp47Tag("pl", "PL"));
        map.put("Portuguese (Brazil)", new Bcp47Tag("pt", "BR"));
        map.put("Russian", new Bcp47Tag("ru", "RU"));
        // Both Spanish entries share the language code and differ only in the country string,
        // which is stored as written.
        map.put("Spanish (Latin America)", new Bcp47Tag("es", "r419"));
        map.put("Spanish (Spain)", new Bcp47Tag("es", "rES"));
        map.put("Swedish", new Bcp47Tag("sv", "SE"));
        map.put("Thai", new Bcp47Tag("th", "TH"));
        map.put("Turkish", new Bcp47Tag("tr", "TR"));
        map.put("Vietnamese", new Bcp47Tag("vi", "VN"));
        bcp47Map = Collections.unmodifiableMap(map);
    }

    public static class Bcp47Tag {
        public String languageCode;
        public String countryCode;
        public Bcp47Tag(String language, String country) {
            this.languageCode = language;
            this.countryCode = country;
        }
    }

    public static String getAPIHost(Context context) {
        String apiHostName = context.getResources().getStringArray(R.array.api_host_values)[getEnvironmentIndex(context)];
        if (apiHostName.equals(context.getResources().getString(R.string.LOCALHOST))) {
            apiHostName = "http://" + DeviceUtil.getLocalhostIp(context) + ":8000";
        } else if (apiHostName.equals(context.getResources().getString(R.string.EXTERNAL))) {
            // EXTERNAL uses the entered "host_ip" and falls back to the local IP only when that
            // key is unset.
            apiHostName = "http://" + PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("host_ip", DeviceUtil.getLocalhostIp(context)) + ":8000";
        }
        return apiHostName;
    }

    public static String getStaticHost(Context context) {
        // The "/media" suffix is added only to the two rewritten local URLs, and array values for
        // production and beta are returned unchanged.
        String path = "/media";
        String staticHostName = context.getResources().getStringArray(R.array.media_host_values)[getEnvironmentIndex(context)];
        if (staticHostName.equals(context.getResources().getString(R.string.LOCALHOST))) {
            staticHostName = "http://" + DeviceUtil.getLocalhostIp(context) + ":8000" + path;
        } else if (staticHostName.equals(context.getResources().getString(R.string.EXTERNAL))) {
            staticHostName = "http://" + PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("host_ip", DeviceUtil.getLocalhostIp(context)) + ":8000" + path;
        }
        return staticHostName;
    }

    public static String getMetricsHost(Context context) {
        String metricsHostName = context.getResources().getStringArray(R.array.metrics_host_values)[getEnvironmentIndex(context)];
        if (metricsHostName.equals(context.getResources().getString(R.string.LOCALHOST))) {
            metricsHostName = "http://" + DeviceUtil.getLocalhostIp(context) + ":8000";
        } else if (metricsHostName.equals(context.getResources().getString(R.string.EXTERNAL))) {
            metricsHostName = "http://" + PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("host_ip", DeviceUtil.getLocalhostIp(context)) + ":8000";
        }
        return metricsHostName;
    }

    private static String getApiEnvironment(Context context, String key, String defaultValue) {
        SharedPreferences userDetails = PreferenceManager.getDefaultSharedPreferences(context);
        return userDetails.getString(key, defaultValue);
    }

    private static int getEnvironmentIndex(Context context) {
        // The default is PRODUCTION except in a "va" build type; this build is "release".
        final String apiEnvironment = getApiEnvironment(context, "api_environment",
                context.getResources().getString((BuildConfig.BUILD_TYPE.equals("va")) ? R.string.BETA : R.string.PRODUCTION));

        // Compares the stored value with the BETA, LOCALHOST and EXTERNAL resource strings in that
        // order. Any other value, whether the PRODUCTION string or an unknown one, maps to
        // PRODUCTION (0).
        return (context.getResources().getString(R.string.BETA).equals(apiEnvironment))
                ? BETA
                : (context.getResources().getString(R.string.LOCALHOST).equals(apiEnvironment))
                ? LOCALHOST
                : (context.getResources().getString(R.string.EXTERNAL).equals(apiEnvironment))
                ? EXTERNAL
                : PRODUCTION;
    }
}
