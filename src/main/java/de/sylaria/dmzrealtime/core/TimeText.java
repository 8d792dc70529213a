/*
 * Formats milliseconds for display and rounds up, so a positive amount never shows as 0s. Under a
 * minute it counts seconds, so 1500 gives 2s. From a minute on it works in whole minutes, so 61000
 * gives 2m and 90000000 gives 1d 1h.
 */
package de.sylaria.dmzrealtime.core;

public final class TimeText {
    private TimeText() {}
    public static String format(long millis) {
        if (millis <= 0) return "0s";
        if (millis < 60_000) return ((millis + 999) / 1_000) + "s";
        long minutes = (millis + 59_999) / 60_000;
        long days = minutes / 1_440;
        long hours = minutes / 60 % 24;
        long rest = minutes % 60;
        StringBuilder out = new StringBuilder();
        if (days > 0) out.append(days).append("d ");
        if (hours > 0) out.append(hours).append("h ");
        if (rest > 0) out.append(rest).append("m");
        return out.toString().trim();
    }
}
