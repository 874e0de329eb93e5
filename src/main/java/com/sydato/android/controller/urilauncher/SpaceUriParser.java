/*
 * Checks a string against a regular expression built from accepted schemes and hosts, and extracts
 * an optional space id. The constructor gathers the built-in schemes and hosts plus one of each
 * from app string resources. parse compiles the pattern, requires the whole string to match and
 * reads the id from the second capture group. A string that does not match throws the unchecked
 * ParseException.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.util.Util;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpaceUriParser {

    /**
     * Host entries are regex fragments, hence the escaped dots, which match only a literal dot.
     */
    private static final String[] DEFAULT_HOSTS = new String[]{
            "",
            "m\\.guidebook\\.com",
            "guidebook\\.com",
            "dev\\.guidebook\\.com"
    };
    private static final String[] DEFAULT_SCHEMES = new String[]{
            "http",
            "gb",
            "guidebook"
    };

    private static final String PATTERN_END_OF_STRING = "$";
    private static final String PATTERN_OPTIONAL_SEPARATOR = "(?:/)?";
    /**
     * These are the only capturing groups in the full pattern. Group 1 is the whole "space/..."
     * part and group 2 is the alphanumeric id, which is why INDEX_SPACE_UID is 2. Both groups are
     * optional, so an absent id reads as null.
     */
    private static final String PATTERN_SPACE = "(space/([a-zA-Z0-9]+)?)?";
    private static final int INDEX_SPACE_UID = 2;

    private final Set<String> validHosts;
    private final Set<String> validSchemes;
    private final String uriString;

    public SpaceUri parse() {
        Pattern pattern = createPattern();
        MatchResult match = match(pattern);
        SpaceUriMatch spaceUriMatch = new SpaceUriMatch(uriString, match);
        return new SpaceUri(spaceUriMatch.getSpaceUid());
    }

    public SpaceUriParser(String uriString, Context context) {
        this.validHosts = initValidHosts(context);
        this.validSchemes = initValidSchemes(context);
        this.uriString = uriString;
    }

    private MatchResult match(Pattern pattern) {
        Matcher matcher = pattern.matcher(uriString);
        if (matcher.matches()) {
            return matcher.toMatchResult();
        }
        throw new ParseException(String.format("String '%s' does not match pattern '%s'", uriString, pattern.pattern()));
    }

    private Pattern createPattern() {
        return Pattern.compile(createPatternString());
    }

    private String createPatternString() {
        return createSchemePattern()
                + createHostPattern()
                + PATTERN_OPTIONAL_SEPARATOR
                + PATTERN_SPACE
                + PATTERN_OPTIONAL_SEPARATOR
                + PATTERN_END_OF_STRING
                ;
    }

    private String createHostPattern() {
        // The alternatives are joined in HashSet iteration order. Backtracking still tries every
        // listed host, so the order does not change which strings match.
        return "(?:" + Util.joinCollection("|", validHosts) + ")?";
    }

    private String createSchemePattern() {
        return "(?:" + Util.joinCollection("|", validSchemes) + ")://";
    }

    private Set<String> initValidHosts(Context context) {
        Set<String> validHosts = new HashSet<>();
        for (String defaultHost : DEFAULT_HOSTS) {
            validHosts.add(defaultHost);
        }
        validHosts.add(context.getString(R.string.app_host_http));

        return validHosts;
    }

    private Set<String> initValidSchemes(Context context) {
        Set<String> validSchemes = new HashSet<>();
        for (String defaultScheme : DEFAULT_SCHEMES) {
            // Empty defaults are skipped so that the scheme alternation gains no empty branch.
            if (!TextUtils.isEmpty(defaultScheme)) {
                validSchemes.add(defaultScheme);
            }
        }
        validSchemes.add(context.getString(R.string.app_scheme));

        return validSchemes;
    }

    public static class ParseException extends RuntimeException {
        public ParseException(String message) {
            super(message);
        }
    }

    private static class SpaceUriMatch {
        private final Uri uri;
        private final String spaceUidString;

        private String getSpaceUid() {
            return spaceUidString;
        }

        private SpaceUriMatch(String uriString, MatchResult match) {
            this.spaceUidString = match.group(INDEX_SPACE_UID);
            this.uri = Uri.parse(uriString);
        }
    }
}
