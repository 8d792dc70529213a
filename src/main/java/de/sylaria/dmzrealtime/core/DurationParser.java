/*
 * Turns duration text such as 1d12h into milliseconds and turns milliseconds back into short text.
 * validate holds values to the range 0 to MAX_MILLIS. Every kind of bad input surfaces as an
 * IllegalArgumentException carrying ERROR, so callers need only one catch.
 */
package de.sylaria.dmzrealtime.core;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DurationParser {
    /**
     * 3650 days is 315,360,000,000 ms, far inside long range.
     */
    public static final long MAX_MILLIS = 3650L * 24 * 60 * 60 * 1000;
    public static final String ERROR = "Invalid duration. Examples: 5m, 2h, 1d12h. Maximum: 3650d; negative times are not allowed.";
    private static final Pattern PART = Pattern.compile("([0-9]+)([smhd])");
    private DurationParser() {}
    public static long parse(String text) {
        if (text == null || text.isEmpty()) throw new IllegalArgumentException(ERROR);
        Matcher matcher = PART.matcher(text.toLowerCase(Locale.ROOT)); int end = 0; long result = 0;
        try {
            while (matcher.find()) {
                // Each match must start exactly where the previous one ended, so 1d 12h or x5m is
                // rejected. Text with no match at all fails the length check after the loop.
                if (matcher.start() != end) throw new IllegalArgumentException(ERROR);
                // A digit run too long for a long throws NumberFormatException, which the catch
                // turns into ERROR.
                long value = Long.parseLong(matcher.group(1));
                long unit = switch (matcher.group(2)) {case "s" -> 1000L; case "m" -> 60000L; case "h" -> 3600000L; case "d" -> 86400000L; default -> throw new IllegalArgumentException(ERROR);};
                result = Math.addExact(result, Math.multiplyExact(value, unit)); end = matcher.end();
            }
        } catch (ArithmeticException | NumberFormatException exception) {throw new IllegalArgumentException(ERROR, exception);} 
        if (end != text.length()) throw new IllegalArgumentException(ERROR); validate(result); return result;
    }
    public static void validate(long millis) { if (millis < 0 || millis > MAX_MILLIS) throw new IllegalArgumentException(ERROR); }
    /**
     * Picks the coarsest exact unit: 7200000 gives 2h, 5400000 gives 90m, and 90061000 falls
     * through to 1d 1h 1m 1s. Sub-second remainders are dropped.
     */
    public static String format(long millis) { if (millis == 0) return "0s"; if (millis % 3600000 == 0) return (millis / 3600000) + "h"; if (millis % 60000 == 0) return (millis / 60000) + "m"; long seconds = millis / 1000; return (seconds / 86400 > 0 ? seconds / 86400 + "d " : "") + (seconds / 3600 % 24 > 0 ? seconds / 3600 % 24 + "h " : "") + (seconds / 60 % 60 > 0 ? seconds / 60 % 60 + "m " : "") + seconds % 60 + "s"; }
}
