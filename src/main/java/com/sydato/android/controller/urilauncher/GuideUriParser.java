/*
 * Parses a link string into a GuideUri by matching it against one regular expression. The
 * expression is built from the accepted schemes and hosts plus fixed pieces: an optional
 * "space/<uid>", a required "guide/<digits>", an optional module path and an optional query. The
 * constructor gathers schemes and hosts from built-in lists plus two app string resources. Each
 * parse call builds and compiles the pattern, and GbUriMatch splits the captured groups into space
 * uid, guide id, segments and parameters. A string that does not match raises ParseException.
 */
package com.sydato.android.controller.urilauncher;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GuideUriParser {

    private static class GbUriMatch {

        private final String spaceUidString;
        private final String guideIdString;
        private final String moduleString;

        private final Uri uri;

        /**
         * Returns -1 when the group is absent, which is the value hasGuideId treats as missing.
         */
        private int getGuideId() {
            return guideIdString == null ? -1 : Util.parseId(guideIdString);
        }

        private String getSpaceUid() {
            return spaceUidString;
        }

        /**
         * For "/schedule/42", the parts are "", "schedule" and "42". The empty part is skipped,
         * and if the next part yields a positive id, "schedule" becomes one Segment with that id
         * and i steps past "42".
         */
        private GuideUri.Segment[] getModules() {
            GuideUri.Segment[] modules;
            if (moduleString == null) {
                modules = new GuideUri.Segment[]{};
            } else {
                List<GuideUri.Segment> moduleList = new ArrayList<>();
                String[] parts = moduleString.split("/");
                for (int i = 0; i < parts.length; i++) {
                    String part = parts[i];
                    if (!TextUtils.isEmpty(part)) {
                        int nextId = getId(i, parts);
                        // An id of exactly 0 does not advance i, yet it is still stored, giving
                        // Segment(part, 0), for which hasId is false.
                        if (nextId > 0) i++;
                        GuideUri.Segment moduleInstance = nextId < 0 ? new GuideUri.Segment(part) : new GuideUri.Segment(part, nextId);
                        moduleList.add(moduleInstance);
                    }
                }
                modules = moduleList.toArray(new GuideUri.Segment[moduleList.size()]);
            }
            return modules;
        }

        /**
         * Values come decoded from Uri.getQueryParameter, which returns the first value when a
         * name repeats.
         */
        private GuideUri.Parameters getParameters() {
            GuideUri.Parameters params = new GuideUri.Parameters();
            Set<String> names = Util.getQueryParameterNames(uri);
            for (String name : names) {
                params.put(name, uri.getQueryParameter(name));
            }
            return params;
        }

        private GbUriMatch(String urlString, MatchResult m) {
            spaceUidString = m.group(INDEX_SPACE_UID);
            guideIdString = m.group(INDEX_GUIDE_ID);
            moduleString = m.group(INDEX_MODULES);
            uri = Uri.parse(urlString);
        }

        private static int getId(int index, String[] parts) {
            // The last part has no following part, so it gets -1; the value Util.parseId gives
            // for non-numeric parts decides whether the next part is consumed.
            return index == (parts.length - 1) ? -1 : Util.parseId(parts[index + 1]);
        }
    }

    /**
     * Group numbers count the capturing parentheses in the assembled pattern: 1 is the whole space
     * part, 2 its uid, 3 the guide digits and 4 the module path. This holds only while the scheme
     * and host entries add no capturing groups.
     */
    private static final int INDEX_SPACE_UID = 2;
    private static final int INDEX_GUIDE_ID = 3;
    private static final int INDEX_MODULES = 4;

    private final String uriString;

    private final Set<String> validHosts;
    private final Set<String> validSchemes;

    /**
     * The entries are regex fragments with escaped dots, joined into an alternation; the empty
     * entry allows a link with no host, such as a scheme followed directly by the path.
     */
    private static final String[] DEFAULT_HOSTS = new String[]{
            "",
            "m\\.eventapp\\.example",
            "eventapp\\.example",
            "dev\\.eventapp\\.example",
    };

    private static final String[] DEFAULT_SCHEMES = new String[]{
            "http",
            "gb",
            "guidebook"
    };

    // Pattern groups
    private static final String PATTERN_OPTIONAL_SEPARATOR = "(?:/)?";
    /**
     * The uid is optional even when "space/" is present, which leaves group 2 null.
     */
    private static final String PATTERN_SPACE = "(space/([a-zA-Z0-9]+)?)?";
    private static final String PATTERN_GUIDE = "guide/([0-9]+)";
    /**
     * The group keeps its leading slash and allows only letters, digits and slashes, so any other
     * character makes the whole match fail.
     */
    private static final String PATTERN_MODULES = "(/[a-zA-Z0-9/]+)?";
    /**
     * Everything after "?" is accepted here, and the query is read later through Uri rather than
     * from a group.
     */
    private static final String PATTERN_PARAMETERS = "(?:\\?.*)?";

    public GuideUri parse() {
        MatchResult m = match(createPattern());
        GbUriMatch groups = new GbUriMatch(uriString, m);
        return new GuideUri(groups.getSpaceUid(), groups.getGuideId(), groups.getModules(), groups.getParameters(), uriString);
    }

    public GuideUriParser(String uriString, Context context) {
        validHosts = initValidHosts(context);
        validSchemes = initValidSchemes(context);
        this.uriString = uriString;
    }

    private MatchResult match(Pattern pattern) {
        Matcher m = pattern.matcher(uriString);
        // matches() requires the whole string to match, not only a prefix.
        if (m.matches()) {
            return m.toMatchResult();
        } else {
            throw new ParseException(String.format("String '%s' does not match pattern '%s'", uriString, pattern.pattern()));
        }
    }

    private Pattern createPattern() {
        return Pattern.compile(createPatternString());
    }

    private String createPatternString() {
        StringBuilder pattern = new StringBuilder();
        pattern.append(createSchemePattern());
        pattern.append(createHostPattern());
        pattern.append(PATTERN_OPTIONAL_SEPARATOR);

        pattern.append(PATTERN_SPACE);
        pattern.append(PATTERN_OPTIONAL_SEPARATOR);

        pattern.append(PATTERN_GUIDE);
        pattern.append(PATTERN_MODULES);
        pattern.append(PATTERN_OPTIONAL_SEPARATOR);

        pattern.append(PATTERN_PARAMETERS);
        pattern.append(PATTERN_OPTIONAL_SEPARATOR);
        return pattern.toString();
    }

    private String createHostPattern() {
        // The hosts come from a HashSet, so the alternation order can vary, and the trailing "?"
        // also permits no host at all.
        return "(?:" + Util.joinCollection("|", validHosts) + ")?";
    }

    private String createSchemePattern() {
        return "(?:" + Util.joinCollection("|", validSchemes) + ")://";
    }

    private Set<String> initValidHosts(Context context) {
        Set<String> hosts = new HashSet<>();
        for (String host : DEFAULT_HOSTS) {
            hosts.add(host);
        }
        hosts.add(context.getString(R.string.app_host_http));
        return hosts;
    }

    private Set<String> initValidSchemes(Context context) {
        Set<String> schemes = new HashSet<>();
        for (String scheme : DEFAULT_SCHEMES) {
            // Empty schemes are skipped; hosts get no such filter because the empty host is
            // wanted.
            if (!TextUtils.isEmpty(scheme))
                schemes.add(scheme);
        }
        schemes.add(context.getString(R.string.app_scheme));
        return schemes;
    }

    public static class ParseException extends RuntimeException {

        public ParseException(String detailMessage) {
            super(detailMessage);
        }
    }
}
