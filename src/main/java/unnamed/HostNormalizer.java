/*
 * String helpers for hosts, user agents and accept types. normalize drops a leading "www." so an
 * opener and a link on the same site compare equal.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public final class HostNormalizer {
    public static String normalize(String host) {
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    public static String replace(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }

    public static CharSequence trim(CharSequence text) {
        return text.toString().trim();
    }

    /**
     * Splits at every occurrence of any delimiter, keeping empty parts.
     */
    public static List<String> split(String text, String[] delimiters) {
        StringBuilder pattern = new StringBuilder();
        for (String delimiter : delimiters) {
            pattern.append(pattern.length() == 0 ? "" : "|").append(Pattern.quote(delimiter));
        }
        return Arrays.asList(text.split(pattern.toString(), -1));
    }

    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }
}
