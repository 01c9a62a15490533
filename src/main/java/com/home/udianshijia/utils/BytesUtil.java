/*
 * Formats a byte count with binary units, stepping by 1024 at each unit.
 */
package com.home.udianshijia.utils;

import java.util.Locale;

public class BytesUtil {

    /**
     * A readable size: 512B, 1.50KB, 20.00MB, 1.20GB.
     */
    public static String bytes2kb(long bytes) {
        final long kb = 1024, mb = kb * 1024, gb = mb * 1024;
        // Locale.US keeps the decimal point a dot. Values below 1024, negatives included, print as
        // a whole number followed by B.
        if (bytes >= gb) {
            return String.format(Locale.US, "%.2fGB", (double) bytes / gb);
        } else if (bytes >= mb) {
            return String.format(Locale.US, "%.2fMB", (double) bytes / mb);
        } else if (bytes >= kb) {
            return String.format(Locale.US, "%.2fKB", (double) bytes / kb);
        }
        return bytes + "B";
    }
}
