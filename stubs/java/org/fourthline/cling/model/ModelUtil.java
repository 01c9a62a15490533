// Stand-in for Cling's time helpers (not served): seconds to and from "H:MM:SS".
package org.fourthline.cling.model;

import java.util.Locale;

public class ModelUtil {

    public static String toTimeString(long seconds) {
        return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Parses "H:MM:SS" (fractions of a second dropped); 0 for anything else. */
    public static long fromTimeString(String s) {
        String[] parts = s == null ? new String[0] : s.split(":");
        if (parts.length != 3) return 0;
        try {
            return Long.parseLong(parts[0].trim()) * 3600 + Long.parseLong(parts[1]) * 60
                    + (long) Double.parseDouble(parts[2]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
